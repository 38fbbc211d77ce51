/*
 * Carries what was returned about one subscriber: a subscriber flag, rate plan, status and
 * subscribed service.
 */
package com.gd.digi.music.subscription.ws;

/**
 * The telco's answer about a subscriber.
 */
public class UserQueryResult {

	/**
	 * Primitive, so it is false when never set; only the rate plan can be read back from this
	 * class.
	 */
	protected boolean diGiSubscriber;
	protected String ratePlan;
	protected String status;
	protected String subscribedService;

	public void setDiGiSubscriber(boolean diGiSubscriber) {
		this.diGiSubscriber = diGiSubscriber;
	}

	public String getRatePlan() {
		return ratePlan;
	}

	public void setRatePlan(String ratePlan) {
		this.ratePlan = ratePlan;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubscribedService(String subscribedService) {
		this.subscribedService = subscribedService;
	}
}
