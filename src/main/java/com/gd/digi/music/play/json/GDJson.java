/*
 * Sends HTTP requests to URLs built from the endpoint and path given at construction plus per-call
 * pieces, and turns each JSON response into a T using Gson. Each public send method first checks
 * its inputs with FunctionUtil.isSet and composes the URL. It then calls one of the protected
 * getJSONData helpers, which returns the response body stream only when the final status is below
 * 300, and parses that stream as UTF-8 before closing it in a finally block. Every failure path
 * returns null: a rejected input, a thrown exception, an error status, a missing entity or a
 * failed parse. The contentType field is shared state for the instance and is set as the
 * Content-type header on POST, PUT and DELETE requests that carry a string body.
 */
package com.gd.digi.music.play.json;

import android.os.Build;
import android.util.Log;

import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URI;

import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * T is the type each response is parsed into. V is the type of the request body that sendJson(V,
 * ...) serializes.
 */
public class GDJson<T, V> {
	
	private static final String TAG = "GDJson";
	private static final String HTTPS = "https://";
	/**
	 * Joined with path in that order at the front of every URL, with no separator added, so any
	 * slash must already be part of one of them.
	 */
	private final String endpoint;
	private final String path;
	
	/**
	 * Codes for the method argument of sendJson(V, ...). Its switch treats any other value as GET.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int PUT = 2;
	public static final int DELETE = 3;
	
	/**
	 * Applies only to the string-body POST, PUT and DELETE helpers. The form POST relies on the
	 * content type that UrlEncodedFormEntity carries.
	 */
	private String contentType = "application/json";
	
	public GDJson(String endpoint, String path)
	{
		this.endpoint = endpoint;
		this.path = path;
	}
	/**
	 * Changes the header for every later string-body request made through this instance, not just
	 * the next one.
	 */
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}
	public T sendJson(String url, String extension, String param, Class<T> resultClass) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path) && FunctionUtil.isSet(url) && FunctionUtil.isSet(param))
		{
			String strLink = this.endpoint + this.path + url + extension + "?" + param;
			DLog.e(TAG, "url:" + strLink);
			
			InputStream instream = null;
			try {
				instream = getJSONData(strLink);
				if (instream != null) {
					// The body is always decoded as UTF-8, whatever charset the response declares.
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					Gson gson = new Gson();
					result = gson.fromJson(reader, resultClass);
					// The finally block below still runs after this return, so the stream is
					// closed once Gson has read it.
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	/**
	 * Posts the form pairs in parms, URL-encoded in UTF-8, to endpoint + path + url + ".jsp" and
	 * parses the reply with a Gson instance that has typeAdapter registered for resultClass. The
	 * param must still pass isSet for the request to go out.
	 */
	public T sendJsonPost(String url, String extension, String param, Class<T> resultClass, Object typeAdapter, List<NameValuePair> parms) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path) && FunctionUtil.isSet(url) && FunctionUtil.isSet(param))
		{
			String strLink = this.endpoint + this.path + url + ".jsp";
			DLog.e("GDJsonPost", "post url:" + strLink + "?" + param);
			
			InputStream instream = null;
			try {
				instream = getJSONDataByPost(strLink, parms);
				if (instream != null) {
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					GsonBuilder gsonBuilder = new GsonBuilder();
					// Gson accepts only a JsonSerializer, JsonDeserializer, InstanceCreator or
					// TypeAdapter here. Any other object throws IllegalArgumentException, which
					// the catch below turns into a null result.
					gsonBuilder.registerTypeAdapter(resultClass, typeAdapter);
					
					Gson gson = gsonBuilder.create();
					result = gson.fromJson(reader, resultClass);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null){
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	/**
	 * Reads with the platform default charset and appends lines without their terminators, so
	 * "a\nb" comes back as "ab". A read error propagates to the caller, and the stream is closed
	 * only when reading finishes.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	      sb.append(line);
	    }
	    is.close();
	    return sb.toString();
	}
	
	/**
	 * Sends a GET to endpoint + path + "?" + param, with no token, and parses the reply through
	 * the given type adapter. Only endpoint, path and param are checked with isSet.
	 */
	public T sendJsonGet(String url, String param, Class<T> resultClass, Object typeAdapter, List<NameValuePair> parms) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path) && FunctionUtil.isSet(param))
		{
			String strLink = this.endpoint + this.path + "?" + param;
			Log.i(TAG, "checkUrl:"+strLink);
			DLog.e("GDJsonPost", "@search post url:" + strLink + "?" + param);
			
			InputStream instream = null;
			try {
			        // A null body and an empty token are passed. The GET helper never attaches a
			        // body.
			        instream = getJSONDataByGet(strLink,null, "");	
				
				
				if (instream != null) {
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(resultClass, typeAdapter);
					
					Gson gson = gsonBuilder.create();
					result = gson.fromJson(reader, resultClass);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null){
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	/**
	 * Posts the form pairs to endpoint + path + url + extension + ".jsp". For example, url "list"
	 * with extension "_v2" targets ".../list_v2.jsp". When parms is null, the POST goes out with
	 * no entity. Only endpoint, path and url are checked.
	 */
	public T sendJsonPost(String url, String extension, List<NameValuePair> parms, Class<T> resultClass) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path) && FunctionUtil.isSet(url))
		{
			String strLink = this.endpoint + this.path + url + extension + ".jsp";
			DLog.e("GDJsonPost", "url: " + strLink);
			
			DLog.e(getClass().getName(), "sendJsonPost Start");
			InputStream instream = null;
			try
			{
				instream = getJSONDataByPost(strLink, parms);
				if (instream != null) {
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					Gson gson = new Gson();
					result = gson.fromJson(reader, resultClass);
					DLog.e(getClass().getName(), "sendJsonPost Done");
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null){
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	/**
	 * Sends a GET to endpoint + path + url + ".jsp?" + param and parses the reply through the
	 * given type adapter.
	 */
	public T sendJson(String url, String extension, String param, Class<T> resultClass, Object typeAdapter) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path) && FunctionUtil.isSet(url) && FunctionUtil.isSet(param))
		{
			String strLink = this.endpoint + this.path + url + ".jsp?" + param;
			DLog.e("GDJson", "url:" + strLink);
			
			InputStream instream = null;
			try {
				instream = getJSONData(strLink);
				if (instream != null) {
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					GsonBuilder gsonBuilder = new GsonBuilder();
					gsonBuilder.registerTypeAdapter(resultClass, typeAdapter);
					
					Gson gson = gsonBuilder.create();
					result = gson.fromJson(reader, resultClass);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null){
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	/**
	 * Takes a java.lang.reflect.Type instead of a Class, so generic results such as a list built
	 * with Gson's TypeToken can be parsed. The result is assigned to T without a runtime type
	 * check.
	 */
	public T sendJson(String url, String extension, String param, Type resultType) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path)  && FunctionUtil.isSet(url) && FunctionUtil.isSet(param))
		{
			String strLink = this.endpoint + this.path + url + extension + "?" + param;
			DLog.e("GDJson", "url:" + strLink);
			
			InputStream instream = null;
			try {
				instream = getJSONData(strLink);
				if (instream != null) {
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					Gson gson = new Gson();
					result = gson.fromJson(reader, resultType);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null) {
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	/**
	 * Only endpoint and path are checked. The URL is endpoint + path + url with no query string
	 * added, and the body and token go to the helper selected by method.
	 */
	public T sendJson(V obj, String url, Class<T> resultClass, int method, String access_token) {
		T result = null;
		
		if (FunctionUtil.isSet(endpoint) && FunctionUtil.isSet(path))
		{
			String strLink = this.endpoint + this.path + url;
			
			DLog.e("sendJson" + method, "url:" + strLink);
			DLog.e("sendJson" + method, "token set:" + FunctionUtil.isSet(access_token));
			
			InputStream instream = null;
			try {
				Gson gson = new Gson();
				// Stays empty when obj is null, so POST, PUT and DELETE then send an empty string
				// entity together with the Content-type header.
				String param = "";
				if (obj != null)
				{
					// A JSONObject is sent through its own toString, because Gson would serialize
					// its internal fields rather than the JSON it holds.
					if (obj instanceof JSONObject)
					{
						param = obj.toString();
					} else
					{
						param = gson.toJson(obj);
					}
				}
				if (param != null)
					DLog.e("sendJson" + method, "body:" + param);
				
				switch(method)
				{
				case GET:
					instream = getJSONDataByGet(strLink, param, access_token);
					break;
				case POST:
					instream = getJSONDataByPost(strLink, param, access_token);
					break;
				case PUT:
					instream = getJSONDataByPut(strLink, param, access_token);
					break;
				case DELETE:
					instream = getJSONDataByDelete(strLink, param, access_token);
					break;
					default:
						instream = getJSONDataByGet(strLink, param, access_token);
						break;
				}
				// A null stream means the request threw, the server answered an error status or the
				// response had no entity. Either way the method returns null, the same as a failed
				// Gson parse.
				if (instream != null) {
					InputStreamReader reader = new InputStreamReader(instream, "UTF-8");
					result = gson.fromJson(reader, resultClass);
					return result;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(instream!=null){
					try {
						instream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	            }
			}
		}
		return null;
	}
	
	protected InputStream getJSONData(String url) {
		InputStream inputStream = null;
		try {
			URI uri = new URI(url);
			HttpGet getRequest = new HttpGet(uri);
			HttpResponse res = null;
			
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (url.startsWith(HTTPS))
				{
					DLog.e(getClass().getName(), " HTTPS request - New Http client, url:" + url);
					HttpClient client = getNewHttpClient();
					res = client.execute(getRequest);
				} else
				{
					DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
					HttpClient client = new DefaultHttpClient();
					res = client.execute(getRequest);
				}
			}
			else
			{
				DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
				HttpClient client = new DefaultHttpClient();
				
				res = client.execute(getRequest);
			    
			}
			
			HttpEntity entity = null;
			// Statuses from 100 to 299 pass. Any final status of 300 or more leaves the result
			// null, even when the server sent a body.
			if (res != null && res.getStatusLine().getStatusCode() < 300)
			{
				entity = res.getEntity();
				if(entity != null)
				{
					// The live entity stream is returned. The caller owns it and must close it,
					// which each send method does in its finally block.
					inputStream = entity.getContent();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including a malformed URI, is printed and swallowed, so callers only ever
		// see null. An error status also gives null, so an error page body is never parsed.
		return inputStream;
	}
	
	/**
	 * Sends no access_token header and no contentType. If parms is null, the POST has no entity.
	 */
	protected InputStream getJSONDataByPost(String url, List<NameValuePair> parms) {
		InputStream inputStream = null;
		try {
			URI uri = new URI(url);	
			HttpPost httpPost = new HttpPost(uri);
			if (parms != null) {
				httpPost.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));
			}
			HttpResponse res = null;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (url.startsWith(HTTPS))
				{
					DLog.e(getClass().getName(), " HTTPS request - New Http client, url:" + url);
					HttpClient client = getNewHttpClient();
					res = client.execute(httpPost);
				} else
				{
					DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
					HttpClient client = new DefaultHttpClient();
					res = client.execute(httpPost);
				}
			}
			else
			{
				DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
				HttpClient client = new DefaultHttpClient();
				res = client.execute(httpPost);
			}
			HttpEntity entity = null;
			if (res != null && res.getStatusLine().getStatusCode() < 300)
			{
				entity = res.getEntity();
				if(entity != null)
				{
					inputStream = entity.getContent();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Logged on every path, including after a caught exception, so this line does not mean the
		// request succeeded.
		DLog.e(getClass().getName(), "getJSONDataByPost Done");
		return inputStream;
	}
	
	/**
	 * The token, when set, goes in a custom "access_token" request header rather than in
	 * Authorization or the query.
	 */
	protected InputStream getJSONDataByGet(String url,String body, String access_token) {
		InputStream inputStream = null;
		try {
			URI uri = new URI(url);

			Log.i(TAG, "checkRequestingUrl"+uri);
			
			HttpGet get = new HttpGet(uri);
			if (FunctionUtil.isSet(access_token))
			{
				get.addHeader("access_token",access_token);
			}

			Log.i("checkToken", "checkToken:"+FunctionUtil.isSet(access_token));
			
			HttpResponse res = null;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (url.startsWith(HTTPS))
				{
					DLog.e(getClass().getName(), " HTTPS request - New Http client, url:" + url);
					HttpClient client = getNewHttpClient();
					res = client.execute(get);
				} else
				{
					DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
					HttpClient client = new DefaultHttpClient();
					res = client.execute(get);
				}
			}
			else
			{
				DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
				HttpClient client = new DefaultHttpClient();
				res = client.execute(get);
			}
			
			HttpEntity entity = null;
			if (res != null && res.getStatusLine().getStatusCode() < 300)
			{
				entity = res.getEntity();
				if(entity != null)
				{
					inputStream = entity.getContent();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * The body is encoded as UTF-8. When the body is null, the request carries neither an entity
	 * nor a Content-type header.
	 */
	protected InputStream getJSONDataByPost(String url,String body, String access_token) {
		InputStream inputStream = null;
		try {
			URI uri = new URI(url);	
			
			HttpPost post = new HttpPost(uri);
			if (FunctionUtil.isSet(access_token))
			{
				post.addHeader("access_token",access_token);
			}
			StringEntity strEntity = null;
			if(body != null)
			{
				strEntity = new StringEntity(body, "UTF-8");
				// setHeader replaces any Content-type already on the request, so the value of
				// contentType is the one sent.
				post.setHeader("Content-type", contentType);
				post.setEntity(strEntity);
			}
			
			HttpResponse res = null;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (url.startsWith(HTTPS))
				{
					DLog.e(getClass().getName(), " HTTPS request - New Http client, url:" + url);
					HttpClient client = getNewHttpClient();
					res = client.execute(post);
				} else
				{
					DLog.e(getClass().getName(), " HTTP request - Default Http client, url:"+url);
					HttpClient client = new DefaultHttpClient();
					res = client.execute(post);
				}
			}
			else
			{
				DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
				HttpClient client = new DefaultHttpClient();
				res = client.execute(post);
			}
			
			HttpEntity entity = null;
			if (res != null && res.getStatusLine().getStatusCode() < 300)
			{
				entity = res.getEntity();
				if(entity != null)
				{
					inputStream = entity.getContent();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * Builds the request like the string-body POST helper: same token header, same UTF-8 entity
	 * and same contentType rule, using PUT.
	 */
	protected InputStream getJSONDataByPut(String url, String body, String access_token) {
		InputStream inputStream = null;
		try
		{
			URI uri = new URI(url);	
			HttpPut put = new HttpPut(uri);
			if (FunctionUtil.isSet(access_token))
			{
				put.addHeader("access_token",access_token);
			}
			StringEntity strEntity = null;
			if (body != null)
			{
				strEntity = new StringEntity(body, "UTF-8");
				put.setHeader("Content-type", contentType);
				put.setEntity(strEntity);
			}
			
			HttpResponse res = null;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (url.startsWith(HTTPS))
				{
					DLog.e(getClass().getName(), " HTTPS request - New Http client, url:" + url);
					HttpClient client = getNewHttpClient();
					res = client.execute(put);
				} else
				{
					DLog.e(getClass().getName(), " HTTP request - Default Http client, url:"+url);
					HttpClient client = new DefaultHttpClient();
					res = client.execute(put);
				}
			}
			else
			{
				DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
				HttpClient client = new DefaultHttpClient();
				res = client.execute(put);
			}
			
			HttpEntity entity = null;
			if (res != null && res.getStatusLine().getStatusCode() < 300)
			{
				entity = res.getEntity();
				if(entity != null)
				{
					inputStream = entity.getContent();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return inputStream;
	}
	
	/**
	 * Uses HttpDeleteWithBody because Apache's HttpDelete is not an entity-enclosing request and
	 * so cannot carry a body. Token and body handling match the POST and PUT helpers.
	 */
	protected InputStream getJSONDataByDelete(String url, String body, String access_token)
	{
		InputStream inputStream = null;
		try
		{
			URI uri = new URI(url);	
			HttpDeleteWithBody delete = new HttpDeleteWithBody(uri);
			if (FunctionUtil.isSet(access_token))
			{
				delete.addHeader("access_token",access_token);
			}
			StringEntity strEntity = null;
			if(body != null)
			{
				strEntity = new StringEntity(body, "UTF-8");
				delete.setHeader("Content-type", contentType);
				delete.setEntity(strEntity);
			}
			
			HttpResponse res = null;
			if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB)
			{
				if (url.startsWith(HTTPS))
				{
					DLog.e(getClass().getName(), " HTTPS request - New Http client, url:" + url);
					HttpClient client = getNewHttpClient();
					res = client.execute(delete);
				} else
				{
					DLog.e(getClass().getName(), " HTTP request - Default Http client, url:"+url);
					HttpClient client = new DefaultHttpClient();
					res = client.execute(delete);
				}
			}
			else
			{
				DLog.e(getClass().getName(), " HTTP request - Default Http client, url:" + url);
				HttpClient client = new DefaultHttpClient();
				res = client.execute(delete);
			}
			
			HttpEntity entity = null;
			if (res != null && res.getStatusLine().getStatusCode() < 300)
			{
				entity = res.getEntity();
				if(entity != null)
				{
					inputStream = entity.getContent();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return inputStream;
	}
	
	// DELETE request that can carry an entity body.
	private class HttpDeleteWithBody  extends HttpEntityEnclosingRequestBase {
	    /**
	     * The value getMethod returns, which becomes the method in the request line.
	     */
	    public final static String METHOD_NAME = "DELETE";

	    /**
	     * URI.create throws IllegalArgumentException for a malformed string, unlike the URI
	     * constructor used by the helpers, which throws a checked exception.
	     */
	    public HttpDeleteWithBody(final String uri) {
	        super();
	        setURI(URI.create(uri));
	    }

	     public HttpDeleteWithBody(final URI uri) {
	        super();
	        setURI(uri);
	    }

	   /**
	    * Leaves the URI unset, so setURI must be called before the request is executed.
	    */
	   public HttpDeleteWithBody() { 
	        super(); 
	    }

	    @Override
	    public String getMethod() {
	        return METHOD_NAME;
	    }
	}
	
	// Client with its own scheme registry and the platform SSL socket factory, used for HTTPS on platforms before API 11.
	public static HttpClient getNewHttpClient() {
	  try {
	      // Applies browser-compatible hostname checking to the platform's default SSL socket
	      // factory.
	      SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
	      sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

	      // Sets HTTP/1.1 and a UTF-8 content charset. The same params object goes to both the
	      // connection manager and the client.
	      HttpParams params = new BasicHttpParams();
	      HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	      HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

	      SchemeRegistry registry = new SchemeRegistry();
	      // Registers plain HTTP on port 80 and HTTPS on port 443 as the default ports when a URL
	      // gives none.
	      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	      registry.register(new Scheme("https", sf, 443));

	      // The thread-safe manager lets this client's pooled connections be used from more than
	      // one thread.
	      ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	      return new DefaultHttpClient(ccm, params);
	  } catch (Exception e) {
	      return new DefaultHttpClient();
	  }
	}
}
