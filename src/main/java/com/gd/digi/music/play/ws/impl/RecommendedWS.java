/*
 * Requests recommendation lists from the RecommendationWS SOAP endpoint and turns each reply into
 * ItemInfo or ProductInfo objects. Every method takes the same path: it builds a fresh transport
 * and a request object named after the operation, adds the scalar parameters and then one repeated
 * element per list entry, makes a single blocking call, and hands each child of the reply to
 * WSBinder. The methods share no state. A failed call returns whatever was bound before the
 * failure rather than throwing.
 */
package com.gd.digi.music.play.ws.impl;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.ws.WSBinder;
import com.gd.digi.music.play.ws.WSHelper;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.ProductInfo;
import com.gd.digi.music.play.ws.service.RecommendedService;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class RecommendedWS implements RecommendedService{

	/**
	 * Returns top-downloaded items for a language; offset and length are passed to the server
	 * unchanged, so any paging limits are those the server applies.
	 */
	@Override
	public List<ItemInfo> getTopDownloadItem(String languageType,
			List<String> subItemTypes, int offset, int length) {
		List<ItemInfo> itemInfos=new ArrayList<ItemInfo>();
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RecommendationWS");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		androidHttpTransport.debug = WSHelper.debug;
		SoapObject soapObject=new SoapObject("http://webservice.example/","getTopDownloadItem");
		soapObject.addProperty("languageType", languageType);
		soapObject.addProperty("offset", Integer.valueOf(offset));
		soapObject.addProperty("length", Integer.valueOf(length));
		// subItemTypes is iterated before the try block, so a null list throws to the caller
		// instead of producing an empty result. Each entry becomes its own subItemType element, so
		// ["a","b"] adds two.
		for(int i = 0; i < subItemTypes.size(); i++){
			soapObject.addProperty("subItemType",subItemTypes.get(i));
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("getTopDownloadItem",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			// Every direct child of the reply is expected to be a SoapObject describing one item.
			// A child of another type fails the cast, and the items bound before it stay in the
			// returned list.
			for(int i=0;i<soapObject.getPropertyCount();i++){
				SoapObject itemInfoSoapObject = (SoapObject) soapObject.getProperty(i);
				ItemInfo itemInfo=new ItemInfo();
				WSBinder.bindItemInfo(itemInfo, itemInfoSoapObject);
				itemInfos.add(itemInfo);
			}
		}catch(Exception e){
			System.err.println("GetTopDownloadItem:The server return null object!");
		}
		return itemInfos;
	}

	/**
	 * Sends both ID lists together, item IDs first and then product IDs, after LanguageType and
	 * TopN. For TopN 5, item IDs [3, 7] and no product IDs, the request carries LanguageType,
	 * TopN, itemID, itemID.
	 */
	@Override
	public List<ProductInfo> getTopDownloadNByArtist(String LanguageType,
			List<Integer> itemID_list,List<Integer> productID_list,int TopN) {
		List<ProductInfo> productInfos=new ArrayList<ProductInfo>();
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RecommendationWS");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		androidHttpTransport.debug = WSHelper.debug;
		SoapObject soapObject=new SoapObject("http://webservice.example/","getTopDownloadNByArtist");
		soapObject.addProperty("LanguageType", LanguageType);
		soapObject.addProperty("TopN", Integer.valueOf(TopN));
		// Both lists are read outside the try block, so each must be non-null; an empty list
		// simply adds no elements.
		for(int i = 0; i < itemID_list.size(); i++){
			soapObject.addProperty("itemID",itemID_list.get(i));
		}
		for(int i = 0; i < productID_list.size(); i++){
			soapObject.addProperty("productID",productID_list.get(i));
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("getTopDownloadNByArtist",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			for(int i=0;i<soapObject.getPropertyCount();i++){
				SoapObject productSo = (SoapObject) soapObject.getProperty(i);
				// bindProductInfo returns a list, so one reply child can contribute any number of
				// ProductInfo entries, all appended in reply order.
				productInfos.addAll(WSBinder.bindProductInfo(productSo));
			}
		}catch(Exception exception){
			System.err.println("GetTopDownloadNByArtist:The server return null object!");
		}
		return productInfos;
	}

	/**
	 * Identical to getTopDownloadNByArtist except for the operation name.
	 */
	@Override
	public List<ProductInfo> getTopDownloadNByGenre(String LanguageType,	
			List<Integer> itemID_list,List<Integer> productID_list,int TopN) {
		List<ProductInfo> productInfos=new ArrayList<ProductInfo>();
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RecommendationWS");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		androidHttpTransport.debug = WSHelper.debug;
		SoapObject soapObject=new SoapObject("http://webservice.example/","getTopDownloadNByGenre");
		soapObject.addProperty("LanguageType", LanguageType);
		soapObject.addProperty("TopN", Integer.valueOf(TopN));
		for(int i = 0; i < itemID_list.size(); i++){
			soapObject.addProperty("itemID",itemID_list.get(i));
		}
		for(int i = 0; i < productID_list.size(); i++){
			soapObject.addProperty("productID",productID_list.get(i));
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("getTopDownloadNByGenre",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			for(int i=0;i<soapObject.getPropertyCount();i++){
				SoapObject productSo = (SoapObject) soapObject.getProperty(i);
				productInfos.addAll(WSBinder.bindProductInfo(productSo));
			}
		}catch(Exception exception){
			System.err.println("GetTopDownloadNByGenre:The server return null object!");
		}
		return productInfos;
	}

	/**
	 * Identical to getTopDownloadNByArtist except for the operation name getTopDownloadNByProduct.
	 */
	@Override
	public List<ProductInfo> getTopDownloadNByProduct(String LanguageType,
			List<Integer> itemID_list,List<Integer> productID_list,int TopN) {
		List<ProductInfo> productInfos=new ArrayList<ProductInfo>();
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RecommendationWS");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		androidHttpTransport.debug = WSHelper.debug;
		SoapObject soapObject=new SoapObject("http://webservice.example/","getTopDownloadNByProduct");
		soapObject.addProperty("LanguageType", LanguageType);
		soapObject.addProperty("TopN", Integer.valueOf(TopN));
		for(int i = 0; i < itemID_list.size(); i++){
			soapObject.addProperty("itemID",itemID_list.get(i));
		}
		for(int i = 0; i < productID_list.size(); i++){
			soapObject.addProperty("productID",productID_list.get(i));
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("getTopDownloadNByProduct",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			for(int i=0;i<soapObject.getPropertyCount();i++){
				SoapObject productSo = (SoapObject) soapObject.getProperty(i);
				productInfos.addAll(WSBinder.bindProductInfo(productSo));
			}
		}catch(Exception exception){
			System.err.println("GetTopDownloadNByProduct:The server return null object!");
		}
		return productInfos;
	}

	/**
	 * Takes artist IDs instead of item and product IDs, each added as an ArtistID element after
	 * LanguageType and TopN.
	 */
	@Override
	public List<ProductInfo> getTopRateNProductByArtist(String LanguageType,
			List<Integer> artistID_list, int TopN) {
		List<ProductInfo> productInfos=new ArrayList<ProductInfo>();
		AndroidHttpTransport androidHttpTransport = new AndroidHttpTransport(Config.getConnectString_MobileClient()+"RecommendationWS");
		androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		androidHttpTransport.debug = WSHelper.debug;
		SoapObject soapObject=new SoapObject("http://webservice.example/","getTopRateNProductByArtist");
		soapObject.addProperty("LanguageType", LanguageType);
		soapObject.addProperty("TopN", Integer.valueOf(TopN));
		for(int i = 0; i < artistID_list.size(); i++){
			soapObject.addProperty("ArtistID",artistID_list.get(i));
		}
		SoapSerializationEnvelope envelope =new SoapSerializationEnvelope(SoapEnvelope.VER10);
		envelope.bodyOut = soapObject;
		try {
			androidHttpTransport.call("getTopRateNProductByArtist",envelope);
			soapObject=(SoapObject) envelope.bodyIn;
			for(int i=0;i<soapObject.getPropertyCount();i++){
				SoapObject productSo = (SoapObject) soapObject.getProperty(i);
				productInfos.addAll(WSBinder.bindProductInfo(productSo));
			}
		}catch(Exception exception){
			// Unlike the other methods, a failure here also prints the first artist ID and the
			// stack trace; the isEmpty check keeps get(0) from throwing inside the handler.
			if(!artistID_list.isEmpty()){
				System.out.println("ArtistID"+String.valueOf(artistID_list.get(0)));
			}
			exception.printStackTrace();
			System.err.println("GetTopRateNProductByArtist:The server return null object!");
		}
		return productInfos;
	}

}
