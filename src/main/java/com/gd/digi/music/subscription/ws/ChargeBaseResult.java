/*
 * Carries the outcome of one charge: a success flag, two transaction IDs, and an error code and
 * description.
 */
package com.gd.digi.music.subscription.ws;

/**
 * Result of a billing request.
 */
public class ChargeBaseResult {

	/**
	 * Primitive, so a result built without calling setSuccess reads as failed.
	 */
	protected boolean success;
	protected String digiTransactionID;
	protected String errorCode;
	protected String errorDescription;
	/**
	 * Set separately from digiTransactionID; neither is derived from the other.
	 */
	protected String ourTransactionID;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setDigiTransactionID(String digiTransactionID) {
		this.digiTransactionID = digiTransactionID;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getOurTransactionID() {
		return ourTransactionID;
	}

	public void setOurTransactionID(String ourTransactionID) {
		this.ourTransactionID = ourTransactionID;
	}
}
