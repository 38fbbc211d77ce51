/*
 * Links a member to a subscription plan, both by plan ID and as an optional nested plan object,
 * together with a status, channel and dates.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

/**
 * A member's subscription to a plan.
 */
public class MemberSubscription implements Serializable {
	private static final long serialVersionUID = 5605782406527298934L;

	protected String channel;
	protected Date createDate;
	protected Date lastModifyDate;
	/**
	 * Primitive IDs, so each reads as 0 when unset.
	 */
	protected int memberID;
	/**
	 * A free string; no set of allowed statuses is enforced here.
	 */
	protected String status;
	/**
	 * The plan ID and the nested plan object are set separately, and nothing here keeps them in
	 * step, so setting one leaves the other unchanged.
	 */
	protected int subscriptionPlanId;
	protected MemberSubscriptionPlanInfo memberSubscriptionPlanInfo;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setLastModifyDate(Date lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}

	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getSubscriptionPlanId() {
		return subscriptionPlanId;
	}

	public void setSubscriptionPlanId(int subscriptionPlanId) {
		this.subscriptionPlanId = subscriptionPlanId;
	}

	public MemberSubscriptionPlanInfo getMemberSubscriptionPlanInfo() {
		return memberSubscriptionPlanInfo;
	}

	public void setMemberSubscriptionPlanInfo(MemberSubscriptionPlanInfo memberSubscriptionPlanInfo) {
		this.memberSubscriptionPlanInfo = memberSubscriptionPlanInfo;
	}
}
