/*
 * Static helpers that fetch HTTP resources and return them as a String or a Bitmap. The String
 * readers hold the whole body in memory and decode it with the platform default charset. They
 * return null on failure instead of throwing. The proxy variant uses the Apache client and follows
 * a redirect only under a narrow condition. downFile streams an image to a fixed local file and
 * decodes it from there.
 */
package com.gd.digi.music.play.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gd.digi.music.play.Config;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.ByteArrayBuffer;

public class HttpUtil {
	/**
	 * Reads the body one byte at a time through the buffered stream. Any exception, including a
	 * malformed URL, gives null, and finally closes the stream whenever it was opened.
	 */
	public static String getData(String url) {
		BufferedInputStream bi=null;
		try {
			URL u = new URL(url);
			InputStream is = u.openConnection().getInputStream();
			bi = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			int current = 0;
			while((current = bi.read())!= -1){
				baf.append((byte)current);
			}
			String value = new String(baf.toByteArray());
			System.out.println("Header: "+value);
			return value;
		} catch(Exception e) {
			return null;
		} finally {
			if(bi!=null) {
				try {
					bi.close();
				} catch(IOException e) {
				}
			}
		}
	}
	
	/**
	 * Sends agent as User-Agent only when it is non-null, then lets BitmapFactory decode straight
	 * from the stream. An IOException gives null, and BitmapFactory itself returns null when the
	 * bytes are not a decodable image.
	 */
	public static Bitmap decodeImage(String url, String agent) {
		BufferedInputStream bi = null;
		try {
			URLConnection con = new URL(url).openConnection();
			if(agent!=null) {
				con.setRequestProperty("User-Agent", agent);
			}
			con.connect();
			bi = new BufferedInputStream(con.getInputStream());
			return BitmapFactory.decodeStream(bi);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(bi!=null) {
				try {
					bi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public static String getData(String url, String agent) {
		BufferedInputStream bi=null;
		try {
			URLConnection con = new URL(url).openConnection();
			// Unlike decodeImage, this overload sets the header whether or not agent is null.
			con.setRequestProperty("User-Agent", agent);
			InputStream is = con.getInputStream();
			bi = new BufferedInputStream(is);
			ByteArrayBuffer baf = new ByteArrayBuffer(500);
			int current = 0;
			while((current = bi.read())!= -1){
				baf.append((byte)current);
			}
			return new String(baf.toByteArray());
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if(bi!=null) {
				try {
					bi.close();
				} catch(IOException e) {
				}
			}
		}
	}
	
	/**
	 * Only a 200 response yields a body. A 301 or 302 recurses on the Location target, with the
	 * same agent and proxy, when FunctionUtil.isSet accepts it and it contains "m=". Any other
	 * redirect or status returns null, and so does any exception.
	 */
	public static String getData(String url, String agent, HttpHost proxy) {
		try{
		     // Instantiate a GET HTTP method
		     HttpClient httpClient = new DefaultHttpClient();
		     HttpGet request = new HttpGet(url);
		     request.setHeader("User-Agent", agent);
		     if(proxy!=null) {
		    	 Log.e("HttpUtil", "Need Proxy-"+proxy.getHostName()+":"+proxy.getPort());
		    	 httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		     }
		     HttpResponse response = null;
		     response = httpClient.execute(request);
		     int status = response.getStatusLine().getStatusCode();
		     if (status == HttpStatus.SC_MOVED_TEMPORARILY || status == HttpStatus.SC_MOVED_PERMANENTLY ) {
		         // getFirstHeader returns null when Location is absent. The call then throws, and
		         // the catch block returns null.
		         String url2 = response.getFirstHeader("Location").getValue();
		         if(FunctionUtil.isSet(url2) && url2.indexOf("m=")>-1) {
		        	 return getData(url2, agent, proxy);
		         }
		     } else if(status == HttpStatus.SC_OK) {
		    	 InputStream in = response.getEntity().getContent();
				 ByteArrayOutputStream baos = new ByteArrayOutputStream();
				 int byteData;
				 while((byteData=in.read())!=-1) {
					baos.write((byte)byteData);
				 }
				 return new String(baos.toByteArray());
		     }
		     return null;
		 } catch(Exception e) {
			 Log.e("HttpUtil", "Error:"+e.toString());
			 e.printStackTrace();
			 return null;
		 }
	}
	
	/**
	 * Downloads filepath to Config.LOCALROOT/img/temp.jpg and decodes that file. Every call
	 * deletes and recreates the same path, so the file holds only the latest download. Any
	 * exception gives null.
	 */
	public static Bitmap downFile(String filepath) {
		BufferedInputStream in =null;
		FileOutputStream fout = null;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) (new URL(filepath).openConnection());
			urlConnection.connect();
			in = new BufferedInputStream(urlConnection.getInputStream());
			int file_size = urlConnection.getContentLength();
			File f = new File(Config.LOCALROOT + "/img/temp.jpg");
			if(f.exists()) {
				f.delete();
			}
			f.createNewFile();
			// Append mode opens the freshly created empty file, so writing starts at its
			// beginning.
			fout = new FileOutputStream(Config.LOCALROOT + "/img/temp.jpg", true);
			byte data[] = new byte[1024];
			long total = 0;
			int count=0;
			// getContentLength is -1 when no length is sent, and the loop then runs until read
			// returns -1. Otherwise it also stops once total reaches the stated size. Example: for
			// size 2500, if each read fills the buffer, it reads 1024, 1024 and 452 bytes, then
			// stops with no further read.
			while ((file_size < 0 || total < file_size) && count!=-1) {
				count = in.read(data);
				if(count>-1){
					total += count;
					fout.write(data, 0, count);
				}
			}
			
			return BitmapFactory.decodeFile(Config.LOCALROOT + "/img/temp.jpg");
		  } catch (Exception e) {
		    e.printStackTrace();
		    return null;
		  } finally {
			if(in!=null) {
			  try {
				in.close();
			  } catch (IOException e) {

			  }
			}
			if(fout!=null){
			  try {
				fout.close();
			  } catch (IOException e) {

			  }
			}
		  }
	}
}
