package com.gd.digi.music.play;

/** Reply of the one-time PIN API, read from its JSON by Gson. */
public class OTPObject {

	/**
	 * Gson matches JSON keys to these field names, so renaming a field loses its value.
	 */
	private String msisdn;
	private String result;
	private String errorCode;

	public String getMsisdn() {
		return msisdn;
	}

	public String getResult() {
		return result;
	}

	public String getErrorCode() {
		return errorCode;
	}
}
