/*
 * Client for a remote playlist SOAP service. Each method builds its own AndroidHttpTransport for
 * the music-library connection string plus "PlayListWS", wraps its arguments in a SoapObject under
 * the service namespace, sends it in a SOAP 1.0 serialization envelope, and reads the reply from
 * envelope.bodyIn. A whole playlist sent to the server is serialized with WSRpc.rpcPlayList, and
 * each top-level reply property is turned back into a PlayList with WSBinder.bindPlayList. Nothing
 * is shared between calls, so the methods can be called in any order. Each method catches any
 * exception from the call and the reply handling, logs a line and returns a default instead of
 * throwing.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.service.PlayListService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class PlayListWS implements PlayListService {

	@Override
	public Integer createPlayList(PlayList playList) {
		// Stays 0 when the call fails or when the first reply property is not a decimal integer: a
		// reply of "42" gives 42, but "abc" throws NumberFormatException, the catch swallows it
		// and 0 is returned.
		Integer obj = new Integer(0);
		String SOAP_ACTION = "createPlayList";
		String METHOD_NAME = "createPlayList";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		// The debug flag is read from WSHelper.debug each time a transport is built, so changing
		// it affects only later calls.
		androidHttpTransport.debug = WSHelper.debug;			
		// Sets the XML declaration written at the head of each request to version 1.0 with UTF-8
		// encoding.
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);							
		// The playlist travels as one nested element named "PlayList", filled field by field by
		// WSRpc.rpcPlayList and then attached to the request.
		org.ksoap2.serialization.SoapObject itemRpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", "PlayList");
		WSRpc.rpcPlayList(playList, itemRpc);
		rpc.addProperty("PlayList", itemRpc);			
		// Every method in this class uses SoapEnvelope.VER10, so a change of SOAP version on the
		// server has to be made in each of them.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			// If the reply body is not a SoapObject, the cast throws and the catch returns the
			// default.
			rpc = (SoapObject) envelope.bodyIn;			
			obj =  new Integer(rpc.getProperty(0).toString());
		}
		catch(Exception e)
		{ 
			System.err.println("CreatePlayList:The server return null object!"); 
		} 		
		return obj;
	}

	@Override
	public boolean deletePlayList(List<Integer> playListIDs) {
		// new Boolean(String) is true only for the text "true" in any letter case. A reply of
		// "TRUE" gives true, while "1" or "yes" give false without an exception, and a failed call
		// also leaves false.
		Boolean obj = new Boolean(false);
		String SOAP_ACTION = "deletePlayList";
		String METHOD_NAME = "deletePlayList";		
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);		
		// Sends one repeated "playListID" element per ID, in list order, and an empty list sends
		// none. This loop runs before the try, so a null list throws NullPointerException straight
		// to the caller.
		for(int i=0;i<playListIDs.size();i++) {
			rpc.addProperty("playListID", playListIDs.get(i));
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
			System.err.println("DeletePlayList:The server return null object!"); 
		} 
		return obj;		
	}

	@Override
	public PlayList getPlayList(int playList) {
		// When the call fails or the reply has no properties, this unbound instance is returned,
		// so callers get an empty PlayList rather than null.
		PlayList obj = new PlayList();
		String SOAP_ACTION = "getPlayList";
		String METHOD_NAME = "getPlayList";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);		
		// The element is named "playList" but carries the numeric playlist ID.
		rpc.addProperty("playList", Integer.valueOf(playList));
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;
			// Each property replaces obj with a freshly bound PlayList, so only the last one is
			// kept. With three properties, the first two are bound and then discarded.
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
				// A property that is not a SoapObject throws ClassCastException, which is caught
				// below.
				SoapObject soap = (SoapObject)rpc.getProperty(i);
				obj = new PlayList();
				WSBinder.bindPlayList(obj, soap);
			}		    
		}
		catch(Exception e)
		{ 
			e.printStackTrace();
			System.out.println("playlist id:"+playList);
			System.err.println("GetPlayList server return null object!"); 
		}
		return obj;
	}

	@Override
	public List<PlayList> getPlayListByLibraryID(int libraryID, Integer offset,
			Integer length) {
		// Playlists bound before a failure stay in this list, so a failure partway through the
		// reply returns a partial result rather than an empty one.
		List<PlayList> obj = new ArrayList<PlayList>();
		String SOAP_ACTION = "getPlayListByLibraryID";
		String METHOD_NAME = "getPlayListByLibraryID";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);		
		rpc.addProperty("libraryID", Integer.valueOf(libraryID));
		// offset and length are sent as the given Integers, so any paging is done by the server,
		// not here.
		rpc.addProperty("offset", offset);
		rpc.addProperty("length", length);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;  
			// One PlayList per top-level reply property, kept in reply order.
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
					SoapObject soap = (SoapObject)rpc.getProperty(i);
					PlayList playList = new PlayList();
					WSBinder.bindPlayList(playList, soap);
					obj.add(playList);
			}		    
		}
		catch(Exception e)
		{ 
			e.printStackTrace();
			System.out.println("library id:"+libraryID);
			System.out.println("offset:"+offset);
			System.out.println("length:"+length);
			System.err.println("GetPlayListByLibraryID:The server return null object!"); 
		}
		return obj;
	}

	@Override
	public List<PlayList> getSharedPlayListByCategory(List<String> categorys,
			Integer offset, Integer length) {
		List<PlayList> obj = new ArrayList<PlayList>();
		String SOAP_ACTION = "getSharedPlayListByCategory";
		String METHOD_NAME = "getSharedPlayListByCategory";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);		
		// One "category" element per entry in order, then offset and length. A null list throws
		// before the try and reaches the caller.
		for(int i=0;i<categorys.size();i++) {
			rpc.addProperty("category", categorys.get(i));
		}
		rpc.addProperty("offset", offset);
		rpc.addProperty("length", length);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;  
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
					SoapObject soap = (SoapObject)rpc.getProperty(i);
					PlayList playList = new PlayList();
					WSBinder.bindPlayList(playList, soap);
					obj.add(playList);
			}		    
		}
		catch(Exception e)
		{ 
			System.err.println("GetSharedPlayListByCategory:The server return null object!"); 
		}
		return obj;
	}

	@Override
	public List<PlayList> getSharedPlayListByMemberID(String memberID,
			Integer offset, Integer length) {
		List<PlayList> obj = new ArrayList<PlayList>();
		String SOAP_ACTION = "getSharedPlayListByMemberID";
		String METHOD_NAME = "getSharedPlayListByMemberID";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);
		rpc.addProperty("memberID", memberID);
		rpc.addProperty("offset", offset);
		rpc.addProperty("length", length);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;  
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
					SoapObject soap = (SoapObject)rpc.getProperty(i);	
					PlayList playList = new PlayList();
					WSBinder.bindPlayList(playList, soap);
					obj.add(playList);
			}		    
		}
		catch(Exception e)
		{ 
			System.err.println("GetSharedPlayListByMemberID:The server return null object!"); 
		}
		return obj;
	}

	@Override
	public List<PlayList> searchSharedPlayList(String searchTxt,
			Integer offset, Integer length) {
		// Unlike the other list methods, this starts as null and becomes a list only after the
		// reply body is cast. A transport failure or a reply that is not a SoapObject therefore
		// returns null, while a failure during binding returns the partial list.
		List<PlayList> obj = null;
		String SOAP_ACTION = "searchSharedPlayList";
		String METHOD_NAME = "searchSharedPlayList";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);		
		rpc.addProperty("searchTxt",searchTxt);
		rpc.addProperty("offset", offset);
		rpc.addProperty("length",length);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;
			obj = new ArrayList<PlayList>();
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
					SoapObject soap = (SoapObject)rpc.getProperty(i);	
					PlayList playList = new PlayList();		
					WSBinder.bindPlayList(playList, soap);				
					obj.add(playList);
			}		    
		}
		catch(Exception e)
		{ 
			System.err.println("SearchSharedPlayList:The server return null object!"); 
		}
		return obj;
	}

	@Override
	public boolean updatePlayList(PlayList playList) {
		Boolean obj = new Boolean(false);
		String SOAP_ACTION = "updatePlayList";
		String METHOD_NAME = "updatePlayList";
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", METHOD_NAME);
		// Here the nested element is named "playList" in lower case and is filled by
		// WSRpc.rpcPlayList.
		org.ksoap2.serialization.SoapObject itemRpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/", "playList");
		WSRpc.rpcPlayList(playList, itemRpc);
		rpc.addProperty("playList", itemRpc);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;
			// Parsed as in deletePlayList: true only for "true" in any case, and false for any
			// other text or on failure.
			obj =  new Boolean(rpc.getProperty(0).toString());
		}
		catch(Exception e)
		{ 
			System.err.println("UpdatePlayList:The server return null object!"); 
		}
		return obj;
	}
	
	
	@Override
	public List<PlayList> getSharedPlayListByArtistID(
			String languageType, List<Integer> artistIDs, Integer offset,
			Integer length) {
		List<PlayList> obj = new ArrayList<PlayList>();
		String SOAP_ACTION = "getSharedPlayListByArtistID";
		String METHOD_NAME = "getSharedPlayListByArtistID";		
		String URL = Config.getConnectString_MusicLibrary() + "PlayListWS";
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(URL);
		androidHttpTransport.debug = WSHelper.debug;			
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		org.ksoap2.serialization.SoapObject rpc = new org.ksoap2.serialization.SoapObject("http://ws.music.example/",METHOD_NAME);
		// The elements go out in the order of these addProperty calls: languageType, then one
		// "artistID" per ID, then offset and length.
		rpc.addProperty("languageType", languageType);
		// This loop is outside the try, so a null artistIDs list throws NullPointerException to
		// the caller.
		for(int i=0;i<artistIDs.size();i++)
		{
			rpc.addProperty("artistID", artistIDs.get(i));
		}
		rpc.addProperty("offset", offset);
		rpc.addProperty("length", length);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10); 
		envelope.bodyOut = rpc;
		try 
		{ 	
			androidHttpTransport.call(SOAP_ACTION, envelope);
			rpc = (SoapObject) envelope.bodyIn;  
			for (int i = 0;i<rpc.getPropertyCount();i++) {  
					SoapObject soap = (SoapObject)rpc.getProperty(i);	
					PlayList playList = new PlayList();
					WSBinder.bindPlayList(playList, soap);
					obj.add(playList);
			}		    
		}
		catch(Exception e)
		{ 
			System.err.println("getSharedPlayListByArtistID server return null object!"); 
		}
		return obj;
	}
	
}
