/*
 * Copies client model objects (library items, members, ratings, playlists, pagination) into ksoap2
 * SoapObjects for outgoing requests. Each rpc method adds one named property per field that
 * WSHelper.isSet accepts, so null or empty fields are left out of the request. Dates are written
 * as ISO strings through WSHelper.dateToString. Nested objects are built as child SoapObjects in
 * their service's namespace. rpcPlayList calls rpcPlayListItem for each item, and the library
 * item, playlist and playlist item all call rpcPagination for their paging block.
 */
package com.gd.digi.music.play.ws;

import com.gd.digi.music.play.ws.object.LibraryItem;
import com.gd.digi.music.play.ws.object.MemberInfo;
import com.gd.digi.music.play.ws.object.MemberPerferenceInfo;
import com.gd.digi.music.play.ws.object.Pagination;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;
import com.gd.digi.music.play.ws.object.RateLog;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WSRpc {
    
    /**
     * Writes the set fields of a LibraryItem into soapObject in a fixed order. The order of the
     * added properties is the element order of the request.
     */
    public static void rpcLibraryItem(LibraryItem libraryItem, SoapObject soapObject) {
        if (WSHelper.isSet(libraryItem.getCreateDate()))
            soapObject.addProperty("createDate", WSHelper.dateToString(libraryItem.getCreateDate()));
        if (WSHelper.isSet(libraryItem.getDownloadLimitCount()))
            soapObject.addProperty("downloadLimitCount", libraryItem.getDownloadLimitCount());
        if (WSHelper.isSet(libraryItem.getItemID()))
            soapObject.addProperty("itemID", libraryItem.getItemID());
        if (WSHelper.isSet(libraryItem.getLastDownloadDate()))
            soapObject.addProperty("lastDownloadDate", WSHelper.dateToString(libraryItem.getLastDownloadDate()));
        if (WSHelper.isSet(libraryItem.getLastPlayDate()))
            soapObject.addProperty("lastPlayDate", WSHelper.dateToString(libraryItem.getLastPlayDate()));
        if (WSHelper.isSet(libraryItem.getLibraryID()))
            soapObject.addProperty("libraryID", libraryItem.getLibraryID());
        if (WSHelper.isSet(libraryItem.getModifyDate()))
            soapObject.addProperty("modifyDate", WSHelper.dateToString(libraryItem.getModifyDate()));
        if (WSHelper.isSet(libraryItem.getRate()))
            soapObject.addProperty("rate", libraryItem.getRate());
        if (WSHelper.isSet(libraryItem.getTotalPlay()))
            soapObject.addProperty("totalPlay", libraryItem.getTotalPlay());
        if (WSHelper.isSet(libraryItem.getWebDownloadLimitCount()))
            soapObject.addProperty("webDownloadLimitCount", libraryItem.getWebDownloadLimitCount());
        if (WSHelper.isSet(libraryItem.getWebLastDownloadDate()))
            soapObject.addProperty("webLastDownloadDate", WSHelper.dateToString(libraryItem.getWebLastDownloadDate()));
        
        // A pagination child is always added. It stays empty when the item has no pagination, so
        // the element is present in every request.
        SoapObject subSoapProperty = new SoapObject("http://ws.musiclibrary.gd.com/", "pagination");
        if (WSHelper.isSet(libraryItem.getPagination()))
            rpcPagination(libraryItem.getPagination(), subSoapProperty);
        soapObject.addProperty("pagination", subSoapProperty);
    }

    /**
     * Writes the set MemberInfo fields. Because isSet only filters null for non-strings, a
     * non-null newsletter flag is sent even when false.
     */
    public static void rpcMemberInfo(MemberInfo memberInfo, SoapObject soapObject) {
        if (WSHelper.isSet(memberInfo.getBirthdate()))
            soapObject.addProperty("birthdate", WSHelper.dateToString(memberInfo.getBirthdate()));
        if (WSHelper.isSet(memberInfo.getCreateDate()))
            soapObject.addProperty("createDate", WSHelper.dateToString(memberInfo.getCreateDate()));
        if (WSHelper.isSet(memberInfo.getEmail()))
            soapObject.addProperty("email", memberInfo.getEmail());
        if (WSHelper.isSet(memberInfo.getFavouriteSong()))
            soapObject.addProperty("favouriteSong", memberInfo.getFavouriteSong());
        if (WSHelper.isSet(memberInfo.getGender()))
            soapObject.addProperty("gender", memberInfo.getGender());
        if (WSHelper.isSet(memberInfo.getGenre()))
            soapObject.addProperty("genre", memberInfo.getGenre());
        if (WSHelper.isSet(memberInfo.getHandsetCode()))
            soapObject.addProperty("handsetCode", memberInfo.getHandsetCode());
        if (WSHelper.isSet(memberInfo.getImageName()))
            soapObject.addProperty("imageName", memberInfo.getImageName());
        if (WSHelper.isSet(memberInfo.getHandsetModel()))
            soapObject.addProperty("handsetModel", memberInfo.getHandsetModel());
        if (WSHelper.isSet(memberInfo.getImagePath()))
            soapObject.addProperty("imagePath", memberInfo.getImagePath());
        if (WSHelper.isSet(memberInfo.getMemberID()))
            soapObject.addProperty("memberID", memberInfo.getMemberID());
        if (WSHelper.isSet(memberInfo.getMessage()))
            soapObject.addProperty("message", memberInfo.getMessage());
        if (WSHelper.isSet(memberInfo.getModifyDate()))
            soapObject.addProperty("modifyDate", WSHelper.dateToString(memberInfo.getModifyDate()));
        if (WSHelper.isSet(memberInfo.getMsisdn()))
            soapObject.addProperty("msisdn", memberInfo.getMsisdn());
        if (WSHelper.isSet(memberInfo.isNewsletter()))
            soapObject.addProperty("newsletter", memberInfo.isNewsletter());
        if (WSHelper.isSet(memberInfo.getNickname()))
            soapObject.addProperty("nickname", memberInfo.getNickname());
        if (WSHelper.isSet(memberInfo.getPassword()))
            soapObject.addProperty("password", memberInfo.getPassword());
        if (WSHelper.isSet(memberInfo.getPreferredLang()))
            soapObject.addProperty("preferredLang", memberInfo.getPreferredLang());
        if (WSHelper.isSet(memberInfo.getRemark()))
            soapObject.addProperty("remark", memberInfo.getRemark());
        if (WSHelper.isSet(memberInfo.getStatus()))
            soapObject.addProperty("status", memberInfo.getStatus());
        if (WSHelper.isSet(memberInfo.getUserName()))
            soapObject.addProperty("userName", memberInfo.getUserName());
        
        // Adds an empty memberPerferenceInfo element in the membership namespace. Music
        // preferences are not copied here; rpcMusicPreferences fills a SoapObject that the caller
        // supplies.
        SoapObject subSoapProperty = new SoapObject("http://ws.membership.gd.com/", "memberPerferenceInfo");
        soapObject.addProperty("memberPerferenceInfo", subSoapProperty); 
    }
    
    /**
     * Builds one "entry" child per preference. Each entry holds the key and a "value" child that
     * repeats an "item" property for every string. For example, a key with items a and b gives
     * entry(key, value(item=a, item=b)).
     */
    public static void rpcMusicPreferences(MemberPerferenceInfo.MusicPreferences musicPreferences, SoapObject memberPerferenceInfo) {
        List<MemberPerferenceInfo.MusicPreferences.Entry> entrys = musicPreferences.getEntry();
        for (int i = 0; i < entrys.size(); i++) {
            SoapObject entry = new SoapObject("http://ws.business.gd.com/", "entry");
            MemberPerferenceInfo.MusicPreferences.Entry en = entrys.get(i);
            entry.addProperty("key",en.getKey());
            // Assumes each entry has a non-null value whose item list is not null.
            List<String> item = en.getValue().getItem(); 
            
            SoapObject value = new SoapObject("http://ws.business.gd.com/", "value");
            for (int j = 0; j < item.size(); j++) {
                value.addProperty("item",item.get(j));
            }
            entry.addProperty("value",value);
            memberPerferenceInfo.addProperty("entry",entry);
         
        }
    }
    
    /**
     * Writes the set RateLog fields. Unlike RateLogWS.setLoveItem, this method does not send the
     * channel.
     */
    public static void rpcRateLog(RateLog rateLog, SoapObject soapObject) {
        if (WSHelper.isSet(rateLog.getMemberID()))
            soapObject.addProperty("memberID", rateLog.getMemberID());
        if (WSHelper.isSet(rateLog.getRateID()))
            soapObject.addProperty("rateID", rateLog.getRateID());
        if (WSHelper.isSet(rateLog.getType()))
            soapObject.addProperty("type", rateLog.getType());
        if (WSHelper.isSet(rateLog.getValue()))
            soapObject.addProperty("value", rateLog.getValue());
        if (WSHelper.isSet(rateLog.getRateDate()))
            soapObject.addProperty("rateDate", WSHelper.dateToString(rateLog.getRateDate()));
    }
    
    /**
     * Writes the set playlist fields, then its items, then its pagination, in that order.
     */
    public static void rpcPlayList(PlayList playList, SoapObject soapObject) {
        if (WSHelper.isSet(playList.getAltName()))
            soapObject.addProperty("altName", playList.getAltName());
        if (WSHelper.isSet(playList.getCategory()))
            soapObject.addProperty("category", playList.getCategory());
        if (WSHelper.isSet(playList.getCreateDate()))
            soapObject.addProperty("createDate", WSHelper.dateToString(playList.getCreateDate()));
        if (WSHelper.isSet(playList.getGenre()))
            soapObject.addProperty("genre", playList.getGenre());
        if (WSHelper.isSet(playList.getLibraryID()))
            soapObject.addProperty("libraryID", playList.getLibraryID());
        if (WSHelper.isSet(playList.getMemberID()))
            soapObject.addProperty("memberID", playList.getMemberID());
        if (WSHelper.isSet(playList.getModifyDate()))
            soapObject.addProperty("modifyDate", WSHelper.dateToString(playList.getModifyDate()));
        if (WSHelper.isSet(playList.getName()))
            soapObject.addProperty("name", playList.getName());
        if (WSHelper.isSet(playList.getPlayListCode()))
            soapObject.addProperty("playListCode", playList.getPlayListCode());
        if (WSHelper.isSet(playList.getPlayListID()))
            soapObject.addProperty("playListID", playList.getPlayListID());
        if (WSHelper.isSet(playList.getRank()))
            soapObject.addProperty("rank", playList.getRank());
        if (WSHelper.isSet(playList.getRating()))
            soapObject.addProperty("rating", playList.getRating());
        if (WSHelper.isSet(playList.isShared()))
            soapObject.addProperty("shared", playList.isShared());
        // Each item becomes its own child, and every child uses the same name
        // "playListItemCollection". The collection is therefore sent as repeated elements, not as
        // one wrapper.
        List<PlayListItem> playListItem = playList.getPlayListItemCollection();
        for (int i = 0; i < playListItem.size(); i++) {
            PlayListItem item = playListItem.get(i);
            SoapObject subSoapProperty = new SoapObject("http://ws.musiclibrary.gd.com/", "playListItemCollection");
            rpcPlayListItem(item, subSoapProperty);
            soapObject.addProperty("playListItemCollection", subSoapProperty);
        }
        
        // As in rpcLibraryItem, an empty pagination child is sent when the playlist has no
        // pagination.
        SoapObject pagination = new SoapObject("http://ws.musiclibrary.gd.com/", "pagination");
        if (WSHelper.isSet(playList.getPagination()))
            rpcPagination(playList.getPagination(), pagination);
        soapObject.addProperty("pagination", pagination);
    }
    
    /**
     * Writes a playlist item's dates, IDs and rank, then an always-present pagination child, which
     * may be empty.
     */
    public static void rpcPlayListItem(PlayListItem playListItem,
            SoapObject soapObject) {
        if (WSHelper.isSet(playListItem.getCreateDate()))
            soapObject.addProperty("createDate", WSHelper.dateToString(playListItem.getCreateDate()));
        if (WSHelper.isSet(playListItem.getItemID()))
            soapObject.addProperty("itemID", playListItem.getItemID());
        if (WSHelper.isSet(playListItem.getPlayListID()))
            soapObject.addProperty("playListID", playListItem.getPlayListID());
        if (WSHelper.isSet(playListItem.getRank()))
            soapObject.addProperty("rank", playListItem.getRank());
        SoapObject pagination = new SoapObject("http://ws.musiclibrary.gd.com/", "pagination");
        if (WSHelper.isSet(playListItem.getPagination()))
            rpcPagination(playListItem.getPagination(), pagination);
        soapObject.addProperty("pagination", pagination);
    }

    /**
     * Paging counters are sent only when non-null, so a currentRecord of 0 is still written.
     */
    public static void rpcPagination(Pagination pagination, SoapObject soapObject) {
        if (WSHelper.isSet(pagination.getCurrentRecord()))
            soapObject.addProperty("currentRecord", pagination.getCurrentRecord());
        if (WSHelper.isSet(pagination.getLength()))
            soapObject.addProperty("length", pagination.getLength());
        if (WSHelper.isSet(pagination.getOffset()))
            soapObject.addProperty("offset", pagination.getOffset());
        if (WSHelper.isSet(pagination.getTotalRecord()))
            soapObject.addProperty("totalRecord", pagination.getTotalRecord());
        // Every record object is added under the repeated name "records", in list order. A null
        // records list is not checked.
        List<Object> records = pagination.getRecords();
        for (int i = 0; i < records.size(); i++) {
            soapObject.addProperty("records", records.get(i));
        }
    }
}
