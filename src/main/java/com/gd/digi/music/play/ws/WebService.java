/*
 * Sends SOAP 1.0 requests to one endpoint and namespace through ksoap2, and maps between the app's
 * GDSoap tree and ksoap2 objects in both directions. Each call overload builds a SoapObject named
 * after the method and fills it by recursing through convert2SoapObject. It posts the envelope
 * with a fresh transport from getTransport, then walks the response with convert2GDSoap into a new
 * GDSoap. The overloads differ in envelope setup: implicit types, a custom env string, or outgoing
 * header elements. Request and response dumps are copied into fields when debug is set before a
 * call, and the getters return the last stored pair.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Collection;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.Transport;
import org.kxml2.kdom.Element;

public class WebService {

	private String endPoint;
	private String nameSpace;
	/**
	 * Milliseconds handed to HttpTransportSE (90000 is 90 s); getTransport uses the no-timeout
	 * constructor when this is zero or negative.
	 */
	private int timeout = 90000;

	private boolean debug;

	/**
	 * Filled from the transport's dumps by the call overloads and returned by
	 * getRequestDump/getResponseDump; each later call can overwrite them.
	 */
	private String requestDump;
	private String responseDump;

	public WebService(String url, String ns) {
		endPoint = url;
		nameSpace = ns;
	}

	public WebService(String endPoint, String nameSpace, int timeout){
		this.endPoint = endPoint;
		this.nameSpace = nameSpace;
		this.timeout = timeout;
	}

	/**
	 * Passes a null prefix, so the SOAP action is the bare method name.
	 */
	public GDSoap call(String requestMethod, GDSoap request)
	  throws XmlParserException, IOException, TimeoutException
	{
		return call(null, requestMethod, request);
	}

	/**
	 * A non-null prefix is prepended to form the SOAP action, e.g. "Svc/" with "GetSong" gives
	 * "Svc/GetSong"; the body element is still just requestMethod in nameSpace.
	 */
	public GDSoap call(String prefix,
			String requestMethod,
			GDSoap request)
			throws XmlParserException, IOException, TimeoutException {

		Transport httpTransport = getTransport(endPoint);
		httpTransport.debug = debug;
		// Replaces the transport's XML declaration so the serialized request declares UTF-8.
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		SoapObject soapReq = new SoapObject(nameSpace, requestMethod);

		// Each top-level request property becomes a child of the method element; nested properties
		// recurse.
		for (GDSoapProperty req : request.getProperties())
		{
			convert2SoapObject(req, soapReq);
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		// With implicit types, ksoap2 leaves xsi:type attributes off the serialized values.
		envelope.implicitTypes = true;
		envelope.bodyOut = soapReq;

		try
		{
			// A socket timeout is rethrown as TimeoutException; any other exception is only
			// printed, so execution falls through to inspect bodyIn, and a null bodyIn ends in a
			// null return.
			httpTransport.call(prefix == null ? requestMethod : prefix + requestMethod, envelope);
		} catch (SocketTimeoutException s) {
			s.printStackTrace();
			throw new TimeoutException();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs before TimeoutException leaves the method, so dumps are
			// recorded even for timed-out calls.
			if (debug){
				Log.e("WebService", "Req:"+httpTransport.requestDump);
				Log.e("WebService", "Res:"+httpTransport.responseDump);
				requestDump = httpTransport.requestDump;
				responseDump = httpTransport.responseDump;
			}
		}

		// A SoapObject is a normal response and a SoapFault is a server fault; any other value,
		// null included, ends in a null return.
		Object bodyIn = envelope.bodyIn;
		if(bodyIn instanceof SoapObject)
		{
			SoapObject response = (SoapObject) bodyIn;
			if(response != null)
			{
				GDSoap gdSoap = new GDSoap();
				int noOfProps = response.getPropertyCount();
				// Properties are converted in response order, each named from the PropertyInfo
				// filled at index i.
				for (int i = 0; i < noOfProps; i++)
				{
					PropertyInfo propertyInfo = new PropertyInfo();
					response.getPropertyInfo(i, propertyInfo);
					GDSoapProperty prop = new GDSoapProperty();
					convert2GDSoap(response.getProperty(i), propertyInfo, prop);
					gdSoap.addProperty(prop);
				}

				return gdSoap;
			}

			return null;
		}else{
			if(bodyIn instanceof SoapFault)
			{
				SoapFault fault = (SoapFault) bodyIn;
				System.out.println("Exception="+fault);
				// The fault is wrapped in an unchecked exception, so callers receive it outside
				// the declared exceptions.
				throw new RuntimeException(fault);
			}

			System.out.println("Unknown return object=" + bodyIn);
		}
		return null;
	}

	/**
	 * Same flow as the prefix overload, except that env replaces the envelope's SOAP namespace
	 * string and implicitTypes keeps its default.
	 */
	public GDSoap call(String prefix,
			String requestMethod,
			GDSoap request,
			String env) throws XmlParserException, IOException, TimeoutException {

		Transport httpTransport = getTransport(endPoint);
		httpTransport.debug = debug;

		//TODO Remove thois hard code debug turn on setting.
		httpTransport.debug = true;

		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		SoapObject soapReq = new SoapObject(nameSpace, requestMethod);

		for (GDSoapProperty req : request.getProperties())
		{
			convert2SoapObject(req, soapReq);
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.env = env;
		envelope.bodyOut = soapReq;

		try
		{
			httpTransport.call(prefix == null ? requestMethod : prefix + requestMethod, envelope);
		} catch (SocketTimeoutException s) {
			s.printStackTrace();
			throw new TimeoutException();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Dumps are logged on every call through this overload; they are copied to the fields
			// only when debug is set.
			Log.e("WebService", "Req:"+httpTransport.requestDump);
			Log.e("WebService", "Res:"+httpTransport.responseDump);
			if (debug){
				requestDump = httpTransport.requestDump;
				responseDump = httpTransport.responseDump;
			}
		}

		Object bodyIn = envelope.bodyIn;
		if(bodyIn instanceof SoapObject)
		{
			SoapObject response = (SoapObject) bodyIn;
			if(response != null)
			{
				GDSoap gdSoap = new GDSoap();

				int noOfProps = response.getPropertyCount();
				for (int i = 0; i < noOfProps; i++)
				{
					PropertyInfo propertyInfo = new PropertyInfo();
					response.getPropertyInfo(i, propertyInfo);
					GDSoapProperty prop = new GDSoapProperty();
					convert2GDSoap(response.getProperty(i), propertyInfo, prop);
					gdSoap.addProperty(prop);
				}

				return gdSoap;
			}
			return null;
		}

		if(bodyIn instanceof SoapFault)
		{
			SoapFault fault = (SoapFault) bodyIn;
			System.out.println("Exception="+fault);
			throw new RuntimeException(fault);
		}

		System.out.println("Unknown return object=" + bodyIn);

		return null;
	}

	/**
	 * Same flow as the prefix overload plus optional SOAP header elements; a null headerOut leaves
	 * the envelope's header as constructed.
	 */
	public GDSoap call(String prefix,
			String requestMethod,
			GDSoap request,
			Element[] headerOut) throws XmlParserException, IOException, TimeoutException
	{
		Transport httpTransport = getTransport(endPoint);
		httpTransport.debug = debug;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

		SoapObject soapReq = new SoapObject(nameSpace, requestMethod);

		for (GDSoapProperty req : request.getProperties())
		{
			convert2SoapObject(req, soapReq);
		}

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.implicitTypes = true;
		envelope.bodyOut = soapReq;
		if (headerOut != null) envelope.headerOut = headerOut;

		try
		{
			requestDump = httpTransport.requestDump;
			httpTransport.call(prefix == null ? requestMethod : prefix + requestMethod, envelope);
		} catch (SocketTimeoutException s) {
			s.printStackTrace();
			throw new TimeoutException();
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if (debug){
				requestDump = httpTransport.requestDump;
				Log.e("WebService", "requestDump:"+requestDump);
				responseDump = httpTransport.responseDump;
				Log.e("WebService", "responseDump:"+responseDump);
			}
		}

		Object body = envelope.bodyIn;
		if(body instanceof SoapObject)
		{
			SoapObject response = (SoapObject) body;
			if(response != null)
			{
				GDSoap gdSoap = new GDSoap();

				int noOfProps = response.getPropertyCount();
				for (int i = 0; i < noOfProps; i++)
				{
					PropertyInfo propertyInfo = new PropertyInfo();
					response.getPropertyInfo(i, propertyInfo);
					GDSoapProperty prop = new GDSoapProperty();
					convert2GDSoap(response.getProperty(i), propertyInfo, prop);
					gdSoap.addProperty(prop);
				}

				return gdSoap;
			}

			return null;
		}

		if(body instanceof SoapFault)
		{
			SoapFault fault = (SoapFault) body;
			System.out.println("Exception="+fault);
			throw new RuntimeException(fault);
		}

		System.out.println("Unknown return object=" + body);

		return null;
	}

	/**
	 * Recursive. A SoapObject becomes a named node with converted children, and anything else
	 * becomes a named leaf holding its toString text. A null propValue (a nil element) becomes a
	 * named leaf with a null value.
	 */
	private void convert2GDSoap(Object propValue, PropertyInfo propInfo, GDSoapProperty gdProp)
	{
		// For example, a response element song containing id with text 7 yields a node named song
		// with one leaf id whose value is "7".
		if(propValue instanceof SoapObject)
		{
			SoapObject complexElement = (SoapObject) propValue;
			gdProp.setName(propInfo.getName());

			int noOfChildProps = complexElement.getPropertyCount();
			for (int i = 0; i < noOfChildProps; i++)
			{
				PropertyInfo childPropInfo = new PropertyInfo();
				complexElement.getPropertyInfo(i, childPropInfo);
				GDSoapProperty childProp = new GDSoapProperty();
				convert2GDSoap(complexElement.getProperty(i), childPropInfo, childProp);
				gdProp.addProperty(childProp);
			}
		}else if(propValue instanceof SoapPrimitive)
		{
			SoapPrimitive simpleElement = (SoapPrimitive) propValue;
			gdProp.setName(propInfo.getName());
			gdProp.setValue(simpleElement.toString());
		}else{
			gdProp.setName(propInfo.getName());
			gdProp.setValue(propValue == null ? null : propValue.toString());
		}
	}

	/**
	 * The leaf carries the request property's own namespace, not the parent's, and its value is
	 * passed through as given.
	 */
	private PropertyInfo createPropertyInfo(GDSoapProperty req){
		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.setName(req.getName());
		propertyInfo.setNamespace(req.getNameSpace());
		propertyInfo.setValue(req.getValue());
		return propertyInfo;
	}

	/**
	 * A property without children becomes a leaf; one with children becomes a new SoapObject
	 * filled recursively and added under the same name.
	 */
	private void convert2SoapObject(GDSoapProperty req, SoapObject pSoapObject)
	{
		Collection<GDSoapProperty> props = req.getProperties();
		// Attributes are read only on this leaf branch; attributes of a property that has children
		// are not written.
		if(props == null || props.isEmpty())
		{
			// ksoap2's addProperty returns the receiver, so the attributes below are added to
			// pSoapObject.
			SoapObject soapObj = pSoapObject.addProperty(createPropertyInfo(req));
			 Collection<GDSoapAttribute> attrs = req.getAttributes();
			 if(attrs != null && !attrs.isEmpty()){
				 for(GDSoapAttribute attr:attrs){
					 AttributeInfo attributeInfo = new AttributeInfo();
					 attributeInfo.setName(attr.getName());
					 attributeInfo.setName(attr.getName());
					 attributeInfo.setValue(attr.getValue());
					 soapObj.addAttribute(attributeInfo);
				 }
			 }
		}else{
			// The child element takes the parent's namespace; req's own namespace is not used on
			// this branch.
			SoapObject soapObject = new SoapObject(pSoapObject.getNamespace(), req.getName());
			for(GDSoapProperty prop:props)
			{
				convert2SoapObject(prop, soapObject);
			}
			pSoapObject.addProperty(req.getName(), soapObject);
		}
	}

	private Transport getTransport(String endPoint){
		// A new transport is built for every call, so setTimeout takes effect from the next call.
		if(timeout > 0){
			return new HttpTransportSE(endPoint, timeout);
		}
		return new HttpTransportSE(endPoint);
	}

	/**
	 * Read at the start of each call and again in its finally block, so it must be set before the
	 * call it should affect.
	 */
	public void setDebug(boolean debug){
		this.debug = debug;
	}

	/**
	 * Returns the last request dump stored by a call, or null if none has been stored.
	 */
	public String getRequestDump(){

		return requestDump;
	}

	public String getResponseDump(){

		return responseDump;
	}

	/**
	 * @return the timeout
	 */
	public long getTimeout() {
		// Widened from the int field; the value is in milliseconds.
		return timeout;
	}

	/**
	 * @param timeout the timeout to set
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
}
