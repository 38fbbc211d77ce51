/*
 * Builds a fresh JOTP client on Config.getServer() with a fixed API path for every request or
 * verification, and returns its OTPObject or null.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.OTPObject;

public class JOTPWSHelper {

	private static final String DEVICE_TYPE = "ANDROID";
	
	public OTPObject requestOTP(String msisdn) {
		return new JOTP(Config.getServer(),"/pluzAPI/index.php").requestOTP(msisdn);
	};
	
	public OTPObject verifyOTP(String msisdn,String otp) {
		return new JOTP(Config.getServer(),"/pluzAPI/index.php").verifytOTP(msisdn,otp);
	};
}
