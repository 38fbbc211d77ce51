/*
 * Declares playlist item operations: one paged fetch spanning several playlist IDs, plus bulk
 * insert and bulk delete of item lists, each reporting a boolean.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.PlayListItem;

import java.util.List;

public interface PlaylistItemService {

    List<PlayListItem> getPlayListItemByPlayListID(
            List<Integer> playListIDList, int offSet,
            int pageSize);

    boolean insertPlayListItem(
            List<PlayListItem> playListItemList);

    boolean deletePlayListItem(
            List<PlayListItem> playListItemList);
}
