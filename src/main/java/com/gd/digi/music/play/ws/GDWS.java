/*
 * getLogLogin returns false for any device name without contacting a service.
 */
package com.gd.digi.music.play.ws;

public class GDWS {
	
	private String TAG = getClass().getName();
	
	public boolean getLogLogin(String deviceName){
		
		boolean result = false;
		
		return result;
	}
}
