/*
 * Records one rating: who gave it, its value and type, when it was given, and through which
 * channel.
 */
package com.gd.digi.music.play.ws.object;

import java.io.Serializable;
import java.util.Date;

/**
 * A rating given by a member to an album, artist or item.
 */
public class RateLog implements Serializable {
	private static final long serialVersionUID = 3431752804059754141L;

	/**
	 * Primitive, so it reads as 0 when unset.
	 */
	protected int memberID;
	protected int rateID;
	/**
	 * The rating value is a string, so no numeric range is enforced here.
	 */
	protected String value;
	protected String type;
	/**
	 * A mutable Date, stored and returned by reference.
	 */
	protected Date rateDate;
	protected String channel;

	public int getMemberID() {
		return memberID;
	}

	public void setMemberID(int memberID) {
		this.memberID = memberID;
	}

	public int getRateID() {
		return rateID;
	}

	public void setRateID(int rateID) {
		this.rateID = rateID;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getRateDate() {
		return rateDate;
	}

	public void setRateDate(Date rateDate) {
		this.rateDate = rateDate;
	}

	public String getChannel() {
		return channel;
	}
}
