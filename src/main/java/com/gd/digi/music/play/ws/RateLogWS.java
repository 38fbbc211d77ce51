/*
 * Sends the user's liked and disliked song ratings to the RateLogWS SOAP service and reports
 * whether the server accepted them. The constructor fixes the endpoint and namespace, and
 * setLoveItem packs every rating into one request and reads back a boolean.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.object.RateLog;

import java.util.List;

/**
 * 
 * 喜欢的歌曲 与 不喜欢的歌曲
 * 
 * 
 */
public class RateLogWS {
    private String nameSpace;
    private String endPoint;

    /**
     * 初始化WebService需要的参数
     * 
     * @param connectStr
     *            WebService的服务器地址路径
     * @param nameSpace
     *            命名空间
     */
    public RateLogWS(String connectStr, String nameSpace) {
        // connectStr is used as a plain prefix with no separator added, so it must already end
        // where the service name belongs.
        endPoint = new StringBuilder().append(connectStr).append("RateLogWS")
                .toString();
        this.nameSpace = nameSpace;
    }

    /**
     * 喜欢
     */
    public boolean setLoveItem(List<RateLog> rateLogs) {
        boolean flag = false;
        GDSoap soapObject = new GDSoap();
        // Each RateLog becomes one child property named "rateLog". An empty list still makes a
        // call with no children.
        for (RateLog log : rateLogs) {
            GDSoapProperty property = new GDSoapProperty();
            property.setName("rateLog");
            property.addProperty("channel", log.getChannel());
            property.addProperty("memberID", log.getMemberID());
            property.addProperty("rateDate", log.getRateDate());
            property.addProperty("rateID", log.getRateID());
            property.addProperty("type", log.getType());
            property.addProperty("value", log.getValue());
            soapObject.addProperty(property);
        }

        try {
            WebService client = new WebService(this.endPoint, this.nameSpace);
            client.setDebug(WSHelper.debug);
            GDSoap result = client.call("setLoveItem", soapObject);
            if (WSHelper.debug) {
                Log.d(getClass().getSimpleName(), client.getRequestDump());
                Log.d(getClass().getSimpleName(), client.getResponseDump());
            }
            if (result != null && result.getProperties() != null) {
                // The flag takes the value of the last returned property. Text other than "true"
                // in any letter case gives false.
                for (GDSoapProperty property : result.getProperties()) {
                    flag = Boolean.parseBoolean(property.getValue());
                }
            }
        } catch (Exception e) {
            // Any failure during the call is logged and false is returned, so false can mean
            // either a refusal or an error.
            Log.e(getClass().getSimpleName(),
                    "setLoveItem: The server return null object!", e);
        }
        return flag;
    }
    
}
