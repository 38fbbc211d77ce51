/*
 * Wraps a set of SOAP operations on the album service and adds a background cover-image downloader
 * backed by a file cache. Each query method builds a GDSoap request, opens a new WebService on
 * endPoint and nameSpace, calls the named operation and turns the response properties into strings
 * or AlbumInfo objects through WSBinder. Failures are logged and end in null instead of
 * propagating. Covers are read from Config.getCacheFolderImageAlbum() as <albumID>.jpg. When one
 * is missing, a minimum-priority thread fetches it, and IDs that fail go into a static list shared
 * by all instances so that later calls skip them.
 */
package com.gd.digi.music.play.ws;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.ws.object.AlbumInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class AlbumInfoWS {
	private String endPoint;
	private String nameSpace;

	public AlbumInfoWS(String endPoint, String nameSpace) {
		// The service name is appended with no separator, so any separator must already end the
		// endPoint argument.
		this.endPoint = endPoint + "AlbumInfoWS";
		this.nameSpace = nameSpace;
	}

	/**
	 * Returns the image path the service gives for one album and size code, or null when the call
	 * throws, returns null or has no properties. The path is relative, and the downloaders prefix
	 * it with Config.getImageBaseURL().
	 */
	public String getAlbumImage(String lang, String sizeAlbum, int albumID) {

		GDSoap request = new GDSoap();
		request.addProperty("languageType", lang); // or EN_US
		request.addProperty("attributeType", sizeAlbum); // jpg128x128Album
		request.addProperty("albumID", albumID);

		Log.d(getClass().getSimpleName(), "languageType=" + lang + " attributeType=" + sizeAlbum + " albumID=" + albumID);

		String ret = null;
		try {
			WebService webService = new WebService(this.endPoint, this.nameSpace);
			webService.setDebug(WSHelper.debug);
			GDSoap response = webService.call("getAlbumImage", request);
			if (response != null && response.getProperties() != null) {
				Collection<GDSoapProperty> gdsoapProperty = response.getProperties();
				// Each property overwrites ret, so with several properties the value of the last
				// one is returned.
				for (GDSoapProperty property : gdsoapProperty) {
					ret = property.getValue();
				}
			}
		} catch (Exception e) {
			// Any exception, network or parsing, ends here, and the caller only sees null.
			Log.e(getClass().getSimpleName(), "getAlbumImage: The server return null object!");
		}
		return ret;
	}

	/**
	 * Returns the first property that WSBinder turns into a non-null AlbumInfo. It returns null if
	 * none binds, if the response is empty or if the call throws.
	 */
	public AlbumInfo getAlbumInfo(String languageType, int albumID) {

		GDSoap request = new GDSoap();
		request.addProperty("languageType", languageType);
		request.addProperty("albumID", albumID);

		AlbumInfo ret = null;
		try {
			WebService webService = new WebService(this.endPoint, this.nameSpace);
			webService.setDebug(WSHelper.debug);
			GDSoap response = webService.call("getAlbumInfo", request);
			if (response != null && response.getProperties() != null) {
				Collection<GDSoapProperty> gdsoapProperty = response.getProperties();
				for (GDSoapProperty property : gdsoapProperty) {
					ret = WSBinder.bindAlbumInfo(property);
					// The first property that binds to an album wins
					if (ret != null) {
						return ret;
					}
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getAlbumInfo: The server return null object!");
			return null;
		}
		return ret;
	}

	/**
	 * Fetches one page of an artist's albums, filtered by subscription plan. Returns null when the
	 * call throws or the response is null, and an empty list when the response has no properties.
	 * Otherwise it returns one entry per property, in response order.
	 */
	public List<AlbumInfo> getArtistAlbumFilteredPaged(String languageType, int artistID, int[] subscriptionPlanIDs, int offset, int length) {

		GDSoap request = new GDSoap();
		request.addProperty("languageType", languageType);
		request.addProperty("artistID", artistID);
		request.addProperty("offset", offset);
		request.addProperty("length", length);
		request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));

		List<AlbumInfo> ret = null;
		try {
			WebService webService = new WebService(this.endPoint, this.nameSpace);
			webService.setDebug(WSHelper.debug);
			GDSoap response = webService.call("getArtistAlbumFilteredPaged", request);
			if (response != null) {
				// The list exists before binding starts, so an exception thrown while binding
				// leaves a partly filled list that is still returned after the catch.
				ret = new ArrayList<AlbumInfo>();
				if (response.getProperties() != null) {
					Collection<GDSoapProperty> gdsoapProperty = response.getProperties();
					for (GDSoapProperty property : gdsoapProperty) {
						ret.add(WSBinder.bindAlbumInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getArtistAlbumFilteredPaged: The server return null object!");
		}
		return ret;
	}

	/**
	 * Text search on the attribute named by albumSearchTypeCode (AlbumWS passes NAME), limited to
	 * the given sub item types. The null and empty results follow the same rules as
	 * getArtistAlbumFilteredPaged.
	 */
	public List<AlbumInfo> searchAlbumBySubItemTypeFilteredPaged(String languageType, String albumSearchTypeCode, Collection<String> subItemTypes, String searchTxt, int[] subscriptionPlanIDs, int offset, int length) {

		GDSoap request = new GDSoap();
		request.addProperty("languageType", languageType);
		request.addProperty("attributeType", albumSearchTypeCode);
		request.addProperty("searchTxt", searchTxt);
		request.addProperty("offset", offset);
		request.addProperty("length", length);
		// Each sub item type is sent as its own repeated subItemType property, and the block is
		// skipped when WSHelper.isSet rejects the collection.
		if (WSHelper.isSet(subItemTypes)) {
			for (String subItemType : subItemTypes) {
				request.addProperty("subItemType", subItemType);
			}
		}
		request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));

		List<AlbumInfo> ret = null;
		try {
			WebService webService = new WebService(this.endPoint, this.nameSpace);
			webService.setDebug(WSHelper.debug);
			GDSoap response = webService.call("searchAlbumBySubItemTypeFilteredPaged", request);
			if (response != null) {
				ret = new ArrayList<AlbumInfo>();
				if (response.getProperties() != null) {
					Collection<GDSoapProperty> gdsoapProperty = response.getProperties();
					for (GDSoapProperty property : gdsoapProperty) {
						ret.add(WSBinder.bindAlbumInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "searchAlbumBySubItemTypeFilteredPaged: The server return null object!");
		}
		return ret;
	}

	/**
	 * Works like the sub item type search but takes several search texts, each sent as a repeated
	 * searchTxt property.
	 */
	public Collection<AlbumInfo> searchAlbumByAlphabetSubItemTypeFiltered(String languageType, Collection<String> subItemTypes, Collection<String> searchTxts, int[] subscriptionPlanIDs, int offset, int length) {

		GDSoap request = new GDSoap();
		request.addProperty("languageType", languageType);
		request.addProperty("offset", offset);
		request.addProperty("length", length);
		if (WSHelper.isSet(searchTxts)) {
			for (String s : searchTxts) {
				request.addProperty("searchTxt", s);
			}
		}
		if (WSHelper.isSet(subItemTypes)) {
			for (String subItemType : subItemTypes) {
				request.addProperty("subItemType", subItemType);
			}
		}
		request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));

		ArrayList<AlbumInfo> ret = null;
		try {
			WebService webService = new WebService(this.endPoint, this.nameSpace);
			webService.setDebug(WSHelper.debug);
			GDSoap response = webService.call("searchAlbumByAlphabetSubItemTypeFiltered", request);
			if (response != null) {
				ret = new ArrayList<AlbumInfo>();
				if (response.getProperties() != null) {
					Collection<GDSoapProperty> gdsoapProperty = response.getProperties();
					for (GDSoapProperty property : gdsoapProperty) {
						ret.add(WSBinder.bindAlbumInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "searchAlbumBySubItemTypeFilteredPaged: The server return null object!");
		}
		return ret;
	}

	/**
	 * Fetches a page of new release albums. langItemTypeList supplies the subItemType properties,
	 * while itemTypeList goes into the filter together with the plan IDs.
	 */
	public List<AlbumInfo> getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(String languageType, Collection<String> artistRegion, Collection<String> itemTypeList, Collection<String> langItemTypeList, int[] subscriptionPlanIDs, int offset, int length) {
		DLog.e(getClass().getSimpleName(), "getNewReleaseAlbumByArtistRegionSubItemTypeFiltered2");
		GDSoap request = new GDSoap();
		request.addProperty("languageType", languageType);
		request.addProperty("offset", offset);
		request.addProperty("length", length);

		// langItemTypeList is iterated without a null check, so it must not be null. An empty list
		// sends no subItemType.
		for (String subItemType : langItemTypeList) {
			request.addProperty("subItemType", subItemType);
		}

		// A null or empty region list sends no lArtistRegion property at all.
		if (artistRegion != null && !artistRegion.isEmpty()) {
			for (String subArtistRegion : artistRegion) {
				request.addProperty("lArtistRegion", subArtistRegion);
			}
		}

		request.addProperty(WSSoap.createSoapFilterInfo(itemTypeList, null, subscriptionPlanIDs));

		List<AlbumInfo> ret = null;
		try {
			WebService webService = new WebService(this.endPoint, this.nameSpace);
			webService.setDebug(WSHelper.debug);
			GDSoap response = webService.call("getNewReleaseAlbumByArtistRegionSubItemTypeFiltered", request);
			if (response != null) {
				ret = new ArrayList<AlbumInfo>();
				if (response.getProperties() != null) {
					Collection<GDSoapProperty> gdsoapProperty = response.getProperties();
					for (GDSoapProperty property : gdsoapProperty) {
						ret.add(WSBinder.bindAlbumInfo(property));
					}
				}
			}
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "getNewReleaseAlbumByArtistRegionSubItemTypeFiltered: The server return null object!");
		}
		return ret;
	}

	// Album IDs whose cover failed to download; they are not requested again
	private static List<Integer> ABSCENTALBUMIMGS = Collections.synchronizedList(new ArrayList<Integer>());

	/**
	 * Returns the cached cover, or null if it is not cached yet. When imgSize is 1 and nothing is
	 * cached, it also starts a background fetch through getAlbumImgWS unless the ID is in the
	 * failed list. The file lands in the cache later, so the caller must ask again to get the
	 * bitmap. For any other imgSize a cache miss just returns null.
	 */
	public Bitmap getAlbumImg(int albumId, int imgSize) {
		DLog.e("AlbumWS", "getAlbumImg, albumId=" + albumId + ", type=" + imgSize);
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
	 * Same as the two-argument version, but the background download gets urlPath as its URL path
	 * instead of asking the service for one.
	 */
	public Bitmap getAlbumImg(int albumId, int imgSize, String urlPath) {
		DLog.e("AlbumWS", "getAlbumImg, albumId=" + albumId + ", type=" + imgSize);
		Bitmap bitmap = null;
		if (FunctionUtil.isExist(Config.getCacheFolderImageAlbum(), albumId)) {
			bitmap = BitmapFactory.decodeFile(Config.getCacheFolderImageAlbum() + albumId + ".jpg");
		}
		if (imgSize == 1 && bitmap == null) {
			if (!ABSCENTALBUMIMGS.contains(albumId)) {
				ArrayList<Integer> albumIDs = new ArrayList<Integer>();
				albumIDs.add(albumId);
				getAlbumImg(albumIDs, null, urlPath);
			}
		}
		return bitmap;
	}

	/**
	 * Convenience call for a page of 10 new releases for the configured language, artist regions
	 * and plans, using item type FTD and sub item type MP3-FTD. For example, offset 20 sends
	 * offset 20 and length 10.
	 */
	public List<AlbumInfo> getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(int offset) {
		DLog.e(getClass().getSimpleName(), "getNewReleaseAlbumByArtistRegionSubItemTypeFiltered");

		List<String> subItemTypes = new ArrayList<String>();
		List<String> itemTypes = new ArrayList<String>();
		itemTypes.add("FTD");
		subItemTypes.add("MP3-FTD");

		// The instance is built fresh from Config, so this object's own endPoint and nameSpace are
		// not used.
		AlbumInfoWS webService = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
		// itemTypes fills the filter and subItemTypes the subItemType properties, following the
		// parameter order of the seven-argument overload.
		List<AlbumInfo> albumInfos = webService.getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(
				Config.getLanguageType(), Arrays.asList(Config.language.getArtistRegionCodes()), itemTypes, subItemTypes, Config.subscriptionPlanIDs, offset, 10);

		return albumInfos;
	}

	public List<AlbumInfo> getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(int offset, int length) {
		DLog.e(getClass().getSimpleName(), "getNewReleaseAlbumByArtistRegionSubItemTypeFiltered");

		List<String> subItemTypes = new ArrayList<String>();
		List<String> itemTypes = new ArrayList<String>();
		itemTypes.add("FTD");
		subItemTypes.add("MP3-FTD");

		AlbumInfoWS webService = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
		List<AlbumInfo> albumInfos = webService.getNewReleaseAlbumByArtistRegionSubItemTypeFiltered(
				Config.getLanguageType(), Arrays.asList(Config.language.getArtistRegionCodes()), itemTypes, subItemTypes, Config.subscriptionPlanIDs, offset, length);

		return albumInfos;
	}
	
	/**
	 * Called on the download thread after each cover that is saved, not once per batch.
	 */
	public interface AlbumImgListener {
		public void complete();
	}

	/**
	 * Downloads covers for every ID in albumIDs from one shared URL, Config.getImageBaseURL() +
	 * urlPath, and saves each as <albumID>.jpg. IDs already cached or already failed are skipped.
	 * With a null urlPath no request is made, and every remaining ID is marked failed.
	 */
	public void getAlbumImg(ArrayList<Integer> albumIDs, AlbumImgListener _listener, String urlPath) {
		// The arguments are copied into final locals so the Runnable can capture them. The list is
		// read later on the worker thread, so the caller should not change it after this call.
		final ArrayList<Integer> albumIDs_ = albumIDs;
		final AlbumImgListener listener = _listener;
		final String path = urlPath;

		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < albumIDs_.size(); i++) {
					int albumID = albumIDs_.get(i);
					boolean downloadFail = false;
					Log.d(getClass().getSimpleName(), "Starting to download album cover (id=" + albumID + ")");
					// Both checks are made on the worker, so an ID cached or failed after the call
					// was queued is still skipped.
					if (!ABSCENTALBUMIMGS.contains(albumID)
							&& !FunctionUtil.isExist(Config.getCacheFolderImageAlbum(), albumID)) {
						if (path != null) {
							downloadFail = !FunctionUtil.simpleDownload(Config.getImageBaseURL() + path, Config.getCacheFolderImageAlbum() + albumID
									+ ".jpg");
						} else {
							downloadFail = true;
						}
						Log.d(getClass().getSimpleName(), "urlPath=>" + Config.getImageBaseURL() + path);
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
		// Minimum priority keeps the downloads from competing with foreground threads. start
		// returns at once, so the caller does not wait on the network.
		loadingThread.setPriority(Thread.MIN_PRIORITY);
		loadingThread.start();
		Log.d(getClass().getSimpleName(), "Started to download Album images with priority=" + loadingThread.getPriority());
	}

	/**
	 * Works like the urlPath overload but asks getAlbumImage for each missing ID's own path with
	 * the jpg128x128Album code, reusing one service instance for the whole list. A null path or a
	 * failed download puts the ID into the failed list. Nothing in this class removes entries, so
	 * the ID stays blocked for as long as the class is loaded.
	 */
	public void getAlbumImgWS(ArrayList<Integer> albumIDs, AlbumImgListener _listener) {
		final ArrayList<Integer> albumIDs_ = albumIDs;
		final AlbumImgListener listener = _listener;

		Thread loadingThread = new Thread(new Runnable() {
			@Override
			public void run() {
				AlbumInfoWS webService = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
				for (int i = 0; i < albumIDs_.size(); i++) {
					int albumID = albumIDs_.get(i);
					boolean downloadFail = false;
					Log.d(getClass().getSimpleName(), "Starting to download album cover (id=" + albumID + ")");
					if (!ABSCENTALBUMIMGS.contains(albumID)
							&& !FunctionUtil.isExist(Config.getCacheFolderImageAlbum(), albumID)) {
						String urlPath = webService.getAlbumImage(Config.getLanguageType(), "jpg128x128Album", albumID);
						if (urlPath != null) {
							downloadFail = !FunctionUtil.simpleDownload(Config.getImageBaseURL() + urlPath, Config.getCacheFolderImageAlbum() + albumID
									+ ".jpg");
						} else {
							downloadFail = true;
						}
						Log.d(getClass().getSimpleName(), "urlPath=>" + Config.getImageBaseURL() + urlPath);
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
		loadingThread.setPriority(Thread.MIN_PRIORITY);
		loadingThread.start();
		Log.d(getClass().getSimpleName(), "Started to download Album images with priority=" + loadingThread.getPriority());
	}
}
