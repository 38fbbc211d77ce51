/*
 * Declares three bulk rating operations, for items, artists and albums, each taking a RateLog list
 * and returning a boolean.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.RateLog;

import java.util.List;

public interface RateLogService {

    boolean rateItem(
            List<RateLog> rateLogList);

    boolean rateArtist(
            List<RateLog> rateLogList);

    boolean rateAlbum(
            List<RateLog> rateLogList);
}
