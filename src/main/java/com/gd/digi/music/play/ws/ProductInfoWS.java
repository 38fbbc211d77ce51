/*
 * Product lookups through BasicWS at the base URL plus "ProductInfoWS". Each method turns its
 * filter and paging values into a GDSoap request and sends it with callWS. The collections that
 * WSBinder.bindProductInfo returns for each reply property are flattened into one list. A null
 * response logs a warning and returns null. XmlParserException, IOException and TimeoutException
 * are caught and printed, and any other exception reaches the caller.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.object.ProductInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductInfoWS extends BasicWS {
	
	public ProductInfoWS(String webServieBaseUrl, String nameSpace){
		super(webServieBaseUrl+"ProductInfoWS", nameSpace);
	}
	

	public List<ProductInfo> getProductByGenreSubItemTypeFiltered(String languageType, Collection<String> subItemTypes, Collection<String> genres, 
		int[] subscriptionPlanIDs, int offset, int length)  {
		String METHOD_NAME = "getProductByGenreSubItemTypeFiltered";
		GDSoap rpc = new GDSoap();
		rpc.addProperty("languageType", languageType);
		// Sub-item types and genres are each sent as repeated elements only when WSHelper.isSet
		// accepts the collection; otherwise that element is left out entirely.
		if(WSHelper.isSet(subItemTypes)){
			for (String itemType : subItemTypes) {
				rpc.addProperty("subItemType", itemType);
			}
		}
		if(WSHelper.isSet(genres)){
			for (String genre : genres) {
				rpc.addProperty("genre", genre);
			}
		}
		rpc.addProperty("offset", offset);
		rpc.addProperty("length", length);
		// The filter element here is built from the subscription plan IDs alone.
		rpc.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));
		
		List<ProductInfo> obj = null;
		try {
			GDSoap response = this.callWS(METHOD_NAME, rpc);
			if(response!=null){
				obj = new ArrayList<ProductInfo>();
				if(response.getProperties() != null){
					for(GDSoapProperty soap : response.getProperties()){
						// addAll flattens the results: two properties that bind to 3 and 2
						// products give one list of 5.
						obj.addAll(WSBinder.bindProductInfo(soap));
					}
				}
			}else{
				Log.w(getClass().getSimpleName(), "response is null");
			}
		} catch (XmlParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return obj;
	  }
	
	public Collection<ProductInfo> getItemProduct(String languageType, Collection<Integer> itemIDs, int offset, int length)  {
		String METHOD_NAME = "getItemProduct";
		GDSoap soap = new GDSoap();
		soap.addProperty("languageType", languageType);
		if(WSHelper.isSet(itemIDs)){
			// Each Integer is unboxed in the loop header, outside the try, so a null ID throws
			// NullPointerException to the caller.
			for (int itemID : itemIDs) {
				soap.addProperty("itemID", itemID);
			}
		}
		soap.addProperty("offset", offset);
		soap.addProperty("length", length);
		
		List<ProductInfo> obj = null;
		try {
			GDSoap response = this.callWS(METHOD_NAME, soap);
			if(response != null){
				obj = new ArrayList<ProductInfo>();
				if(response.getProperties() != null){
					for(GDSoapProperty property : response.getProperties()){
						obj.addAll(WSBinder.bindProductInfo(property));
					}
				}
			}else{
				Log.w(getClass().getSimpleName(), "response is null");
			}
		} catch (XmlParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		return obj;
	  }
}
