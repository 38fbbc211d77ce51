/*
 * Facade over several web-service clients for the artist screens. Each list method supplies the
 * configured language type and subscription plans, uses a fixed page size of 10 and, where it
 * filters, limits results to the "FTD" item type. Image methods look up a relative path in the
 * artist's image map, download it from the image base URL into the artist cache folder as
 * <artistID>.jpg, then decode that file. Both image methods consult a static skip list of artist
 * IDs before downloading.
 */
package com.gd.digi.music.play.ws;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.ws.impl.RecommendedWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.FilterInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.ProductInfo;
import com.gd.digi.music.play.ws.object.RateLog;
import com.gd.digi.music.play.ws.service.RateLogService;
import com.gd.digi.music.play.ws.service.RecommendedService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArtistsWS {

    CategoryInfoWS categoryInfoWS = new CategoryInfoWS(Config.getConnectString_MobileClient(),"http://ws.musicstore.example/");
    ArtistInfoWS artistInfoWS = new ArtistInfoWS(Config.getConnectString_MobileClient(),"http://ws.musicstore.example/");
    RateLogService rateLogWS = new com.gd.digi.music.play.ws.impl.RateLogWS();
    RecommendedService recommendedWS = new RecommendedWS();
    /**
     * Static, so shared by every instance. If an ID is listed here, the two-argument getArtistImg
     * returns null at once, and the one-argument one still returns a cached file but never
     * downloads.
     */
    private static ArrayList<Integer> ABSCENTARTISTIMGS = new ArrayList<Integer>();
    AlbumInfoWS albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(),"http://ws.musicstore.example/");
    ItemInfoWS itemInfoWS = new ItemInfoWS(Config.getConnectString_MobileClient(),"http://ws.musicstore.example/");
    /**
     * Returns one page of the featured-artists category. The offset is the index of the first
     * entry, so an offset of 20 asks for entries 20 to 29.
     */
    public CategoryInfo getCategoryArtistPaged(int offset) {
        FilterInfo filterInfo = new FilterInfo();
        List<String> itempType =  new ArrayList<String>();
        itempType.add("FTD");
        filterInfo.setItemTypeList(itempType);
        filterInfo.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);
        return categoryInfoWS.getCategoryArtistFilteredPaged(Config.getLanguageType(),
                Config.getFeaturedArtistsCategoryID(), offset, 10,filterInfo);
    }

    /**
     * Matches the word against artist names, limited to the "MP3-FTD" sub-type, and returns 10
     * results from the offset. The result is null when the underlying service call fails.
     */
    public List<ArtistInfo> searchArtistBySubItemTypePaged(String word, int offset){
        List<String> Subtype_MP3FTD = new ArrayList<String>();
        Subtype_MP3FTD.add("MP3-FTD");

        return artistInfoWS.searchArtistBySubItemTypeFilteredPaged(Config.getLanguageType(),"NAME",Subtype_MP3FTD,word,Config.subscriptionPlanIDs,offset,10);
    }

    /**
     * Wraps a single rating in a one-element list, using an empty type and the current time. The
     * artist ID is stored as the rate ID, and the result comes from the rating service.
     */
    public boolean rateArtist(String numberOfStar,int artistID,int userID){
        ArrayList<RateLog> listRateLog = new ArrayList<RateLog>();
        RateLog rateLog = new RateLog();
        rateLog.setMemberID(userID);
        rateLog.setRateID(artistID);
        rateLog.setValue(numberOfStar);
        rateLog.setType("");
        rateLog.setRateDate(new Date());
        listRateLog.add(rateLog);
        return rateLogWS.rateArtist(listRateLog);
    }

    public List<ProductInfo> getTopRateNProductByArtist(int artistID,int numberOfProduct){
        List<Integer> artistIDs = new ArrayList<Integer>();
        artistIDs.add(artistID);
        return recommendedWS.getTopRateNProductByArtist(Config.getLanguageType(),artistIDs,numberOfProduct);
    }

    /**
     * Returns 10 albums of the artist, starting at the offset and filtered by the configured
     * subscription plans.
     */
    public List<AlbumInfo> getArtistAlbumPaged(int artistID,int offset){
        return albumInfoWS.getArtistAlbumFilteredPaged(Config.getLanguageType(),artistID,Config.subscriptionPlanIDs,offset,10);
    }

    /**
     * Picks the first image-map entry whose key equals type, ignoring case. With no map, it builds
     * a fixed path from the ID, for example artist 42 gives "artist/42-JPG-310X154-ARTIST.jpg". It
     * never checks the cache and always downloads, writing to the same <id>.jpg file the
     * one-argument variant reads. Any exception, including a null artistInfo, gives null.
     */
    public Bitmap getArtistImg(ArtistInfo artistInfo,String type){
        try {
            if(ABSCENTARTISTIMGS.contains(artistInfo.getArtistID())) {
                return null ;
            }else {
                String short_url = null;
                if(artistInfo.getImagePathMap() == null){
                    short_url = "artist/"+artistInfo.getArtistID()+"-JPG-310X154-ARTIST.jpg";
                }
                else {
                    List<ImagePathMap.Entry> mapList = artistInfo.getImagePathMap().getEntry();

                    if (mapList != null && !mapList.isEmpty()) {

                        for (ImagePathMap.Entry entry : mapList) {
                            if (entry.getKey() != null && entry.getKey().equalsIgnoreCase(type)) {
                                short_url = entry.getValue();
                                break;
                            }
                        }
                    }
                }
                if (short_url!=null){
                    String save_url = Config.getCacheFolderImageArtist()+artistInfo.getArtistID()+".jpg";

                    if(FunctionUtil.simpleDownload(Config.getImageBaseURL()+short_url,save_url)) {
                        return BitmapFactory.decodeFile(save_url);
                    }
                    else
                        return null;
                }
                else
                    return null;
            }
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Returns the cached file if it decodes. Otherwise it downloads on the caller's thread, unlike
     * ArtistInfoWS, which downloads in the background and returns null. The result is null when
     * the map has no matching key or when the download or decode fails.
     */
    public Bitmap getArtistImg(ArtistInfo artistInfo) {
        Bitmap result ;
        if(FunctionUtil.isExist(Config.getCacheFolderImageArtist(),artistInfo.getArtistID())) {
            result = BitmapFactory.decodeFile(Config.getCacheFolderImageArtist() + artistInfo.getArtistID() + ".jpg");
        }
        else
            result = null;
        if(result==null) {
            if(ABSCENTARTISTIMGS.contains(artistInfo.getArtistID())) {
                // no need to download
                return null;
            }
            // Without an image map there is nothing to download, so the result stays null.
            List<ImagePathMap.Entry> mapList = artistInfo.getImagePathMap() == null ? null : artistInfo.getImagePathMap().getEntry();
            if (mapList != null && !mapList.isEmpty()) {
                String short_url = null;
                for (ImagePathMap.Entry entry : mapList) {
                    // The key comparison ignores case, and the first "jpg128x128Artist" entry
                    // wins.
                    if(entry.getKey()!=null && entry.getKey().equalsIgnoreCase("jpg128x128Artist")) {
                        short_url = entry.getValue();
                        break;
                    }
                }

                if (short_url != null) {
                    String save_url = Config.getCacheFolderImageArtist()+artistInfo.getArtistID()+".jpg";

                    if(FunctionUtil.simpleDownload(Config.getImageBaseURL() + short_url, save_url)) {
                        result= BitmapFactory.decodeFile(save_url);
                    }
                }
            }


        }

        return result;
    }
    /**
     * "FTD" is sent twice, both as the filter's item-type list and as the explicit item-type
     * argument, with 10 items returned from the offset.
     */
    public List<ItemInfo> getArtistItemByItemTypeFilteredPaged(int artistID,int offset){
        FilterInfo filterInfo = new FilterInfo();
        List<String> itempType =  new ArrayList<String>();
        itempType.add("FTD");
        filterInfo.setItemTypeList(itempType);
        filterInfo.setSubscriptionPlanIDs(Config.subscriptionPlanIDs);

        return itemInfoWS.getArtistItemByItemTypeFilteredPaged(Config.getLanguageType(),artistID,"FTD",offset,10,filterInfo);
    }
}
