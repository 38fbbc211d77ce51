/*
 * Declares the lookup of one ContentUploadInfo by an integer item ID and a sub-item type string.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.ContentUploadInfo;

public interface ContentUploadInfoService {

    ContentUploadInfo getContentUploadInfoByItemIDSubItemType(
            int itemID, String subItemType);
}
