/*
 * Supplies the home screen with data by wrapping several web-service clients created once per
 * HomeWS instance. Track lists come from CategoryInfoWS pages of "MP3-FTD" items, ten at a time,
 * filtered by Config.subscriptionPlanIDs. Banners come from the news service, and album art from
 * AlbumInfoWS. Playlists and playlist items come from the playlist services. Failed track lookups
 * turn into empty lists and failed inserts into false, so callers see no exceptions from those
 * paths.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.NewsInfo;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;
import com.gd.digi.music.play.ws.service.LibraryService;
import com.gd.digi.music.play.ws.service.MemberInfoService;
import com.gd.digi.music.play.ws.service.NewsInfoService;
import com.gd.digi.music.play.ws.service.PlayListService;
import com.gd.digi.music.play.ws.service.PlaylistItemService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeWS {
  
	CategoryInfoWS categoryInfoWS = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
	NewsInfoService newsWS = new NewsInfoWS();
	AlbumInfoWS albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
	MemberInfoService memberInfoWS = new MemberInfoWS();
	PlayListService playWS = new PlayListWS();
	LibraryService libraryWS = new LibraryWS();
	PlaylistItemService playListItemWS = new PlaylistItemWS();
	
	/**
	 * start is sent as the service offset, so paging is the caller's job, for example start 1,
	 * then 11, then 21 for pages of ten.
	 */
	public List<ItemInfo> getTopDownload(int start){
		List<String> subItemType = new ArrayList<String>();
		int max = 10;
		subItemType.add("MP3-FTD");
		Log.i("HomeWS", Config.getLanguageType()+":"+Config.getMostPopularCategoryID()+":"+subItemType+":"+Arrays.toString(Config.subscriptionPlanIDs)+":"+start+":"+max);
		CategoryInfo c = categoryInfoWS.getCategoryItemBySubItemTypeFilteredPaged(Config.getLanguageType(), Config.getMostPopularCategoryID(), subItemType, Config.subscriptionPlanIDs, start, max);
		if(c!=null) return c.getItemInfoCollection();
		Log.i("getTopDownload", "null");
		// A fresh empty list rather than null, so callers can iterate without a null check.
		return new ArrayList<ItemInfo>();
	}
	
	/**
	 * Same paging as getTopDownload but for the given category ID instead of the most-popular one.
	 */
	public List<ItemInfo> getPlaylistDetail(int start, int MCatId){
		List<String> subItemType = new ArrayList<String>();
		int max = 10;
		subItemType.add("MP3-FTD");
		Log.i("HomeWS", Config.getLanguageType()+":"+MCatId+":"+subItemType+":"+Arrays.toString(Config.subscriptionPlanIDs)+":"+start+":"+max);
		CategoryInfo c = categoryInfoWS.getCategoryItemBySubItemTypeFilteredPaged(Config.getLanguageType(), MCatId, subItemType, Config.subscriptionPlanIDs, start, max);
		if(c!=null) return c.getItemInfoCollection();
		Log.i("getPlaylistDetail", "null");
		return new ArrayList<ItemInfo>();
	}
	
	public String getTelcoHeader(String carrier) {
	
		String headerPath = null;
		
		// The banner key is the carrier name plus "_HomeLSHeaderBanner", and only one entry is
		// requested; the carrier "X" gives the key "X_HomeLSHeaderBanner".
		List<NewsInfo> newsList = newsWS.getNewsList(carrier + "_HomeLSHeaderBanner", "MobileClient", 1, 1);
		
		if(newsList.size() == 0) {
			// Null, not an empty string, signals that no banner was found.
			return headerPath;
		}
		
		NewsInfo ni = newsList.get(0);
		
		headerPath = Config.getImageBaseURL() + ni.getImagePath() +  ni.getImageName();
		Log.d("getHeader", "getImageName " + ni.getImageName());
		
		Log.d("getHeader", "headerPath " + headerPath);
		
		return headerPath;
	}
	
	public NewsInfo getNewsInfo(String path, int index) {
		
		
		// index selects which promo banner to fetch, one per request, from a channel named after
		// the current language.
		List<NewsInfo> newsList = newsWS.getNewsList("HomeLSPromoBanner", "MobileClient_" + Config.getLanguageType(), index, 1);
		
		if(newsList.size() == 0) {
			return null;
		}
		return newsList.get(0);
	}
	
	public String getAlbumImage(Integer id){
		return albumInfoWS.getAlbumImage(Config.getLanguageType(), "PNG-100X100-ALBUM", id);
	}

	public List<PlayList> getSharedlists() {
		// A new PlayListWS is built here instead of using the playWS field. The member ID is
		// turned into a string, and the first ten shared lists are requested.
		PlayListWS playWS = new PlayListWS();
		return playWS.getSharedPlayListByMemberID(SharedPreferenceUtil.getMemberID()+"", 1, 10);
	}
	
	public List<PlayList> getPrivatelists() {
		return playWS.getPlayListByLibraryID(Config.libraryId, 0, 0);
	}

	public boolean insertPlayListItem(List<PlayListItem> list) {
		boolean result = false;
		try {
			// Any exception from the insert is swallowed and reported as false.
			result = playListItemWS.insertPlayListItem(list);
		} catch (Exception e) {
		}
		
		return result;
	}
	
	
}
