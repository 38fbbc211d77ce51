/*
 * Declares subscription lookups for an integer member ID, optionally narrowed to plan IDs and a
 * status string, and a boolean IMEI-count deduction for one member and plan.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.MemberSubscription;

import java.util.List;

public interface MemberSubscriptionService {

    List<MemberSubscription> getMemberSubscriptionByMemberID(
            int memberID);
    
    List<MemberSubscription> getMemberSubscriptionByPlanIdListWithStatus(
            int memberID, List<Integer> planIDList, String status);

    boolean deductIMEICount(
            int memberID, Integer planID);
}
