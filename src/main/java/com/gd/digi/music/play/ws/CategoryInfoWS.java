/*
 * Fetches one page of a music category from the CategoryInfoWS SOAP service and turns the reply
 * into a CategoryInfo. Each public fetch method fills a GDSoap request with the language, category
 * ID, offset, page length and a filter element. It then calls the named operation through a fresh
 * WebService bound to this instance's endpoint and namespace, and passes the returned properties
 * to bindCategoryInfo. All three fetch methods return null when the service sends nothing back or
 * when any exception is thrown inside their try block.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoWS {
	private String endPoint;
	private String nameSpace;

	public CategoryInfoWS(String urlEndPoint, String _nameSpace) {
		// The service name is appended straight onto the base URL, so the base must already end
		// with its path separator (for example "…/services/" gives "…/services/CategoryInfoWS").
		this.endPoint = urlEndPoint + "CategoryInfoWS";
		this.nameSpace = _nameSpace;
	}

	/**
	 * Asks for album entries of category catid, starting at offset, with at most limit entries,
	 * narrowed by filterInfo.
	 */
	public CategoryInfo getCategoryAlbumFilteredPaged(String lang,
			int catid, int offset, int limit, FilterInfo filterInfo) {
		CategoryInfo category = null;
		GDSoap request = new GDSoap();
		request.addProperty("languageType", lang);
		request.addProperty("categoryID", catid);
		request.addProperty("offset", offset);
		request.addProperty("length", limit);
		request.addProperty(WSSoap.createSoapFilterInfo(filterInfo));
		try {
			WebService ws = new WebService(endPoint, nameSpace);
			ws.setDebug(WSHelper.debug);
			GDSoap response = ws.call("getCategoryAlbumFilteredPaged", request);
			if (response != null && response.getProperties() != null) {
				// Each top-level property overwrites category, so when the reply holds two
				// category properties only the second is returned.
				for (GDSoapProperty r : response.getProperties()) {
					category = this.bindCategoryInfo(r);
				}
			}
		} catch (Exception e) {
			// Any failure lands here, network and parsing errors included, not only an empty
			// reply; category is then still null.
			System.err
					.println("getCategoryAlbumFilteredPaged: The server return null object!");
		}
		return category;
	}

	public CategoryInfo getCategoryArtistFilteredPaged(String lang,
			int catid, int offset, int limit, FilterInfo filterInfo) {
		CategoryInfo category = null;
		GDSoap request = new GDSoap();
		request.addProperty("languageType", lang);
		request.addProperty("categoryID", catid);
		request.addProperty("offset", offset);
		request.addProperty("length", limit);
		request.addProperty(WSSoap.createSoapFilterInfo(filterInfo));
		try {
			WebService ws = new WebService(endPoint, nameSpace);
			ws.setDebug(WSHelper.debug);
			GDSoap response = ws.call("getCategoryArtistFilteredPaged",request);
			
			// These two dumps are written on every call whatever WSHelper.debug is set to, so with
			// debug on each dump appears twice.
			Log.d(this.getClass().getSimpleName(), "request=" + ws.getRequestDump());
			Log.d(this.getClass().getSimpleName(), "response=" + ws.getResponseDump());
			
			if (WSHelper.debug) {
				Log.d(this.getClass().getSimpleName(), "request=" + ws.getRequestDump());
				Log.d(this.getClass().getSimpleName(), "response=" + ws.getResponseDump());
			}			
			
			if (response != null && response.getProperties() != null) {
				Log.i(this.getClass().getName(), "response not null");
				for (GDSoapProperty r : response.getProperties()) {
					category = this.bindCategoryInfo(r);
				}
			}else{
				Log.i(this.getClass().getName(), "response is null");
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getCategoryArtistFilteredPaged: The server return null object!");
		}
		return category;
	}

	/**
	 * Unlike the other fetchers, the filter here is built from the subscription plan IDs rather
	 * than from a FilterInfo.
	 */
	public CategoryInfo getCategoryItemBySubItemTypeFilteredPaged(String lang,
			int catid, List<String> subItemType, int[] subscriptionPlanIDs, int offset, int limit) {
		CategoryInfo c = null;
		DLog.d("CategoryInfoWS", "getCategoryItemBySubItemTypeFilteredPaged");
		GDSoap request = new GDSoap();
		request.addProperty("languageType", lang);
		request.addProperty("categoryID", catid);
		// Adds one repeated subItemType property per list entry, in list order; an empty list
		// sends none. This runs outside the try, so a null list throws NullPointerException to the
		// caller instead of returning null.
		for (int i = 0; i < subItemType.size(); i++) request.addProperty("subItemType", subItemType.get(i));
		request.addProperty("offset", offset);
		request.addProperty("length", limit);
		request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));
	
		try {
			WebService ws = new WebService(endPoint, nameSpace);
			ws.setDebug(WSHelper.debug);
			GDSoap response = ws.call("getCategoryItemBySubItemTypeFilteredPaged", request);
			
			if (WSHelper.debug) {
				Log.d("CategoryInfoWS", "request=" + ws.getRequestDump());
				Log.d("CategoryInfoWS", "response=" + ws.getResponseDump());
			}
			
			if (response != null && response.getProperties() != null) {
				for (GDSoapProperty r : response.getProperties()) {
					c = this.bindCategoryInfo(r);
				}
			}
		} catch (Exception e) {
			System.err.println("getCategoryItemBySubItemTypeFilteredPaged: The server return null object!");
		}
		return c;
	}

	/**
	 * Builds a CategoryInfo from one reply property. Every child named as a collection is bound
	 * and appended, so repeated albumInfoCollection children each add one album. Product children
	 * add everything bindProductInfo returns. Scalar fields are then read from the same property
	 * by name.
	 */
	private static CategoryInfo bindCategoryInfo(GDSoapProperty g) {
		CategoryInfo category = new CategoryInfo();
		for (GDSoapProperty p : g.getProperties()) {
			if ("albumInfoCollection".equals(p.getName())) {
				AlbumInfo albumInfo = WSBinder.bindAlbumInfo(p);
				category.getAlbumInfoCollection().add(albumInfo);
			} else if ("artistInfoCollection".equals(p.getName())) {
				ArtistInfo artistInfo = WSBinder.bindArtistInfo(p);
				category.getArtistInfoCollection().add(artistInfo);
			} else if ("itemInfoCollection".equals(p.getName())) {
				ItemInfo itemInfo = WSBinder.bindItemInfo(p);
				category.getItemInfoCollection().add(itemInfo);
			} else if ("productInfoCollection".equals(p.getName())){
				category.getProductInfoCollection().addAll(WSBinder.bindProductInfo(p));
			}
		}
		category.setAltName(g.getStringProperty("altName"));
		category.setCategoryType(g.getStringProperty("categoryType"));
		category.setLanguageType(g.getStringProperty("languageType"));
		category.setName(g.getStringProperty("name"));
		category.setCategoryID(g.getIntProperty("categoryID"));
		category.setModifyUser(g.getIntProperty("modifyUser"));
		category.setCreateDate(g.getDateProperty("createDate"));
		category.setModifyDate(g.getDateProperty("modifyDate"));
		try {
			// A missing or unbindable pagination element is ignored, leaving the CategoryInfo's
			// pagination at its default.
			category.setPagination(WSBinder.bindPagination(g.getProperty("pagination")));
		} catch (Exception e) {
		}
		return category;
	}
	
	
	/**
	 * Ignores this instance's endpoint and builds a new CategoryInfoWS from Config. It requests
	 * offset 1 and length 10 of "MP3-FTD" items and returns whatever that call returns, null
	 * included.
	 */
	public CategoryInfo getCategoryByCatId(int MCatId){
		List<String> subItemType = new ArrayList<>();
		subItemType.add("MP3-FTD");
		CategoryInfo c = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/")
		.getCategoryItemBySubItemTypeFilteredPaged(Config.getLanguageType(), MCatId, subItemType, Config.subscriptionPlanIDs, 1, 10);
		
		return c;
	}
	
	public List<ItemInfo> getCategoryListByCatId(int MCatId){
		List<String> subItemType = new ArrayList<>();
		subItemType.add("MP3-FTD");
		CategoryInfo c = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/")
		.getCategoryItemBySubItemTypeFilteredPaged(Config.getLanguageType(), MCatId, subItemType, Config.subscriptionPlanIDs, 1, 10);
		// Null here means the lookup failed; a found category with no items yields its own
		// collection.
		if(c!=null) return c.getItemInfoCollection();
		return null;
	}
}
