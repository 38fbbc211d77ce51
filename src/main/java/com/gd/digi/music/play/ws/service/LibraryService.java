/*
 * Declares a paged lookup of integer library IDs for a member ID given as a string.
 */
package com.gd.digi.music.play.ws.service;

import java.util.List;

public interface LibraryService {

    List<Integer> getLibraryIDByMemberID(
            String memberID, int offset, int length);
}
