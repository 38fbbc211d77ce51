/*
 * Fetches store listings for the client: most-downloaded items, items by genre, and name searches.
 * Each method fills in the language, item-type filters and subscription plan IDs from Config, then
 * asks ItemInfoWS or ProductInfoWS for a page of 10 records starting at currentRecord.
 */
package com.gd.digi.music.play.ws;

import android.content.Context;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.db.util.GenreUtil;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.Pagination;
import com.gd.digi.music.play.ws.object.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StoreWS {
    
    /**
     * Both service clients use the mobile-client connect string and the same business namespace.
     */
    private ItemInfoWS itemInfoWS = new ItemInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
    
    private ProductInfoWS productInfoWS = new ProductInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");

    /**
     * Maps a formal category ID to the genre keys that the product service expects, using the
     * bundled properties file.
     */
    private GenreUtil genreUtil = new GenreUtil("/com/gd/digi/music/play/GenreMapping.properties");

    /**
     * Filters by item type "FTD" and by Config's artist region codes, passes null for the sub-item
     * types, and returns 10 records from currentRecord.
     */
    public List<ItemInfo> getMostDownloadedList(int currentRecord) {

        List<String> subItemTypeList = new ArrayList<String>();
        subItemTypeList.add("MP3-FTD");

        List<String> itemTypeList = new ArrayList<String>();
        itemTypeList.add("FTD");

        return itemInfoWS.getTopItemByArtistRegionFiltered(Config.getLanguageType(), Arrays.asList(Config.language.getArtistRegionCodes()), itemTypeList, null, Config.subscriptionPlanIDs,
                currentRecord, 10);

    }
    
    /**
     * Turns each ProductInfo into at most one ItemInfo, the first one whose item type is "FTD".
     * Products that have no such item are dropped, and a null reply from the service gives null.
     */
    public List<ItemInfo> getProductByGenreSubItemType(String formalCategoryId, int currentRecord,Context context) {
        List<String> subItemTypeList = new ArrayList<String>();
        subItemTypeList.add("MP3-FTD");
                
        List<String> genreCode = genreUtil.findGenreKeys(formalCategoryId);
        
        List<ProductInfo> list = productInfoWS.getProductByGenreSubItemTypeFiltered(Config.getLanguageType(), subItemTypeList, genreCode, 
                Config.subscriptionPlanIDs, currentRecord, 10);
        
        List<ItemInfo> result = null;
        if(list != null){
            result = new ArrayList<ItemInfo>();
            for(ProductInfo productInfo : list){
                Pagination pagination = productInfo.getPagination();
                List<ItemInfo> itemInfoList = productInfo.getItemInfoCol();
                for(ItemInfo itemInfo : itemInfoList){
                    if("FTD".equals(itemInfo.getItemType())){
                        // The product's pagination is copied onto the chosen item so callers can
                        // page through the results using only items.
                        itemInfo.setPagination(pagination);
                        result.add(itemInfo);
                        break;
                    }
                }
            }
        }
        return result;
    }
    
    /**
     * Searches on the "NAME" field, limited to MP3-FTD sub-items, 10 records per page.
     */
    public List<ItemInfo> searchItemBySubItemTypePaged(String searchText, int currentRecord) {
        DLog.i("StoreWS","LanguageType=====>"+Config.getLanguageType());
        List<String> subItemTypeList = new ArrayList<String>();
        subItemTypeList.add("MP3-FTD");
        return itemInfoWS.searchItemBySubItemTypeFilteredPaged(Config.getLanguageType(), "NAME",  subItemTypeList, searchText, Config.subscriptionPlanIDs , currentRecord, 10);
    }
    
    
}
