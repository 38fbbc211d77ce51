/*
 * Asks the VersionInfoWS service about the version of a client on a platform, using the ksoap2
 * library directly. The request goes out as a SOAP 1.0 envelope, and the first child of the
 * response body is mapped onto a VersionInfo by WSBinder.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.VersionInfo;
import com.gd.digi.music.play.ws.service.VersionInfoService;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * @function Web Service:VersionInfoService.java
 */
public class VersionInfoWS implements VersionInfoService{

	@Override
	public VersionInfo getVersionInfo(String version, String platform) {
		// 创建AndroidHttpTransport对象，传递服务地址给构造函数
        String methodName ="getVersionInfo";
        // Endpoint is the mobile-client connect string followed by the service name, with no
        // separator added.
        AndroidHttpTransport ht = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"VersionInfoWS");
        ht.debug = WSHelper.debug;
        // Declares UTF-8 in the XML header of the outgoing request.
        ht.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        // 根据参数创建SoapObject对象
        SoapObject soapObject = new SoapObject("http://ws.business.gd.com/",methodName);
        // 设置参数
        
        soapObject.addProperty("version", version);
        // The platform argument is sent under the parameter name "type".
        soapObject.addProperty("type", platform);
        // 使用SOAP1.0协议创建Envelop对象
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.bodyOut = soapObject;
        SoapObject object=null;
        VersionInfo info = null;
        
        //调用WebService方法
        try {
        	ht.call(methodName, envelope);
		    // Takes only the first property of the response body. A missing or non-SoapObject
		    // reply throws and is caught below.
		    object =(SoapObject)((SoapObject)envelope.bodyIn).getProperty(0);
        	// info is created only after the call succeeds, so a transport failure returns null. A
        	// failure inside the bind still returns the partly filled object.
        	info = new VersionInfo();

        	// 解析SoapObject
        	WSBinder.bindVersionInfo(info,object);
	    } catch (Exception e) {
		     System.err.println("GetVersionInfo:The server return null object!");
        }
        return info;
	}

}
