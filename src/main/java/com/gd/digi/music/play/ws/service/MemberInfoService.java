/*
 * Declares member lookups by one MSISDN or by a list of integer IDs, and an update that also takes
 * a string list, a buffer size and a file extension.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.MemberInfo;

import java.util.List;

public interface MemberInfoService {

    MemberInfo getMemberInfoByMSISDN(
            String msisdn);

    List<MemberInfo> getMemberInfoByMemberID(
            List<Integer> memberIDList);

    Boolean updateMemberInfo(
            MemberInfo memberInfo, List<String> fileObjectList,
            int bufferSize, String fileExtension);
}
