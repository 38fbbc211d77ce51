/*
 * Declares news lookups: one entry by ID, or a paged list filtered by activity type and content
 * ID.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.NewsInfo;

import java.util.List;

public interface NewsInfoService {

    NewsInfo getNewsInfoByNewsID(
            int newsID);

    List<NewsInfo> getNewsList(
            String activityType, String contentID, int offset,
            int length);
}
