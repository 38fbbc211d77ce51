package com.gd.digi.music.play.ws;

import java.io.IOException;

/**
 * Base of the services reached through WebService: holds the endpoint and namespace and makes
 * each call on a fresh WebService.
 */
public class BasicWS {

	protected String endPoint;
	protected String nameSpace;

	public BasicWS(String endPoint, String nameSpace) {
		this.endPoint = endPoint;
		this.nameSpace = nameSpace;
	}

	public GDSoap callWS(String method, GDSoap request) throws XmlParserException, IOException, TimeoutException {
		// Each call gets a new WebService, so no WebService instance is shared between calls.
		return createWebService(new WebService(endPoint, nameSpace)).call(method, request);
	}

	public GDSoap callWS(String method, GDSoap request, int timeout) throws XmlParserException, IOException, TimeoutException {
		return createWebService(new WebService(endPoint, nameSpace, timeout)).call(method, request);
	}

	/** The SOAP action is prefix + method, in the envelope namespace env. */
	public GDSoap callWS(String prefix, String method, GDSoap request, String env) throws XmlParserException, IOException, TimeoutException {
		return createWebService(new WebService(endPoint, nameSpace)).call(prefix, method, request, env);
	}

	private WebService createWebService(WebService ws) {
		// Debug output follows the global WSHelper.debug flag, read anew at every call.
		ws.setDebug(WSHelper.debug);
		return ws;
	}
}
