/*
 * Asks the TrialInfoWS SOAP service to deduct one use from a subscriber's streaming allowance. The
 * constructor builds the endpoint, and deductStreamingLimitCount sends the msisdn and type and
 * reads the server's boolean answer.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

/**
 * 
 * 试用信息
 * 
 * 
 */
public class TrialInfoWS {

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
    public TrialInfoWS(String connectStr, String nameSpace) {
        // The service name is appended to connectStr with no separator, so connectStr must already
        // end with one.
        endPoint = new StringBuilder().append(connectStr)
            .append("TrialInfoWS").toString();
        this.nameSpace = nameSpace;
    }
    
    /**
     * Returns true only when the last property in the reply parses as "true". A null reply, an
     * empty reply or any exception gives false.
     */
    public boolean deductStreamingLimitCount(String msisdn,String type){
        boolean flag = false;
        GDSoap soapObject = new GDSoap();
        soapObject.addProperty("msisdn", msisdn);
        soapObject.addProperty("type", type);

        try {
            WebService client = new WebService(this.endPoint, this.nameSpace);
            client.setDebug(WSHelper.debug);
            GDSoap result = client.call("deductStreamingLimitCount",
                                                soapObject);
            if (WSHelper.debug) {
                Log.d("TrialInfoWS",
                        client.getRequestDump());
                Log.d("TrialInfoWS",
                        client.getResponseDump());
            }
            if (result != null && result.getProperties() != null) {
                for (GDSoapProperty property : result
                        .getProperties()) {
                    flag = Boolean.parseBoolean(property.getValue());
                }
            }
        } catch (Exception e) {
            System.err.println("getAlbumImage: The server return null object!");
        }
        return flag;
    }
}
