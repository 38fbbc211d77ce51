/*
 * SOAP client for playlist items, sent to the music-library connection string plus
 * "PlayListItemWS". One method pages through the items of the given playlists. The other two send
 * a batch of items to insert or delete and return the server's boolean answer. Each call builds
 * its own AndroidHttpTransport and SOAP 1.0 envelope, so calls share no state. Items are written
 * with WSRpc.rpcPlayListItem and read back with WSBinder.bindPlayListItem, and failures inside the
 * call become an empty or partial list, or false.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.PlayListItem;
import com.gd.digi.music.play.ws.service.PlaylistItemService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class PlaylistItemWS implements PlaylistItemService {

	@Override
	public List<PlayListItem> getPlayListItemByPlayListID(
			List<Integer> playlistIDs, int offset, int length) {
		List<PlayListItem> obj = new ArrayList<PlayListItem>();
		String SOAP_ACTION = "getPlayListItemByPlayListID";
		String METHOD_NAME = "getPlayListItemByPlayListID";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListItemWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;		
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);
		// Sends one repeated "playListID" element per ID, then offset and length boxed as Integer.
		// The ID loop is outside the try, so a null list throws to the caller.
		for(int i=0;i<playlistIDs.size();i++)
		{
			rpc.addProperty("playListID", playlistIDs.get(i));
		}
		
		rpc.addProperty("offset", Integer.valueOf(offset));
		rpc.addProperty("length", Integer.valueOf(length));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;  
			// One PlayListItem per reply property, in order. If a property is not a SoapObject or
			// binding throws, the items bound so far are kept and returned.
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
					SoapObject soap = (SoapObject)rpc.getProperty(i);	
					PlayListItem playListItem = new PlayListItem();		
					WSBinder.bindPlayListItem(playListItem, soap);			 
					obj.add(playListItem);
			}
	
		}
		catch(Exception e)
		{ 
			System.err.println("GetPlayListItemByPlayListID:The server return null object!"); 
		}
		return obj;
	}

	@Override
	public boolean insertPlayListItem(List<PlayListItem> playListItems) {
		// Stays false on failure. On success it is true only if the first reply property reads
		// "true", ignoring case.
		Boolean obj = new Boolean(false);
		String SOAP_ACTION = "insertPlayListItem";
		String METHOD_NAME = "insertPlayListItem";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListItemWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);
		// Each item gets its own nested "playListItem" element, so the server receives a repeated
		// list. An empty list sends a request with no items, and a null list throws before the
		// try.
		for(int i=0;i<playListItems.size();i++) {
			org.ksoap2.serialization.SoapObject itemRpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", "playListItem");
			WSRpc.rpcPlayListItem(playListItems.get(i), itemRpc);
			rpc.addProperty("playListItem", itemRpc);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;
			obj =  new Boolean(rpc.getProperty(0).toString());
		}
		catch(Exception e)
		{ 
			// Failures here print a stack trace rather than a one-line message, and false is
			// returned.
			e.printStackTrace();
		} 
		return obj;
	}

	@Override
	public boolean deletePlayListItem(List<PlayListItem> playListItems) {
		Boolean obj = new Boolean(false);
		String SOAP_ACTION = "deletePlayListItem";
		String METHOD_NAME = "deletePlayListItem";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListItemWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);
		// Uses the same repeated "playListItem" encoding as insertPlayListItem, with each item
		// written by WSRpc.rpcPlayListItem.
		for(int i=0;i<playListItems.size();i++)
		{  
			org.ksoap2.serialization.SoapObject itemRpc = new  org.ksoap2.serialization.SoapObject("http://ws.music.example/", "playListItem");
			WSRpc.rpcPlayListItem(playListItems.get(i), itemRpc);
			rpc.addProperty("playListItem", itemRpc);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;
			obj = new Boolean(rpc.getProperty(0).toString());
		}
		catch(Exception e)
		{ 
			e.printStackTrace();
		} 
		return obj;
	}
}
