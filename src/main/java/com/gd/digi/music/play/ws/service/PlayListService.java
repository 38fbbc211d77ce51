/*
 * Declares playlist operations: fetch by ID, create returning an Integer ID, update, bulk delete
 * by an ID list, and paged listings by library, or of shared playlists by member, by artists with
 * a language type, by categories, or by search text. Those listings take boxed Integer offset and
 * page size, while the other paged lookups in this service package take int paging arguments.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.PlayList;

import java.util.List;

public interface PlayListService {

    PlayList getPlayList(
            int playlistID);

    Integer createPlayList(
            PlayList playlist);

    boolean updatePlayList(
            PlayList playlist);

    boolean deletePlayList(
            List<Integer> playListIDList);

    List<PlayList> getPlayListByLibraryID(
            int libraryID, Integer offSet, Integer pageSize);

    List<PlayList> getSharedPlayListByMemberID(
            String memberID, Integer offSet, Integer pageSize);

    List<PlayList> getSharedPlayListByArtistID(
            String languageType, List<Integer> artistIDList, Integer offSet, Integer pageSize);

    List<PlayList> getSharedPlayListByCategory(
            List<String> categoryList, Integer offSet, Integer pageSize);

    List<PlayList> searchSharedPlayList(
            String searchTxt, Integer offSet, Integer pageSize);
}
