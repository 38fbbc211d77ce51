/*
 * Gives screens a facade over the album, category, item and rating services. It fills in the
 * language, subscription plans and fixed item types from Config and uses a page length of 10.
 * Covers are cached as <albumID>.jpg in the album cache folder. A static list, separate from the
 * one in AlbumInfoWS, holds IDs whose download failed so that later requests skip them. Downloads
 * run either synchronously or on minimum-priority threads that report each saved cover through
 * AlbumImgListener.
 */
package com.gd.digi.music.play.ws;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.androidquery.callback.ImageOptions;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.ws.impl.RateLogWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.RateLog;
import com.gd.digi.music.play.ws.service.RateLogService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AlbumWS {
	// Album IDs whose cover failed to download; they are not requested again
	private static List<Integer> ABSCENTALBUMIMGS = Collections.synchronizedList(new ArrayList<Integer>());
	/**
	 * Each client reads the connection string when the instance is created, so a later change in
	 * Config does not reach an existing AlbumWS.
	 */
	AlbumInfoWS albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
	CategoryInfoWS categoryInfoWS = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
	RateLogService rateLogWS = new RateLogWS();

	ItemInfoWS itemInfoWS = new ItemInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");

	/**
	 * FTD goes into the filter and MP3-FTD into the sub item types. For example, offset 30
	 * requests 10 albums starting at 30.
	 */
	public List<AlbumInfo> getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(int offset) {
		List<String> subItemTypes = new ArrayList<String>();
		List<String> itemTypes = new ArrayList<String>();
		itemTypes.add("FTD");
		subItemTypes.add("MP3-FTD");
		
		List<AlbumInfo> albumInfos = albumInfoWS.getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(
				Config.getLanguageType(), Arrays.asList(Config.language.getArtistRegionCodes()), itemTypes, subItemTypes, Config.subscriptionPlanIDs, offset, 10);

		return albumInfos;
	}

	/**
	 * The list named subItemTypes is passed as the filter's item type list and applied, together
	 * with the plan IDs, to the featured albums category.
	 */
	public CategoryInfo getCategoryAlbumPaged(int offset) {
		List<String> subItemTypes = new ArrayList<String>();
		subItemTypes.add("FTD");

		FilterInfo info = new FilterInfo();
		info.setItemTypeList(subItemTypes);
		info.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);
		CategoryInfo albums = categoryInfoWS.getCategoryAlbumFilteredPaged(
		        Config.getLanguageType(), Config.getFeaturedAlbumsCategoryID(), offset, 10, info);

		return albums;
	}

	/**
	 * Searches album names for key, limited to MP3-FTD, 10 per page. It returns null on failure,
	 * just as searchAlbumBySubItemTypeFilteredPaged does.
	 */
	public List<AlbumInfo> searchAlbumBySubItemTypePaged(String key, int offset) {
		List<String> subItemTypes = new ArrayList<String>();
		subItemTypes.add("MP3-FTD");
		
		List<AlbumInfo> items = albumInfoWS.searchAlbumBySubItemTypeFilteredPaged(Config.getLanguageType(),
				"NAME", subItemTypes, key, Config.subscriptionPlanIDs, offset, 10);
		return items;
	}

	/**
	 * Wraps one RateLog with the member, the album ID as rate ID, the value, an empty type and the
	 * current time, and returns the service's boolean result. rateItem and rateArtist build the
	 * same record and differ only in the service method they call.
	 */
	public boolean rateAlbum(String rate, int albumId, int memberId) {
		ArrayList<RateLog> items = new ArrayList<RateLog>();
		RateLog item = new RateLog();
		item.setMemberID(memberId);
		item.setRateID(albumId);
		item.setValue(rate);
		item.setType("");
		item.setRateDate(new Date());
		items.add(item);
		boolean result = rateLogWS.rateAlbum(items);
		return result;
	}
	
	public boolean rateItem(String rate, int itemId, int memberId) {
		ArrayList<RateLog> items = new ArrayList<RateLog>();
		RateLog item = new RateLog();
		item.setMemberID(memberId);
		item.setRateID(itemId);
		item.setValue(rate);
		item.setType("");
		item.setRateDate(new Date());
		items.add(item);
		boolean result = rateLogWS.rateItem(items);
		return result;
	}
	
	public boolean rateArtist(String rate, int artistId, int memberId) {
		ArrayList<RateLog> items = new ArrayList<RateLog>();
		RateLog item = new RateLog();
		item.setMemberID(memberId);
		item.setRateID(artistId);
		item.setValue(rate);
		item.setType("");
		item.setRateDate(new Date());
		items.add(item);
		boolean result = rateLogWS.rateArtist(items);
		return result;
	}
	
	public List<ItemInfo> getAlbumItemBySubItemTypePaged(int albumId, int offset) {
		List<String> subItemTypes = new ArrayList<String>();
		subItemTypes.add("MP3-FTD");

		List<ItemInfo> items = itemInfoWS.getAlbumItemBySubItemTypeFilteredPaged(Config.getLanguageType(), albumId, subItemTypes, Config.subscriptionPlanIDs, offset, 10);

		return items;
	}
	
	/**
	 * Downloads on the calling thread every time, with no cache or failed-list check, to
	 * <albumId>.jpg. For albumId 42 and size 240 the path is album/42-240.jpg under the image base
	 * URL. Returns the decoded file, or null if the download reports failure or anything throws.
	 */
	public Bitmap getAlbumImg(int albumId, String size) {
		Bitmap bitmap = null;
		try {
			String url = "album/" + albumId + "-" + size + ".jpg";
			
			if (url != null) {
				boolean downloadStatus = FunctionUtil.simpleDownload(Config.getImageBaseURL()+url, Config.getCacheFolderImageAlbum() + albumId + ".jpg");
				if (downloadStatus) {
					bitmap = BitmapFactory.decodeFile(Config.getCacheFolderImageAlbum() + albumId + ".jpg");
				}
			}
		} catch (Exception e) {
			return null;
		}
		return bitmap;
	}
	
	/**
	 * Follows the same rule as AlbumInfoWS.getAlbumImg: only imgSize 1 triggers a fetch, and the
	 * bitmap appears on a later call once the file is saved.
	 */
	public Bitmap getAlbumImg(int albumId, int imgSize) {
		Bitmap bitmap = null;
		if (FunctionUtil.isExist(Config.getCacheFolderImageAlbum(), albumId)) {
			bitmap = BitmapFactory.decodeFile(Config.getCacheFolderImageAlbum() + albumId + ".jpg");
		}
		if (imgSize == 1 && bitmap == null) {
			if (!ABSCENTALBUMIMGS.contains(albumId)) {
				ArrayList<Integer> albumIDs = new ArrayList<Integer>();
				albumIDs.add(albumId);
				getAlbumImgWS(albumIDs, null);
			}
			
		}
		return bitmap;
	}
	
	/**
	 * Looks up the JPG-240X240-ALBUM path in the background. onPostExecute, on the main thread,
	 * only logs the full URL and the cache path, and neither downloads nor stores the image.
	 */
	private void getAlbumImageAsync(final int albumID) {
		AsyncTask<Void, Void, String> getAlbumInfoTask = new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected String doInBackground(Void... params) {
				AlbumInfoWS _albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
				String result = _albumInfoWS.getAlbumImage(Config.getLanguageType(), "JPG-240X240-ALBUM", albumID);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				ImageOptions options = new ImageOptions();
				options.round = 100;
				
				DLog.e("result " + Config.getImageBaseURL() + result, Config.getCacheFolderImageAlbum() + albumID + ".jpg" );
			}
		};
		getAlbumInfoTask.execute();
	}

	public interface AlbumImgListener {
		public void complete();
	}

	/**
	 * Fetches one album's JPG-60X68-ALBUM path and downloads it. Unlike getAlbumImgWS it checks
	 * neither the cache nor the failed list first, so every call queries the service. A failure
	 * still adds the ID to the failed list.
	 */
	public void getAlbumImgURL(Integer albumID, AlbumImgListener _listener) {
		final Integer albumID_ = albumID;
		final AlbumImgListener listener = _listener;

		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				AlbumInfoWS _albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
				boolean downloadFail = false;					
				String urlPath = _albumInfoWS.getAlbumImage(Config.getLanguageType(), "JPG-60X68-ALBUM", albumID_);
				if (urlPath != null) {
					downloadFail = !FunctionUtil.simpleDownload(Config.getImageBaseURL() + urlPath, Config.getCacheFolderImageAlbum() + String.valueOf(albumID_) + ".jpg");
				} else {
					downloadFail = true;
				}
				if (downloadFail) {
					if (!ABSCENTALBUMIMGS.contains(albumID_)) {
						// If the resource is failed to download,
						// we block it up to wasting the resources.
						ABSCENTALBUMIMGS.add(albumID_);
					}
				} else {
					if (listener != null) {
						listener.complete();						
					}					
				}	
			}
		});
		loadingThread.setPriority(Thread.MIN_PRIORITY);
		loadingThread.start();		
	}

	/**
	 * Batch version that uses the JPG-240X240-ALBUM code, with the language fixed to EN_US instead
	 * of read from Config. Cached and failed IDs are skipped, and the listener fires once per
	 * saved cover on the worker thread.
	 */
	public void getAlbumImgWS(ArrayList<Integer> albumIDs, AlbumImgListener _listener) {
		final ArrayList<Integer> albumIDs_ = albumIDs;
		final AlbumImgListener listener = _listener;

		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				AlbumInfoWS _albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");

				for (int i = 0; i < albumIDs_.size(); i++) {
					int albumID = albumIDs_.get(i);
					boolean downloadFail = false;					
					Log.d(getClass().getSimpleName(), "Starting to download album cover (id=" + albumID + ")");

					if (!ABSCENTALBUMIMGS.contains(albumID)
							&& !FunctionUtil.isExist(Config.getCacheFolderImageAlbum(), albumID)) {
						String urlPath = _albumInfoWS.getAlbumImage("EN_US", "JPG-240X240-ALBUM", albumID);
						if (urlPath != null) {
							downloadFail = !FunctionUtil.simpleDownload(Config.getImageBaseURL() + urlPath, Config.getCacheFolderImageAlbum() + albumID + ".jpg");
						} else {
							downloadFail = true;
						}
						if (downloadFail) {
							if (!ABSCENTALBUMIMGS.contains(albumID)) {
								// If the resource is failed to download,
								// we block it up to wasting the resources.
								ABSCENTALBUMIMGS.add(albumID);
							}
						} else {
							if (listener != null) {
								listener.complete();						
							}					
						}									
					}
				}
			}

		});
		// The method returns at once, so progress shows only through the listener or the files in
		// the cache folder.
		loadingThread.setPriority(Thread.MIN_PRIORITY);
		loadingThread.start();		
		DLog.d(getClass().getSimpleName(), "Started to download Album images with priority=" + loadingThread.getPriority());
	}
}
