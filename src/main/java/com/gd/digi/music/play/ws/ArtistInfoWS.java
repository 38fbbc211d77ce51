package com.gd.digi.music.play.ws;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper class for calling ArtistInfoWS web-service
 * @see com.gd.digi.music.play.ws.object.ArtistInfo
 */
public class ArtistInfoWS {

    private String endPoint;
    private String nameSpace;
    private static final String methodSearchArtistBySubtypeFilteredPaged = "searchArtistBySubItemTypeFilteredPaged";
    private static final String methodSearchArtistByAlphabetSubItemTypeFiltered= "searchArtistByAlphabetSubItemTypeFiltered";
    private static final String methodSearchArtistByNameGenderSubItemTypeFilteredPaged = "searchArtistByNameGenderSubItemTypeFilteredPaged";
    private static final String methodGetArtistInfo = "getArtistInfo";
    private static final String methodgetArtistImage = "getArtistImage";
    /**
     * Process-wide skip list of artist IDs whose image lookup or download failed; entries are
     * never removed, so such an artist is not retried until the process restarts. It is read by
     * the caller's thread and written by download threads, so it is a synchronized list.
     */
    private static List<Integer> ABSCENTARTISTIMGS = Collections.synchronizedList(new ArrayList<Integer>());
    CategoryInfoWS categoryInfoWS = new CategoryInfoWS(Config.getConnectString_MobileClient(),"http://ws.musicstore.example/");

    /**
     * Constructor for ArtistInfoWS. Messages will be sent as SOAP messages to the endpoint specified.
     * @param endPoint The web end point base; "ArtistInfoWS" is appended to it.
     * @param nameSpace The namespace to use for messages.
     *
     */
    public ArtistInfoWS(String endPoint, String nameSpace) {
        // The suffix is appended with no separator, so endPoint must already end with the path
        // delimiter the service expects.
        this.endPoint = endPoint + "ArtistInfoWS";
        this.nameSpace= nameSpace;
    }

    /**
     * Searches artists.
     *
     * @param languageType      The language type.
     * @param searchBy          The attribute the search text is matched against.
     * @param subItemTypeList   Sub-type list of the items relating to the artist
     * @param searchText        The search text
     * @param subscriptionPlanIDs    Filter items by specified subscription plan IDs.
     * @param offset			The index of the first returned item.
     * @param count				The number of items to be returned.
     *
     * @return A list of artist satisfying the search criteria, or null on failure.
     *
     * @see ArtistInfo
     */
    public List<ArtistInfo> searchArtistBySubItemTypeFilteredPaged(String languageType, String searchBy, List<String> subItemTypeList, String searchText, int[] subscriptionPlanIDs, int offset, int count) {

        GDSoap request = new GDSoap();
        request.addProperty("languageType",languageType);
        request.addProperty("attributeType",searchBy);
        request.addProperty("searchTxt", searchText);
        request.addProperty("offset", offset);
        request.addProperty("length", count);
        // Each sub-type is sent as a repeated "subItemType" element; an empty list sends none, and
        // a null list throws before the call is made.
        for(String stp:subItemTypeList) {
            request.addProperty("subItemType", stp);
        }
        request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));
        List<ArtistInfo> result = null;
        try {
            WebService service = new WebService(endPoint, nameSpace);
            service.setDebug(WSHelper.debug);
            result = this.convert2ArtistInfoList(service.call(methodSearchArtistBySubtypeFilteredPaged, request));
        } catch (XmlParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Search artists by first character using sub-type and filter.
     *
     * @param languageType      The language type.
     * @param subItemTypeList   A list of sub-type.
     * @param alpha				First characters of the artists to return.
     * @param subscriptionPlanIDs    Filter items by specified subscription plan IDs.
     * @param offset			The index of the first returned item.
     * @param count				The number of items to be returned.
     *
     * @return A list of artists satisfying the search criteria, or null on failure.
     *
     * @see ArtistInfo
     */

    public Collection<ArtistInfo> searchArtistByAlphabetSubItemTypeFiltered(String languageType, Collection<String> subItemTypeList, Collection<String> alpha, int[] subscriptionPlanIDs, int offset, int count) {
        GDSoap request = new GDSoap();
        request.addProperty("languageType", languageType);
        // Every string in alpha becomes its own "searchTxt" element, so several initials can be
        // searched in one request.
        for(String a:alpha) {
            request.addProperty("searchTxt", a);
        }
        request.addProperty("offset", offset);
        request.addProperty("length", count);
        for(String stp:subItemTypeList) {
            request.addProperty("subItemType", stp);
        }
        request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));
        List<ArtistInfo> result = null;
        try {
            WebService service = new WebService(endPoint, nameSpace);
            service.setDebug(WSHelper.debug);
            result = convert2ArtistInfoList(service.call(methodSearchArtistByAlphabetSubItemTypeFiltered, request));
        } catch (XmlParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Searches artists by gender with sub-type and filter.
     *
     * @param languageType       The language type.
     * @param subItemTypeList   A list of sub-type.
     * @param name	            Names of the artist; may be null or empty.
     * @param gender            Gender of the artist.
     * @param subscriptionPlanIDs    Filter items by specified subscription plan IDs.
     * @param offset			The index of the first returned item.
     * @param count				The number of items to be returned.
     *
     * @return A list of artists satisfying the search criteria, or null on failure.
     *
     * @see ArtistInfo
     */
    public Collection<ArtistInfo> searchArtistByNameGenderSubItemTypeFilteredPaged(String languageType, Collection<String> subItemTypeList, Collection<String> name, ArtistInfo.Gender gender, int[] subscriptionPlanIDs, int offset, int count) {

        GDSoap request = new GDSoap();
        request.addProperty("languageType", languageType);
        // Names are optional: a null or empty collection simply omits the "name" elements, unlike
        // gender, which must be non-null because toString() is called on it.
        if(name != null && !name.isEmpty()){
            for(String n:name) {
                request.addProperty("name", n);
            }
        }
        request.addProperty("gender", gender.toString());
        request.addProperty("offset", offset);
        request.addProperty("length", count);
        for(String stp:subItemTypeList) {
            request.addProperty("subItemType", stp);
        }
        request.addProperty(WSSoap.createSoapFilterInfo(subscriptionPlanIDs));

        List<ArtistInfo> result = null;
        try {
            WebService service = new WebService(endPoint, nameSpace);
            service.setDebug(WSHelper.debug);

            result = convert2ArtistInfoList(service.call(methodSearchArtistByNameGenderSubItemTypeFilteredPaged,request));
        } catch (XmlParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null only when the service returned no envelope; an envelope with no properties
     * gives an empty list, so callers can tell a failed call from zero matches.
     */
    private ArrayList<ArtistInfo> convert2ArtistInfoList(GDSoap result) {
        ArrayList<ArtistInfo> resultList = null;
        if (result != null) {
            resultList = new ArrayList<ArtistInfo>();

            if (result.getProperties() != null) {
                for (GDSoapProperty prop : result.getProperties()) {
                    resultList.add(WSBinder.bindArtistInfo(prop));
                }
            }
        }
        return resultList;
    }

    /**
     * Gets information of the specified artist.
     *
     *
     * @param languageType 		The language type.
     * @param artistID          Artist ID
     *
     * @return A object that contains information of the selected Artist, or null on failure.
     * @see ArtistInfo
     */
    public ArtistInfo getArtistInfo(String languageType, int artistID) {
        GDSoap request = new GDSoap();
        request.addProperty("languageType",languageType);
        request.addProperty("artistID",artistID);
        ArtistInfo result = null;
        try {
            WebService service = new WebService(endPoint, nameSpace);
            service.setDebug(WSHelper.debug);
            GDSoap soap = service.call(methodGetArtistInfo, request);
            if(soap!=null) {
                if (soap.getProperties() != null) {
                    // If the response holds several properties, only the last one bound is
                    // returned.
                    for (GDSoapProperty prop : soap.getProperties()) {
                        result = WSBinder.bindArtistInfo(prop);
                    }
                }
            }
        } catch (XmlParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }

        return result;
    }
    public CategoryInfo getCategoryArtistPaged(int offset) {
        FilterInfo filterInfo = new FilterInfo();
        List<String> itempType =  new ArrayList<String>();
        itempType.add("FTD");
        filterInfo.setItemTypeList(itempType);
        filterInfo.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);
        // Uses a fixed page of 10 items of type "FTD"; the overload below takes the page size from
        // the caller.
        return categoryInfoWS.getCategoryArtistFilteredPaged(Config.getLanguageType(),Config.getFeaturedArtistsCategoryID(), offset, 10,filterInfo);
    }
    public CategoryInfo getCategoryArtistPaged(int offset,int defaultPageSize) {
        FilterInfo filterInfo = new FilterInfo();
        List<String> itempType =  new ArrayList<String>();
        itempType.add("FTD");
        filterInfo.setItemTypeList(itempType);
        filterInfo.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);
        return categoryInfoWS.getCategoryArtistFilteredPaged(Config.getLanguageType(),Config.getFeaturedArtistsCategoryID(), offset, defaultPageSize, filterInfo);
    }

    public interface ArtistImgListener{
        public void complete();
    }

    /**
     * 1. exist in cache folder (return the bitmap)
     * 2. not exist in cache folder (download in the background and return null)
     * @param artistInfo the artist whose image is wanted
     * @return bitmap
     */
    public Bitmap getArtistImg(ArtistInfo artistInfo) {
        Bitmap result ;
        // The cache is keyed only by artist ID with a ".jpg" suffix, so the same file serves every
        // image size a caller stored under that name.
        if(FunctionUtil.isExist(Config.getCacheFolderImageArtist(),artistInfo.getArtistID())) {
            result = BitmapFactory.decodeFile(Config.getCacheFolderImageArtist() + artistInfo.getArtistID() + ".jpg");
        }
        else
            result = null;
        // A cached file that fails to decode also yields null and falls through to a fresh
        // download, unless the ID is already on the skip list.
        if(result==null) {
            if(ABSCENTARTISTIMGS.contains(artistInfo.getArtistID())) {
                // no need to download
                return null;
            }
            ArrayList<Integer> artistIDs = new ArrayList<Integer>();
            artistIDs.add(artistInfo.getArtistID());
            // The download runs on a background thread, so this call still returns null; the
            // caller must ask again later to get the bitmap.
            getArtistImgWS(artistIDs,null);
        }

        return result;
    }

    public void getArtistImgWS(final ArrayList<Integer> artistIDs,final ArtistImgListener listener){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String urlPath;
                // A separate instance is created inside the thread, so the download never depends
                // on fields of the calling object.
                ArtistInfoWS webSerivce = new ArtistInfoWS(Config.getConnectString_MobileClient(),"http://ws.musicstore.example/");

                for (int i=0;i<artistIDs.size();i++) {
                    urlPath = null;
                    boolean success= false;
                    final int artistID = artistIDs.get(i);
                    Log.d(getClass().getSimpleName(),"Starting to download artist image (id="+artistID+")");
                    // The skip list and the cache are checked again per ID because another thread
                    // may have finished or failed that artist since the request was queued.
                    if(ABSCENTARTISTIMGS.contains(artistID)) {
                        Log.d(getClass().getSimpleName(),"ABSCENTARTISTIMGS contains artistID["+artistID+"]");
                        // no need to download
                        continue;
                    }
                    if(FunctionUtil.isExist(Config.getCacheFolderImageArtist(),artistID)){
                        Log.d(getClass().getSimpleName(),"FunctionUtil isExist");
                        continue;
                    }
                    ArtistInfo artistInfo = webSerivce.getArtistInfo(Config.getLanguageType(),artistID);
                    // a failed lookup is treated like a missing image
                    if (artistInfo != null && artistInfo.getImagePathMap() != null) {
                        List<ImagePathMap.Entry> entrys = artistInfo.getImagePathMap().getEntry();
                        for(int j = 0;j<entrys.size();j++){
                            ImagePathMap.Entry entry = entrys.get(j);
                            // If several entries carry this key, the last one wins because the
                            // loop does not break.
                            if(entry.getKey().equals("jpg128x128Artist")) {
                                urlPath = entry.getValue();
                            }
                        }
                    }
                    Log.d(getClass().getSimpleName(),"urlPath="+urlPath);
                    if(urlPath!=null) {
                        success = FunctionUtil.simpleDownload(Config.getImageBaseURL() + urlPath, Config.getCacheFolderImageArtist() + artistID + ".jpg");
                    }
                    // This logs "null" appended to the base URL when no path was found; it does
                    // not mean a request was made.
                    Log.d(getClass().getSimpleName(),"urlPath2=>"+Config.getImageBaseURL() + urlPath);
                    // The listener is told only about failures, once per failed ID; successful
                    // downloads never call complete(), so it cannot be used to wait for the whole
                    // batch.
                    if(!success) {
                        // add to the skip list
                        if (!ABSCENTARTISTIMGS.contains(artistID))
                            ABSCENTARTISTIMGS.add(artistID);
                        if(listener!=null) {
                            listener.complete();
                        }
                    }
                }

            }
        });
        // Minimum priority keeps bulk image fetching from competing with UI and playback threads.
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
        Log.d(getClass().getSimpleName(),"Started to download Artist images with priority="+t.getPriority());
    }

    /**
     * @param languageType the language type
     * @param attributeType the image attribute type
     * @param ArtistID the artist ID
     * @return the image path for the artist, or null on failure.
     */
    public String getArtistImage(String languageType, String attributeType, int ArtistID) {
        GDSoap request = new GDSoap();
        request.addProperty("languageType",languageType);
        request.addProperty("attributeType", attributeType);
        request.addProperty("artistID", ArtistID);
        String result = null;

        Log.d(getClass().getSimpleName(), "languageType=" + languageType + " attributeType=" + attributeType + " artistID=" + ArtistID);

        try {
            WebService service = new WebService(endPoint, nameSpace);
            service.setDebug(WSHelper.debug);
            GDSoap soap = service.call(methodgetArtistImage, request);
            if(soap!=null) {
                if (soap.getProperties() != null) {
                    Log.d(getClass().getSimpleName(), "here");
                    // Only the value of the last property is kept as the image path.
                    for (GDSoapProperty prop : soap.getProperties()) {
                        result = prop.getValue();
                    }
                }
            }

            Log.d(getClass().getSimpleName(), "path=" + result);
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "getArtistImage: The server return null object!");
        }

        return result;
    }

    


}
