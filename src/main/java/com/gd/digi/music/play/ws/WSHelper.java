/*
 * Static helpers shared by the SOAP clients: a global debug switch, a presence test for optional
 * fields, reading primitive properties by key, and converting between response strings and Java
 * types.
 */
package com.gd.digi.music.play.ws;

import java.math.BigInteger;
import java.util.Date;

import org.kobjects.isodate.IsoDate;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

/**
 * @function Web Service helper.
 */
public class WSHelper{
	/**
	 * When true, the clients turn on transport debugging and log the raw request and response
	 * dumps.
	 */
	public static boolean debug = true;
	private WSHelper(){
		
	}
	/**
	 * Only null and the empty string count as unset. A Date, number or Boolean is unset only when
	 * null, so 0 and false are still sent.
	 */
	public static boolean isSet(Object o){
		if(o == null || o.equals(""))
			return false;
		return true;
	}
	/**
	 * Returns the property's text only when it is a SoapPrimitive. A missing key or a nested
	 * object gives null.
	 */
	public static String getInfo(SoapObject soapObject,String key){
		Object object = null;
		try{
			object = soapObject.getProperty(key);
		}catch(Exception e){
			return null;
		}
		if(object instanceof SoapPrimitive){
			return ((SoapPrimitive)object).toString();
		}
		return null;
	}

	public static Date stringToDate(String value){
		if(value == null)
			return null;
		return IsoDate.stringToDate(value, 3);
	}

	public static String dateToString(Date date){
		return IsoDate.dateToString(date, 3);
	}

	/**
	 * Unlike toCount, null becomes 0 here. Non-numeric text throws NumberFormatException in both
	 * methods.
	 */
	public static Integer toInt(String value){
		if(value == null)
			return 0;
		return new Integer(value);
	}

	public static Integer toCount(String value){
		if(value == null)
			return null;
		return new Integer(value);
	}
	public static BigInteger toBInt(String value){
		if(value == null)
			return null;
		return new BigInteger(value);
	}
	public static Boolean toBool(String value){
		if(value == null)
			return null;
		// Only "true", in any letter case, gives TRUE. Any other non-null text gives FALSE.
		return new Boolean(value);
	}
}
