package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.OTPObject;
import com.gd.digi.music.play.json.GDJson;
import com.gd.digi.music.play.json.GDJsonAPI;
import com.gd.digi.music.play.util.DLog;

/**
 * JSON client for the OTP login endpoints. Each call builds a new GDJson on the inherited endpoint
 * and context.
 */
public class JOTP extends GDJsonAPI {
	
	public JOTP(String endPoint, String context) { 
		super(endPoint, context);	
	}
	
	public OTPObject requestOTP(String msisdn)
	{
		// Only the msisdn is checked. A failed check returns null and sends no request.
		if(this.isCompulsoryFieldsFilled(
				new String[]{
						msisdn
						})){
		
			// The msisdn is put into the path as given, with no encoding.
			String path="/login/getOTP/"+msisdn;
			GDJson<OTPObject, Object> jOTP = new GDJson<OTPObject, Object>(endpoint, context);
			OTPObject otpResult = jOTP.sendJson(null, path, OTPObject.class, GDJson.POST, "");
			return otpResult;
		}
		return null;
	}
	
	/**
	 * The otp is not checked and goes into the path as is, so a null otp is sent as the text
	 * "null".
	 */
	public OTPObject verifytOTP(String msisdn,String otp)
	{
		if(this.isCompulsoryFieldsFilled(
				new String[]{
						msisdn
						})){
		
			String path="/login/verifyOTP/"+msisdn+"/"+otp;
			GDJson<OTPObject, Object> jOTP = new GDJson<OTPObject, Object>(endpoint, context);
			OTPObject otpResult = jOTP.sendJson(null, path, OTPObject.class, GDJson.POST, "");
			// A null result from sendJson (a failed call) is returned as it is.
			if (otpResult != null) {
				DLog.e(TAG, otpResult.getMsisdn());
				DLog.e(TAG,otpResult.getResult());
			}
			return otpResult;
		}
		return null;
	}
}
