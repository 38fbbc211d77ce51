/*
 * Sends a request named memberInfo to the sendSMS operation of the endpoint at the base URL plus
 * "DiGiMusicAPI" and reports only whether a response came back. The result is a Boolean with two
 * outcomes. It is true when the response holds at least one property, and null when the response
 * is null, has no properties, or an exception is caught. False is never returned.
 */
package com.gd.digi.music.subscription.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.BasicWS;
import com.gd.digi.music.play.ws.GDSoap;
import com.gd.digi.music.play.ws.GDSoapProperty;
import com.gd.digi.music.play.ws.object.MemberInfo;

import java.util.List;

public class UpdateMemberInfoSvc  extends BasicWS {

	public UpdateMemberInfoSvc(String url,String nameSpace) {
		super(url+"DiGiMusicAPI", nameSpace);
	}
	
	public Boolean updateMemberInfo(MemberInfo memberInfo, List<String> prizeList, int totalCrAvail, String updateDate) {
			// soap object to hold the input parameter(s)
			GDSoap inputObject = new GDSoap();
			
			// soap sub-object for the soap object; hold the input parameter
			GDSoapProperty p = new GDSoapProperty();
			p.setName("memberInfo");
			// fixed test request; the method arguments are not sent
			p.addProperty("userID", "60120000000");
			p.addProperty("receiver", "60120000000");
			p.addProperty("serviceCode", "PLUZ");
			p.addProperty("text", "sample test");
			inputObject.addProperty(p);
			Log.i("request UpdMinfo","add memberInfo obj");
						
			GDSoap outputObject = null; //for callWS
			
			try
			{
				outputObject = callWS("sendSMS", inputObject );
				Log.i("request UpdMinfo","1");
			if(outputObject != null && outputObject.getProperties() != null){
				
				Log.i("request UpdMinfo","2");
				 for (GDSoapProperty p2 : outputObject.getProperties()) {
				        // The property's content is not inspected; its presence alone yields true.
				        return true; 
				}
				
			}
			}
			catch (Exception e)
			{
				System.err.println("sendSMS:The server return null object!");
				
			} 
			
			return null;
	}
	
	private RequestResult bindRequestResult(GDSoapProperty soapObject) {
		RequestResult rst = new RequestResult();
		// The transaction ID stays a string, while seq is converted to an int when copied.
		rst.setTransactionID(soapObject.getStringProperty("transactionID"));
		rst.setSeq(soapObject.getIntProperty("seq"));
		return rst;
	}

}
