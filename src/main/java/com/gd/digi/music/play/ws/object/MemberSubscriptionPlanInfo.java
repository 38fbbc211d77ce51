package com.gd.digi.music.play.ws.object;

import java.util.Date;

/**
 * Member-specific subscription data added on top of the plan counts in SubscriptionPlanInfo.
 */
public class MemberSubscriptionPlanInfo extends SubscriptionPlanInfo {
	/**
	 * Changing this or the field layout breaks deserialization of previously serialized instances.
	 */
	private static final long serialVersionUID = 6027847848525640353L;

	protected String merchanID;

	protected Date orderDate;

	protected Date subscriptionEndDate;

	protected Date paymentEndDate;

	protected Date resetDate;

	/**
	 * Boxed Integer, so null means not provided, which is distinct from a count of 0.
	 */
	protected Integer licenseResendCount;

	protected boolean webDRMDownloaded;


	/**
	 * @return the licenseResendCount
	 */
	public Integer getLicenseResendCount() {
		return licenseResendCount;
	}

	/**
	 * @param licenseResendCount the licenseResendCount to set
	 */
	public void setLicenseResendCount(Integer licenseResendCount) {
		this.licenseResendCount = licenseResendCount;
	}

	/**
	 * @return the merchanID
	 */
	public String getMerchanID() {
		return merchanID;
	}

	/**
	 * @param merchanID
	 *            the merchanID to set
	 */
	public void setMerchanID(String merchanID) {
		this.merchanID = merchanID;
	}

	/**
	 * @return the orderDate
	 */
	public Date getOrderDate() {
		return orderDate;
	}

	/**
	 * @param orderDate
	 *            the orderDate to set
	 */
	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	/**
	 * @return the paymentEndDate
	 */
	public Date getPaymentEndDate() {
		return paymentEndDate;
	}

	/**
	 * @param paymentEndDate
	 *            the paymentEndDate to set
	 */
	public void setPaymentEndDate(Date paymentEndDate) {
		this.paymentEndDate = paymentEndDate;
	}

	/**
	 * @return the resetDate
	 */
	public Date getResetDate() {
		return resetDate;
	}

	/**
	 * @param resetDate
	 *            the resetDate to set
	 */
	public void setResetDate(Date resetDate) {
		this.resetDate = resetDate;
	}

	/**
	 * @return the subscriptionEndDate
	 */
	public Date getSubscriptionEndDate() {
		return subscriptionEndDate;
	}

	/**
	 * @param subscriptionEndDate
	 *            the subscriptionEndDate to set
	 */
	public void setSubscriptionEndDate(Date subscriptionEndDate) {
		this.subscriptionEndDate = subscriptionEndDate;
	}

	/**
	 * @return the webDRMDownloaded
	 */
	public boolean isWebDRMDownloaded() {
		return webDRMDownloaded;
	}

	/**
	 * @param webDRMDownloaded the webDRMDownloaded to set
	 */
	public void setWebDRMDownloaded(boolean webDRMDownloaded) {
		this.webDRMDownloaded = webDRMDownloaded;
	}
}
