/*
 * Copies SOAP responses parsed by ksoap2 into the app's value objects, one static bind method per
 * object type, with no state shared between calls. There are two families. The GDSoapProperty
 * overloads build and return a new object using typed getters. The SoapObject overloads fill an
 * object the caller supplies, converting strings read through WSHelper.getInfo with
 * WSHelper.toInt, toBool and stringToDate. Nested collections are found by scanning the children
 * and matching their element names, then binding each child recursively. Optional blocks such as
 * imagePathMap, pagination and preferences sit inside try/catch, so a failure there leaves only
 * that field unset.
 */
package com.gd.digi.music.play.ws;

import android.util.Log;

import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.BasicRequest;
import com.gd.digi.music.play.ws.object.CategoryInfo;
import com.gd.digi.music.play.ws.object.ContentRequest;
import com.gd.digi.music.play.ws.object.ContentRequestResult;
import com.gd.digi.music.play.ws.object.ContentUploadInfo;
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.LibraryItem;
import com.gd.digi.music.play.ws.object.MemberInfo;
import com.gd.digi.music.play.ws.object.MemberPerferenceInfo;
import com.gd.digi.music.play.ws.object.MemberSubscription;
import com.gd.digi.music.play.ws.object.MemberSubscriptionPlanInfo;
import com.gd.digi.music.play.ws.object.NewsInfo;
import com.gd.digi.music.play.ws.object.Pagination;
import com.gd.digi.music.play.ws.object.PlayList;
import com.gd.digi.music.play.ws.object.PlayListItem;
import com.gd.digi.music.play.ws.object.ProductInfo;
import com.gd.digi.music.play.ws.object.RateLog;
import com.gd.digi.music.play.ws.object.RequestResult;
import com.gd.digi.music.play.ws.object.StringArray;
import com.gd.digi.music.play.ws.object.SubscriptionPlanInfo;
import com.gd.digi.music.play.ws.object.VersionInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Stateless holder of static mappers; every method allocates its own objects, so calls may run in
 * any order and concurrently.
 */
public class WSBinder {

	/**
	 * Reads the four paging counters and keeps each records element as its raw GDSoapProperty
	 * node. Every caller wraps this in an empty catch, so any exception from a missing or partial
	 * pagination block just leaves pagination unset.
	 */
	public static Pagination bindPagination(GDSoapProperty soapProp){
		Pagination page = new Pagination();

		page.setCurrentRecord(soapProp.getIntProperty("currentRecord"));
		page.setLength(soapProp.getIntProperty("length"));
		page.setOffset(soapProp.getIntProperty("offset"));
		page.setTotalRecord(soapProp.getIntProperty("totalRecord"));
		
		// Records are not converted to domain objects here; whoever reads Pagination.getRecords()
		// must unwrap the GDSoapProperty nodes for the record type it expects.
		Collection<GDSoapProperty> records = soapProp.getProperties("records");
		page.getRecords().addAll(records);
		
		return page;
	}
	
	/**
	 * Builds an ArtistInfo from scalar string fields plus two optional blocks, image paths and
	 * pagination. Each optional block is guarded on its own, so one can fail without losing the
	 * other.
	 */
	public static ArtistInfo bindArtistInfo(GDSoapProperty soapProp){
		ArtistInfo artistInfo = new ArtistInfo();

		artistInfo.setArtistID(soapProp.getIntProperty("artistID"));
		artistInfo.setBlog(soapProp.getStringProperty("blog"));
		artistInfo.setDescription(soapProp.getStringProperty("description"));
		artistInfo.setGender(soapProp.getStringProperty("gender"));
		artistInfo.setHeadline(soapProp.getStringProperty("headline"));
		artistInfo.setLanguageType(soapProp.getStringProperty("languageType"));
		artistInfo.setName(soapProp.getStringProperty("name"));
		artistInfo.setRating(soapProp.getStringProperty("rating"));
		artistInfo.setRegion(soapProp.getStringProperty("region"));
		artistInfo.setUrl(soapProp.getStringProperty("url"));

		// bindImagePathMap already returns an empty map when the block is absent, so this catch
		// only matters when reading a present block throws.
		try{
			artistInfo.setImagePathMap(bindImagePathMap(soapProp));
		}catch(Exception e){
			System.err.println("the \"imagePathMap\" tag not found, from artist. Skip it.");
		}

		// Failures are swallowed silently here, unlike the image map, which prints a notice.
		try{
			artistInfo.setPagination(bindPagination(soapProp.getProperty("pagination")));
		}catch(Exception e){
		}

		return artistInfo;
	}
	/**
	 * Always returns a non-null map: it is empty when there is no imagePathMap child or when that
	 * child has no entry children. Each entry child adds one key/value pair, in document order.
	 */
	private static ImagePathMap bindImagePathMap(GDSoapProperty soapProp) {
		GDSoapProperty imagePathMapSoapObject = soapProp.getProperty("imagePathMap");
		
		ImagePathMap imagePathMap = new ImagePathMap();
		// Both the block and its entry list are null-checked, so a sparse response gives an empty
		// map rather than an exception.
		if(imagePathMapSoapObject!=null){
			Collection<GDSoapProperty> entryCol = imagePathMapSoapObject.getProperties("entry");
			if(entryCol !=null && !entryCol.isEmpty()){
				for (GDSoapProperty entryProperty : entryCol) {
					ImagePathMap.Entry entry = new ImagePathMap.Entry();
					entry.setKey(entryProperty.getStringProperty("key"));
					entry.setValue(entryProperty.getStringProperty("value"));
					imagePathMap.getEntry().add(entry);
				}
				
			}
		}
		
		return imagePathMap;
	}

	/**
	 * Builds an ItemInfo by walking every child once and sending each one to a per-type binder by
	 * element name. A repeated element name adds one object per occurrence, so three dataInfoCol
	 * children give three DataInfo entries. Children with other names are skipped by the loop and
	 * picked up by the named reads after it.
	 */
	public static ItemInfo bindItemInfo(GDSoapProperty soapProp) {
		ItemInfo itemInfo = new ItemInfo();
		
		// The unfiltered child list is used because the four collection element names may appear
		// in any order and any number of times.
		Collection<GDSoapProperty> properties = soapProp.getProperties();
		for (GDSoapProperty property : properties) {
			if("albumInfoCol".equals(property.getName())){
				AlbumInfo albumInfo = bindAlbumInfo(property);
				itemInfo.getAlbumInfoCol().add(albumInfo);
			}else if("artistInfoCol".equals(property.getName())){
				ArtistInfo artistInfo = bindArtistInfo(property);
				itemInfo.getArtistInfoCol().add(artistInfo);
			}else if("contentUploadInfoCol".equals(property.getName())){
				ContentUploadInfo contentUploadInfo = bindContentUploadInfo(property);
				itemInfo.getContentUploadInfoCol().add(contentUploadInfo);
			}else if("dataInfoCol".equals(property.getName())){
				DataInfo dataInfo = bindDataInfo(property);
				itemInfo.getDataInfoCol().add(dataInfo);
			}
		}

		// Scalars are read by name after the loop; these lookups do not depend on the loop having
		// run.
		itemInfo.setItemID(soapProp.getIntProperty("itemID"));
		itemInfo.setItemType(soapProp.getStringProperty("itemType"));
		itemInfo.setRating(soapProp.getStringProperty("rating"));
		
		// Pagination is optional; any exception leaves it unset without a message.
		try{
			itemInfo.setPagination(bindPagination(soapProp.getProperty("pagination")));
		}catch(Exception e){
		}
		return itemInfo;
	}

	/**
	 * Builds an AlbumInfo like bindArtistInfo, but also reformats the release date into a display
	 * string. The date stays empty unless a releaseDate child exists and parses.
	 */
	public static AlbumInfo bindAlbumInfo(GDSoapProperty soapProp){
		AlbumInfo albumInfo = new AlbumInfo();

		albumInfo.setAlbumID(soapProp.getIntProperty("albumID"));
		albumInfo.setHeadline(soapProp.getStringProperty("headline"));
		albumInfo.setLanguageType(soapProp.getStringProperty("languageType"));
		albumInfo.setName(soapProp.getStringProperty("name"));
		albumInfo.setRating(soapProp.getStringProperty("rating"));
		albumInfo.setArtistName(soapProp.getStringProperty("artistName"));

		// Starts as an empty string, so an album with no releaseDate child stores "" rather than
		// null.
		String releaseDate = "";
		// The loop only tests whether a releaseDate child exists; the value itself is fetched
		// again by name from soapProp. Either branch then breaks, so only the first match counts.
		for (GDSoapProperty property : soapProp.getProperties()) {
			if("releaseDate".equals(property.getName())){
				try{
					releaseDate = soapProp.getStringProperty("releaseDate");
					DateFormat yyymmddFormat = new SimpleDateFormat("yyyy-MM-dd");
					// Only the first ten characters, the year-month-day part of a timestamp, are
					// parsed. A shorter string throws StringIndexOutOfBoundsException and takes
					// the failure path.
					Date dt = yyymmddFormat.parse(releaseDate.substring(0,10));
					// Output has an abbreviated month name, a two-digit day and a four-digit year,
					// in the device's default locale.
					DateFormat mmmddyyyyFormat = new SimpleDateFormat("MMM dd, yyyy");
					releaseDate = mmmddyyyyFormat.format(dt);
					
					// On success this break skips the reset below; only an exception falls through
					// to it.
					break;
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// an unparsable date leaves the release date empty
				releaseDate = "";
				break;
			}
		}
		albumInfo.setReleaseDate(releaseDate);

		// The image map binder returns an empty map when the tag is absent, so this message prints
		// only when reading a present block throws.
		try{
			albumInfo.setImagePathMap(bindImagePathMap(soapProp));
		}catch(Exception e){
			System.err.println("the \"imagePathMap\" tag not found from album. Skip it."); 
		}

		try{
			albumInfo.setPagination(bindPagination(soapProp.getProperty("pagination")));
		}catch(Exception e){
		}

		return albumInfo;
	}
	
	/**
	 * Copies upload metadata. Dates and the BigInteger file size come from GDSoapProperty's typed
	 * getters rather than string conversion.
	 */
	private static ContentUploadInfo bindContentUploadInfo(GDSoapProperty soapProp) {
		ContentUploadInfo contentUploadInfo = new ContentUploadInfo();
		contentUploadInfo.setCreateDate(soapProp.getDateProperty("createDate"));
		contentUploadInfo.setFileExtension(soapProp.getStringProperty("fileExtension"));
		contentUploadInfo.setFileName(soapProp.getStringProperty("fileName"));
		contentUploadInfo.setFileSize(soapProp.getBigIntegerProperty("fileSize"));
		contentUploadInfo.setItemID(soapProp.getIntProperty("itemID"));
		contentUploadInfo.setModifyDate(soapProp.getDateProperty("modifyDate"));
		contentUploadInfo.setModifyUser(soapProp.getIntProperty("modifyUser"));
		contentUploadInfo.setSrcFileName(soapProp.getStringProperty("srcFileName"));
		contentUploadInfo.setStatusID(soapProp.getIntProperty("statusID"));
		contentUploadInfo.setSubItemType(soapProp.getStringProperty("subItemType"));
		contentUploadInfo.setUploadPath(soapProp.getStringProperty("uploadPath"));
		return contentUploadInfo;
	}

	/**
	 * Copies a data record's fields. Duration and price stay strings exactly as sent.
	 */
	private static DataInfo bindDataInfo(GDSoapProperty soapProp) {
		DataInfo dataInfo = new DataInfo();
		dataInfo.setCpProductID(soapProp.getStringProperty("cpProductID"));
		dataInfo.setDataID(soapProp.getIntProperty("dataID"));
		dataInfo.setDuration(soapProp.getStringProperty("duration"));
		dataInfo.setGenre(soapProp.getStringProperty("genre"));
		dataInfo.setLanguageType(soapProp.getStringProperty("languageType"));
		dataInfo.setName(soapProp.getStringProperty("name"));
		dataInfo.setSuggestedRetailPrice(soapProp.getStringProperty("suggestedRetailPrice"));
		return dataInfo;
	}
	
	/**
	 * Returns null, not an empty collection, when the node is null or has no itemInfoCol children,
	 * so callers must null-check. Otherwise it returns one ProductInfo per itemInfoCol child.
	 */
	public static Collection<ProductInfo> bindProductInfo(GDSoapProperty soapProp) {
		if(soapProp==null){
			return null;
		}
		Collection<GDSoapProperty> properties = soapProp.getProperties("itemInfoCol");
		if(properties == null || properties.isEmpty()){
			return null;
		}
		
		Collection<ProductInfo> productInfoCol = new ArrayList<ProductInfo>();
		// Each ProductInfo gets exactly one ItemInfo. For a product element with two itemInfoCol
		// children, the result holds two ProductInfo objects.
		for (GDSoapProperty property : properties) {
			ProductInfo productInfo = new ProductInfo();
			// Product-level fields are read from the outer soapProp, not from the loop's child, so
			// every ProductInfo in the result carries the same name, IDs and dates.
			productInfo.setLanguageType(soapProp.getStringProperty("languageType"));
			productInfo.setName(soapProp.getStringProperty("name"));
			productInfo.setModifyUser(soapProp.getIntProperty("modifyUser"));
			productInfo.setMultilingualID(soapProp.getIntProperty("multilingualID"));
			productInfo.setProductID(soapProp.getIntProperty("productID"));
			productInfo.setCreateDate(soapProp.getDateProperty("createDate"));
			productInfo.setModifyDate(soapProp.getDateProperty("modifyDate"));
			// Only this item binding uses the loop's child node.
			ItemInfo itemInfo = bindItemInfo(property);
			productInfo.getItemInfoCol().add(itemInfo);
			
			// Pagination also comes from the outer node, so each product gets its own Pagination
			// built from the same data.
			try{
				productInfo.setPagination(bindPagination(soapProp.getProperty("pagination")));
			}catch(Exception ex){
			}
			productInfoCol.add(productInfo);
		}
		return productInfoCol;
	}

	/**
	 * Builds a PlayList from its scalar fields, then one PlayListItem for each
	 * playListItemCollection child in document order, then optional pagination.
	 */
	public static PlayList bindPlayList(GDSoapProperty soapProp){
		PlayList playList = new PlayList();

		playList.setAltName(soapProp.getStringProperty("altName"));
		playList.setCategory(soapProp.getStringProperty("category"));
		playList.setCreateDate(soapProp.getDateProperty("createDate"));
		playList.setGenre(soapProp.getStringProperty("genre"));
		playList.setLibraryID(soapProp.getIntProperty("libraryID"));
		playList.setMemberID(soapProp.getStringProperty("memberID"));
		playList.setModifyDate(soapProp.getDateProperty("modifyDate"));
		playList.setName(soapProp.getStringProperty("name"));
		playList.setPlayListCode(soapProp.getStringProperty("playListCode"));
		playList.setPlayListID(soapProp.getIntProperty("playListID"));
		playList.setRank(soapProp.getIntProperty("rank"));
		playList.setRating(soapProp.getStringProperty("rating"));
		// shared arrives as text and is converted by WSHelper.toBool, the same conversion
		// bindPlayList(PlayList, SoapObject) uses.
		playList.setShared(WSHelper.toBool(soapProp.getStringProperty("shared")));

		// The returned collection is iterated directly, with no null check.
		Collection<GDSoapProperty>  soapPropertyCol= soapProp.getProperties("playListItemCollection");
		for (GDSoapProperty gdSoapProperty : soapPropertyCol) {
			playList.getPlayListItemCollection().add(bindPlayListItem(gdSoapProperty));
		}
		
		try{
			playList.setPagination(bindPagination(soapProp.getProperty("pagination")));
		}catch(Exception e){
		}

		return playList;
	}

	/**
	 * Copies an item's position and IDs; a missing pagination block is skipped silently.
	 */
	private static PlayListItem bindPlayListItem(GDSoapProperty soapProp) {
		PlayListItem playListItem = new PlayListItem();
		playListItem.setCreateDate(soapProp.getDateProperty("createDate"));
		playListItem.setItemID(soapProp.getIntProperty("itemID"));
		playListItem.setPlayListID(soapProp.getIntProperty("playListID"));
		playListItem.setRank(soapProp.getIntProperty("rank"));
		
		try{
			playListItem.setPagination(bindPagination(soapProp.getProperty("pagination")));
		}catch(Exception e){
		}
		return playListItem;
	}

	/**
	 * Builds a MemberInfo from scalar fields only; unlike the SoapObject overload, it does not
	 * read the preference block.
	 */
	public static MemberInfo bindMemberInfo(GDSoapProperty soapProp){
		MemberInfo memberInfo = new MemberInfo();

		memberInfo.setBirthdate(soapProp.getDateProperty("birthdate"));
		memberInfo.setCreateDate(soapProp.getDateProperty("createDate"));
		memberInfo.setEmail(soapProp.getStringProperty("email"));
		memberInfo.setFavouriteSong(soapProp.getIntProperty("favouriteSong"));
		memberInfo.setGender(soapProp.getStringProperty("gender"));
		memberInfo.setGenre(soapProp.getStringProperty("genre"));
		memberInfo.setHandsetCode(soapProp.getStringProperty("handsetCode"));
		memberInfo.setHandsetModel(soapProp.getStringProperty("handsetModel"));
		memberInfo.setImageName(soapProp.getStringProperty("imageName"));
		memberInfo.setImagePath(soapProp.getStringProperty("imagePath"));
		memberInfo.setMemberID(soapProp.getIntProperty("memberID"));
		memberInfo.setMessage(soapProp.getStringProperty("message"));
		memberInfo.setModifyDate(soapProp.getDateProperty("modifyDate"));
		memberInfo.setMsisdn(soapProp.getStringProperty("msisdn"));
		// newsletter is read as a boolean value on the child node itself rather than through
		// getStringProperty; this line has no guard.
		memberInfo.setNewsletter(soapProp.getProperty("newsletter").getBooleanValue());
		memberInfo.setNickname(soapProp.getStringProperty("nickname"));
		memberInfo.setPassword(soapProp.getStringProperty("password"));
		memberInfo.setPreferredLang(soapProp.getStringProperty("preferredLang"));
		memberInfo.setRemark(soapProp.getStringProperty("remark"));
		memberInfo.setServiceCode(soapProp.getStringProperty("serviceCode"));
		memberInfo.setStatus(soapProp.getStringProperty("status"));
		memberInfo.setUserName(soapProp.getStringProperty("userName"));

		return memberInfo;
	}
	
	/**
	 * Fills a caller-supplied AlbumInfo. Unlike the GDSoapProperty overload, it sets neither
	 * artistName nor releaseDate.
	 */
	public static void bindAlbumInfo(AlbumInfo albumInfo, SoapObject soapObject){
		albumInfo.setAlbumID(WSHelper.toInt(WSHelper.getInfo(soapObject, "albumID")));
		albumInfo.setHeadline(WSHelper.getInfo(soapObject, "headline"));
		albumInfo.setLanguageType(WSHelper.getInfo(soapObject, "languageType"));
		albumInfo.setName(WSHelper.getInfo(soapObject, "name"));
		albumInfo.setRating(WSHelper.getInfo(soapObject, "rating"));

		// A missing imagePathMap element, a child that is not a SoapObject, or any other error
		// lands in the catch below.
		try{
			SoapObject imagePathMapSoapObject = (SoapObject) soapObject.getProperty("imagePathMap");
			ImagePathMap imagePathMap = new ImagePathMap();
			// Every child of the map is treated as an entry, whatever its name; each child
			// supplies one key and one value.
			for(int k=0; k < imagePathMapSoapObject.getPropertyCount();k++){
				SoapObject entrySoapObject = (SoapObject) imagePathMapSoapObject.getProperty(k);
				ImagePathMap.Entry  entry = new ImagePathMap.Entry();
				entry.setKey(WSHelper.getInfo(entrySoapObject, "key"));
				entry.setValue(WSHelper.getInfo(entrySoapObject, "value"));
				imagePathMap.getEntry().add(entry);
			}
			
			// The map is attached only after all entries bind, so a failure partway through leaves
			// the album with no map rather than a partial one.
			albumInfo.setImagePathMap(imagePathMap);
		}catch(Exception e){
			System.err.println("the \"imagePathMap\" tag not found, from album. Skip it.");
		}

		// Same pattern as the image map: the Pagination is attached only if binding it completes.
		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			albumInfo.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from album. Skip it.");
		}
	}

	/**
	 * Fills a caller-supplied ArtistInfo with the same fields as the GDSoapProperty overload, and
	 * binds the image map with the same all-or-nothing loop as bindAlbumInfo.
	 */
	public static void bindArtistInfo(ArtistInfo artistInfo, SoapObject soapObject){
		artistInfo.setArtistID(WSHelper.toInt(WSHelper.getInfo(soapObject, "artistID")));
		artistInfo.setBlog(WSHelper.getInfo(soapObject, "blog"));
		artistInfo.setDescription(WSHelper.getInfo(soapObject, "description"));
		artistInfo.setGender(WSHelper.getInfo(soapObject, "gender"));
		artistInfo.setHeadline(WSHelper.getInfo(soapObject, "headline"));
		artistInfo.setLanguageType(WSHelper.getInfo(soapObject, "languageType"));
		artistInfo.setName(WSHelper.getInfo(soapObject, "name"));
		artistInfo.setRating(WSHelper.getInfo(soapObject, "rating"));
		artistInfo.setRegion(WSHelper.getInfo(soapObject, "region"));
		artistInfo.setUrl(WSHelper.getInfo(soapObject, "url"));

		// Children are taken by index and cast to SoapObject. Any failure drops the whole map and
		// prints a notice, and the artist keeps its scalar fields.
		try{
			SoapObject imagePathMapSoapObject = (SoapObject) soapObject.getProperty("imagePathMap");
			ImagePathMap imagePathMap = new ImagePathMap();
			for(int k=0; k < imagePathMapSoapObject.getPropertyCount();k++){
				SoapObject entrySoapObject = (SoapObject) imagePathMapSoapObject.getProperty(k);
				ImagePathMap.Entry  entry = new ImagePathMap.Entry();
				entry.setKey(WSHelper.getInfo(entrySoapObject, "key"));
				entry.setValue(WSHelper.getInfo(entrySoapObject, "value"));
				imagePathMap.getEntry().add(entry);
			}
			artistInfo.setImagePathMap(imagePathMap);
		}catch(Exception e){
			System.err.println("the \"imagePathMap\" tag not found, from artist. Skip it.");
		}

		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			artistInfo.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from artist. Skip it.");
		}
	}

	/**
	 * Fills a CategoryInfo by scanning its children for the four collection names, binding each
	 * match with the SoapObject overloads, and then reading the scalar fields and optional
	 * pagination.
	 */
	public static void bindCategoryInfo(CategoryInfo categoryInfo, SoapObject soapObject){
		// A new PropertyInfo is made for each index; getPropertyInfo fills in that child's name,
		// which selects the branch.
		for(int i=0;i<soapObject.getPropertyCount();i++){
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);

			if(propertyInfo.getName().equals("albumInfoCollection")){
				SoapObject albumSoapObject = (SoapObject)soapObject.getProperty(i);
				AlbumInfo albumInfo = new AlbumInfo();
				WSBinder.bindAlbumInfo(albumInfo, albumSoapObject);
				categoryInfo.getAlbumInfoCollection().add(albumInfo);
			}
			else if(propertyInfo.getName().equals("artistInfoCollection")){
				SoapObject artistSoapObject = (SoapObject)soapObject.getProperty(i);
				ArtistInfo artistInfo = new ArtistInfo();
				WSBinder.bindArtistInfo(artistInfo, artistSoapObject);
				categoryInfo.getArtistInfoCollection().add(artistInfo);
			}
			else if(propertyInfo.getName().equals("itemInfoCollection")){
				SoapObject itemSoapObject = (SoapObject)soapObject.getProperty(i);
				ItemInfo itemInfo = new ItemInfo();
				WSBinder.bindItemInfo(itemInfo, itemSoapObject);
				categoryInfo.getItemInfoCollection().add(itemInfo);
			}
			else if(propertyInfo.getName().equals("productInfoCollection")){
				// The product element goes through bindProductInfo(SoapObject), which may return
				// null; the check skips it so addAll is never given null.
				SoapObject productSoapObject = (SoapObject)soapObject.getProperty(i);
				Collection<ProductInfo> productInfoCollection = bindProductInfo(productSoapObject);
				if(productInfoCollection != null){
					categoryInfo.getProductInfoCollection().addAll(productInfoCollection);
				}
			}
		}

		// Scalars are read after the scan; they come from the category node itself, not from its
		// children.
		categoryInfo.setAltName(WSHelper.getInfo(soapObject, "altName"));
		categoryInfo.setCategoryType(WSHelper.getInfo(soapObject, "categoryType"));
		categoryInfo.setLanguageType(WSHelper.getInfo(soapObject, "languageType"));
		categoryInfo.setName(WSHelper.getInfo(soapObject, "name"));
		categoryInfo.setCategoryID(WSHelper.toInt(WSHelper.getInfo(soapObject, "categoryID")));
		categoryInfo.setModifyUser(WSHelper.toInt(WSHelper.getInfo(soapObject, "modifyUser")));
		categoryInfo.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		categoryInfo.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));

		// Missing or malformed pagination prints a notice and leaves the category without one.
		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			categoryInfo.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from category. Skip it.");
		}
	}

	/**
	 * Dates go through WSHelper.stringToDate and the file size through WSHelper.toBInt, matching
	 * the BigInteger field that bindContentUploadInfo(GDSoapProperty) fills.
	 */
	public static void bindContentUploadInfo(ContentUploadInfo contentUploadInfo, SoapObject soapObject){
		contentUploadInfo.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		contentUploadInfo.setFileExtension(WSHelper.getInfo(soapObject, "fileExtension"));
		contentUploadInfo.setFileName(WSHelper.getInfo(soapObject, "fileName"));
		contentUploadInfo.setFileSize(WSHelper.toBInt(WSHelper.getInfo(soapObject, "fileSize")));
		contentUploadInfo.setItemID(WSHelper.toInt(WSHelper.getInfo(soapObject, "itemID")));
		contentUploadInfo.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));
		contentUploadInfo.setModifyUser(WSHelper.toInt(WSHelper.getInfo(soapObject, "modifyUser")));
		contentUploadInfo.setSrcFileName(WSHelper.getInfo(soapObject, "srcFileName"));
		contentUploadInfo.setStatusID(WSHelper.toInt(WSHelper.getInfo(soapObject, "statusID")));
		contentUploadInfo.setSubItemType(WSHelper.getInfo(soapObject, "subItemType"));
		contentUploadInfo.setUploadPath(WSHelper.getInfo(soapObject, "uploadPath"));
	}

	/**
	 * Copies a data record's fields; only dataID is converted, and the rest stay strings.
	 */
	public static void bindDataInfo(DataInfo dataInfo, SoapObject soapObject){
		dataInfo.setCpProductID(WSHelper.getInfo(soapObject, "cpProductID"));
		dataInfo.setDataID(WSHelper.toInt(WSHelper.getInfo(soapObject, "dataID")));
		dataInfo.setDuration(WSHelper.getInfo(soapObject, "duration"));
		dataInfo.setGenre(WSHelper.getInfo(soapObject, "genre"));
		dataInfo.setLanguageType(WSHelper.getInfo(soapObject, "languageType"));
		dataInfo.setName(WSHelper.getInfo(soapObject, "name"));
		dataInfo.setSuggestedRetailPrice(WSHelper.getInfo(soapObject, "suggestedRetailPrice"));
	}

	/**
	 * Fills an ItemInfo in two passes: first a scan that sends each named child collection to its
	 * binder, then named scalar reads and optional pagination.
	 */
	public static void bindItemInfo(ItemInfo itemInfo, SoapObject soapObject){
		for(int i=0;i<soapObject.getPropertyCount();i++){
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);

			// Each matching child adds one object to its collection, so the counts follow how
			// often each element name appears in the response.
			if(propertyInfo.getName().equals("albumInfoCol")){
				SoapObject albumSoapObject = (SoapObject)soapObject.getProperty(i);
				AlbumInfo albumInfo = new AlbumInfo();
				WSBinder.bindAlbumInfo(albumInfo, albumSoapObject);
				itemInfo.getAlbumInfoCol().add(albumInfo);
			}
			else if(propertyInfo.getName().equals("artistInfoCol")){
				SoapObject artistSoapObject = (SoapObject)soapObject.getProperty(i);
				ArtistInfo artistInfo = new ArtistInfo();
				WSBinder.bindArtistInfo(artistInfo, artistSoapObject);
				itemInfo.getArtistInfoCol().add(artistInfo);
			}
			else if(propertyInfo.getName().equals("contentUploadInfoCol")){
				SoapObject contentUploadInfoSoapObject = (SoapObject)soapObject.getProperty(i);
				ContentUploadInfo contentUploadInfo = new ContentUploadInfo();
				WSBinder.bindContentUploadInfo(contentUploadInfo, contentUploadInfoSoapObject);
				itemInfo.getContentUploadInfoCol().add(contentUploadInfo);
			}
			else if(propertyInfo.getName().equals("dataInfoCol")){
				SoapObject dataInfoSoapObject = (SoapObject)soapObject.getProperty(i);
				DataInfo dataInfo = new DataInfo();
				WSBinder.bindDataInfo(dataInfo, dataInfoSoapObject);
				itemInfo.getDataInfoCol().add(dataInfo);
			}
		}

		// itemID is set before the log line so the log tag shows it.
		itemInfo.setItemID(WSHelper.toInt(WSHelper.getInfo(soapObject, "itemID")));
		itemInfo.setItemType(WSHelper.getInfo(soapObject, "itemType"));
		itemInfo.setRating(WSHelper.getInfo(soapObject, "rating"));
		// Logged after the scan, so the count covers every dataInfoCol child bound above.
		Log.i("--->"+itemInfo.getItemID(), "::"+itemInfo.getDataInfoCol().size());
		
		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			itemInfo.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from item. Skip it.");
		}
	}

	/**
	 * Copies usage counters and timestamps; every count goes through WSHelper.toInt and every date
	 * through WSHelper.stringToDate.
	 */
	public static void bindLibraryItem(LibraryItem libraryItem, SoapObject soapObject){
		libraryItem.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		libraryItem.setDownloadLimitCount(WSHelper.toInt(WSHelper.getInfo(soapObject, "downloadLimitCount")));
		libraryItem.setItemID(WSHelper.toInt(WSHelper.getInfo(soapObject, "itemID")));
		libraryItem.setLastDownloadDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "lastDownloadDate")));
		libraryItem.setLastPlayDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "lastPlayDate")));
		libraryItem.setLibraryID(WSHelper.toInt(WSHelper.getInfo(soapObject, "libraryID")));
		libraryItem.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));
		libraryItem.setRate(WSHelper.toInt(WSHelper.getInfo(soapObject, "rate")));
		libraryItem.setTotalPlay(WSHelper.toInt(WSHelper.getInfo(soapObject, "totalPlay")));
		libraryItem.setWebDownloadLimitCount(WSHelper.toInt(WSHelper.getInfo(soapObject, "webDownloadLimitCount")));
		libraryItem.setWebLastDownloadDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "webLastDownloadDate")));
		
		// Pagination is optional; its absence prints a notice and leaves the library item without
		// one.
		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			libraryItem.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from libraryItem. Skip it.");
		}
	}

	/**
	 * Fills a MemberInfo with the same scalar fields as the GDSoapProperty overload and also binds
	 * the nested preference block.
	 */
	public static void bindMemberInfo(MemberInfo memberInfo, SoapObject soapObject){
		memberInfo.setBirthdate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "birthdate")));
		memberInfo.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		memberInfo.setEmail(WSHelper.getInfo(soapObject, "email"));
		memberInfo.setFavouriteSong(WSHelper.toInt(WSHelper.getInfo(soapObject, "favouriteSong")));
		memberInfo.setGender(WSHelper.getInfo(soapObject, "gender"));
		memberInfo.setGenre(WSHelper.getInfo(soapObject, "genre"));
		memberInfo.setHandsetCode(WSHelper.getInfo(soapObject, "handsetCode"));
		memberInfo.setHandsetModel(WSHelper.getInfo(soapObject, "handsetModel"));
		memberInfo.setImageName(WSHelper.getInfo(soapObject, "imageName"));
		memberInfo.setImagePath(WSHelper.getInfo(soapObject, "imagePath"));
		memberInfo.setMemberID(WSHelper.toInt(WSHelper.getInfo(soapObject, "memberID")));
		memberInfo.setMessage(WSHelper.getInfo(soapObject, "message"));
		memberInfo.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));
		memberInfo.setMsisdn(WSHelper.getInfo(soapObject, "msisdn"));
		// Here newsletter is read as a string and converted by WSHelper.toBool, whereas the
		// GDSoapProperty overload reads a boolean value directly.
		memberInfo.setNewsletter(WSHelper.toBool(WSHelper.getInfo(soapObject, "newsletter")));
		memberInfo.setNickname(WSHelper.getInfo(soapObject, "nickname"));
		memberInfo.setPassword(WSHelper.getInfo(soapObject, "password"));
		memberInfo.setPreferredLang(WSHelper.getInfo(soapObject, "preferredLang"));
		memberInfo.setRemark(WSHelper.getInfo(soapObject, "remark"));
		memberInfo.setServiceCode(WSHelper.getInfo(soapObject, "serviceCode"));
		memberInfo.setStatus(WSHelper.getInfo(soapObject, "status"));
		memberInfo.setUserName(WSHelper.getInfo(soapObject, "userName"));

		// The preference block is bound into a MemberPerferenceInfo attached to memberInfo. Any
		// exception here is printed and the member keeps its scalar fields.
		try{
			SoapObject memberPerferenceInfoSoapObject = (SoapObject) soapObject.getProperty("memberPerferenceInfo");
			MemberPerferenceInfo memberPerferenceInfo = new MemberPerferenceInfo();
			bindMemberPerferenceInfo(memberPerferenceInfo, memberPerferenceInfoSoapObject);
			memberInfo.setMemberPerferenceInfo(memberPerferenceInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Collects every child named interests as a string, then binds musicPreferences as a list of
	 * key entries, each with a string array value. The two parts are independent, so a preferences
	 * failure keeps the interests.
	 */
	public static void bindMemberPerferenceInfo(MemberPerferenceInfo memberPerferenceInfo, SoapObject soapObject){
		// interests
		for(int i=0;i < soapObject.getPropertyCount();i++){
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);
			// Each repeated interests element adds one string, taken from the toString of its
			// value, in document order.
			if(propertyInfo.getName().equals("interests")){
				memberPerferenceInfo.getInterests().add(propertyInfo.getValue().toString());
			}
		}
		// musicPreferences
		try{
			// A missing musicPreferences element or any other failure in this block skips straight
			// to the outer catch, and the preferences are never attached.
			SoapObject musicPreferencesSoapObject = (SoapObject) soapObject.getProperty("musicPreferences");
			MemberPerferenceInfo.MusicPreferences musicPreferences = new MemberPerferenceInfo.MusicPreferences();
			for(int i=0;i < musicPreferencesSoapObject.getPropertyCount();i++){
				SoapObject musicPreferenceSoapObject = (SoapObject)musicPreferencesSoapObject.getProperty(i);
				MemberPerferenceInfo.MusicPreferences.Entry entry = new MemberPerferenceInfo.MusicPreferences.Entry();
				entry.setKey(WSHelper.getInfo(musicPreferenceSoapObject, "key"));
				// The inner try lets an entry whose value is missing or malformed still be added,
				// keeping its key and leaving the value unset.
				try{
					SoapObject valueSoapObject = (SoapObject) musicPreferenceSoapObject.getProperty("value");
					StringArray value = new StringArray();
					bindStringArray(value, valueSoapObject);
					entry.setValue(value);		
				}catch(Exception e){
					e.printStackTrace();
				}
				// The entry is added whether or not its value bound.
				musicPreferences.getEntry().add(entry);
			}
			// The MusicPreferences object is attached only after the whole loop completes.
			memberPerferenceInfo.setMusicPreferences(musicPreferences);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Copies the subscription's own fields, then binds the nested plan. A plan failure prints a
	 * stack trace and leaves that field unset.
	 */
	public static void bindMemberSubscription(MemberSubscription memberSubscription, SoapObject soapObject){
		memberSubscription.setChannel(WSHelper.getInfo(soapObject, "channel"));
		memberSubscription.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		memberSubscription.setLastModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "lastModifyDate")));
		memberSubscription.setMemberID(WSHelper.toInt(WSHelper.getInfo(soapObject, "memberID")));
		memberSubscription.setStatus(WSHelper.getInfo(soapObject, "status"));
		memberSubscription.setSubscriptionPlanId(WSHelper.toInt(WSHelper.getInfo(soapObject, "subscriptionPlanId")));

		try{
			SoapObject memberSubscriptionPlanInfoSoapObject = (SoapObject) soapObject.getProperty("memberSubscriptionPlanInfo");
			MemberSubscriptionPlanInfo memberSubscriptionPlanInfo = new MemberSubscriptionPlanInfo();
			bindMemberSubscriptionPlanInfo(memberSubscriptionPlanInfo, memberSubscriptionPlanInfoSoapObject);
			memberSubscription.setMemberSubscriptionPlanInfo(memberSubscriptionPlanInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Binds the inherited SubscriptionPlanInfo counters first through the base binder, then adds
	 * the fields that only the member plan has.
	 */
	public static void bindMemberSubscriptionPlanInfo(MemberSubscriptionPlanInfo memberSubscriptionPlanInfo, SoapObject soapObject){
		bindSubscriptionPlanInfo(memberSubscriptionPlanInfo, soapObject);
		memberSubscriptionPlanInfo.setLicenseResendCount(WSHelper.toInt(WSHelper.getInfo(soapObject, "licenseResendCount")));
		memberSubscriptionPlanInfo.setMerchanID(WSHelper.getInfo(soapObject, "merchanID"));
		memberSubscriptionPlanInfo.setOrderDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "orderDate")));
		memberSubscriptionPlanInfo.setPaymentEndDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "paymentEndDate")));
		memberSubscriptionPlanInfo.setResetDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "resetDate")));
		memberSubscriptionPlanInfo.setSubscriptionEndDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "subscriptionEndDate")));
		// Uses Boolean.parseBoolean rather than WSHelper.toBool, so only the text "true", in any
		// case, gives true; null or any other text gives false.
		memberSubscriptionPlanInfo.setWebDRMDownloaded(Boolean.parseBoolean(WSHelper.getInfo(soapObject, "webDRMDownloaded")));
	}

	/**
	 * Copies a news entry's text, link, rank and date-range fields, then optional pagination.
	 */
	public static void bindNewsInfo(NewsInfo newsInfo, SoapObject soapObject){
		newsInfo.setBodyCopy(WSHelper.getInfo(soapObject, "bodyCopy"));
		newsInfo.setChannel(WSHelper.getInfo(soapObject, "channel"));
		newsInfo.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		newsInfo.setEndDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "endDate")));
		newsInfo.setHeadLine(WSHelper.getInfo(soapObject, "headLine"));
		newsInfo.setImageName(WSHelper.getInfo(soapObject, "imageName"));
		newsInfo.setImagePath(WSHelper.getInfo(soapObject, "imagePath"));
		newsInfo.setLink(WSHelper.getInfo(soapObject, "link"));
		newsInfo.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));
		newsInfo.setNewsID(WSHelper.toInt(WSHelper.getInfo(soapObject, "newsID")));
		newsInfo.setRank(WSHelper.toInt(WSHelper.getInfo(soapObject, "rank")));
		newsInfo.setStartDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "startDate")));
		newsInfo.setSummary(WSHelper.getInfo(soapObject, "summary"));
		newsInfo.setType(WSHelper.getInfo(soapObject, "type"));
		
		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			newsInfo.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from news. Skip it.");
		}
	}

	/**
	 * Sets the four counters and then appends the value of every child named records, unconverted,
	 * so each record may be a primitive or a nested SoapObject.
	 */
	public static void bindPagination(Pagination pagination, SoapObject soapObject){
		pagination.setCurrentRecord(WSHelper.toInt(WSHelper.getInfo(soapObject, "currentRecord")));
		pagination.setLength(WSHelper.toInt(WSHelper.getInfo(soapObject, "length")));
		pagination.setOffset(WSHelper.toInt(WSHelper.getInfo(soapObject, "offset")));
		pagination.setTotalRecord(WSHelper.toInt(WSHelper.getInfo(soapObject, "totalRecord")));
		
		// One PropertyInfo is reused for every index. This works because each getPropertyInfo call
		// overwrites name and value, and the value is read before the next call.
		PropertyInfo propertyInfo = new PropertyInfo();
		for(int i = 0; i < soapObject.getPropertyCount();i++){
			soapObject.getPropertyInfo(i, propertyInfo);
			// Reads the public name field directly; any other child name is ignored.
			if(propertyInfo.name.equals("records" )){
				pagination.getRecords().add(propertyInfo.getValue());
			}
		}
	}

	/**
	 * Fills a PlayList with the same fields as the GDSoapProperty overload, but builds its items
	 * by scanning the children by index.
	 */
	public static void bindPlayList(PlayList playList, SoapObject soapObject){
		playList.setAltName(WSHelper.getInfo(soapObject, "altName"));
		playList.setCategory(WSHelper.getInfo(soapObject, "category"));
		playList.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		playList.setGenre(WSHelper.getInfo(soapObject, "genre"));
		playList.setLibraryID(WSHelper.toInt(WSHelper.getInfo(soapObject, "libraryID")));
		playList.setMemberID(WSHelper.getInfo(soapObject, "memberID"));
		playList.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));
		playList.setName(WSHelper.getInfo(soapObject, "name"));
		playList.setPlayListCode(WSHelper.getInfo(soapObject, "playListCode"));
		playList.setPlayListID(WSHelper.toInt(WSHelper.getInfo(soapObject, "playListID")));
		playList.setRank(WSHelper.toInt(WSHelper.getInfo(soapObject, "rank")));
		playList.setRating(WSHelper.getInfo(soapObject, "rating"));
		playList.setShared(WSHelper.toBool(WSHelper.getInfo(soapObject, "shared")));

		// A reused PropertyInfo, as in bindPagination: each iteration overwrites name and value
		// before they are read.
		PropertyInfo propertyInfo = new PropertyInfo();
		for(int i=0;i<soapObject.getPropertyCount();i++){
			soapObject.getPropertyInfo(i, propertyInfo);
			if(propertyInfo.getName().equals("playListItemCollection")){
				SoapObject playListItemSoapObject = (SoapObject)soapObject.getProperty(i);
				PlayListItem playListItem = new PlayListItem();
				// Each matching child becomes one PlayListItem, kept in response order.
				WSBinder.bindPlayListItem(playListItem, playListItemSoapObject);
				playList.getPlayListItemCollection().add(playListItem);
			}
		}

		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			// Logs the total before attaching, so a failure in bindPagination skips both the log
			// and the set.
			Log.i("WS",  "pagination.totalRecord="+pagination.getTotalRecord());
			playList.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from playList. Skip it.");
		}
	}

	/**
	 * Copies an item's IDs and rank. Its optional pagination failure is reported, not silent as in
	 * the GDSoapProperty overload.
	 */
	public static void bindPlayListItem(PlayListItem playListItem, SoapObject soapObject){
		playListItem.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		playListItem.setItemID(WSHelper.toInt(WSHelper.getInfo(soapObject, "itemID")));
		playListItem.setPlayListID(WSHelper.toInt(WSHelper.getInfo(soapObject, "playListID")));
		playListItem.setRank(WSHelper.toInt(WSHelper.getInfo(soapObject, "rank")));
		
		try{
			SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
			Pagination pagination = new Pagination();
			bindPagination(pagination, pageSoapObject);
			playListItem.setPagination(pagination);
		}catch(Exception e){
			System.err.println("the \"pagination\" tag not found, from playListItem. Skip it.");
		}
	}

	/**
	 * Returns null when the node is null or has no children. Otherwise it returns a list, which is
	 * empty if no child is a SoapObject named itemInfoCol; the GDSoapProperty overload returns
	 * null in that case.
	 */
	public static Collection<ProductInfo> bindProductInfo(SoapObject soapObject) {
		if(soapObject == null || soapObject.getPropertyCount() <= 0){
			return null;
		}
		
		Collection<ProductInfo>  productInfoCol  = new ArrayList<ProductInfo>();
		for(int i=0;i<soapObject.getPropertyCount();i++){
			// The child value is fetched before its PropertyInfo so its type can be checked before
			// any cast.
			Object propertyObject = soapObject.getProperty(i);
			
			PropertyInfo propertyInfo = new PropertyInfo();
			soapObject.getPropertyInfo(i, propertyInfo);
			// A primitive child named itemInfoCol fails this test and is skipped rather than
			// causing a ClassCastException.
			if(propertyObject instanceof SoapObject ){
				if("itemInfoCol".equals(propertyInfo.getName()) ){
					SoapObject itemInfoSoapObject = (SoapObject)propertyObject;
					ProductInfo productInfo = new ProductInfo();
					
					// As in the GDSoapProperty overload, product fields come from the outer node,
					// so every product in the list shares them and differs only in its one
					// ItemInfo.
					productInfo.setLanguageType(WSHelper.getInfo(soapObject, "languageType"));
					productInfo.setName(WSHelper.getInfo(soapObject, "name"));
					productInfo.setModifyUser(WSHelper.toInt(WSHelper.getInfo(soapObject, "modifyUser")));
					productInfo.setMultilingualID(WSHelper.toInt(WSHelper.getInfo(soapObject, "multilingualID")));
					productInfo.setProductID(WSHelper.toInt(WSHelper.getInfo(soapObject, "productID")));
					productInfo.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
					productInfo.setModifyDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "modifyDate")));
					ItemInfo itemInfo = new ItemInfo();
					bindItemInfo(itemInfo, itemInfoSoapObject);
					productInfo.getItemInfoCol().add(itemInfo);
					
					try{
						// Pagination is also read from the outer node for each product; a failure
						// here affects only this product's pagination, and the product is still
						// added.
						SoapObject pageSoapObject = (SoapObject) soapObject.getProperty("pagination");
						Pagination pagination = new Pagination();
						bindPagination(pagination, pageSoapObject);
						productInfo.setPagination(pagination);
					}catch(Exception e){
						System.err.println("the \"pagination\" tag not found, from item. Skip it.");
					}

					productInfoCol.add(productInfo);
				}
			}
		}
		return productInfoCol;
	}

	/**
	 * Copies one rating record; type and value stay strings.
	 */
	public static void bindRateLog(RateLog rateLog, SoapObject soapObject){
		rateLog.setMemberID(WSHelper.toInt(WSHelper.getInfo(soapObject, "memberID")));
		rateLog.setRateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "rateDate")));
		rateLog.setRateID(WSHelper.toInt(WSHelper.getInfo(soapObject, "rateID")));
		rateLog.setType(WSHelper.getInfo(soapObject, "type"));
		rateLog.setValue(WSHelper.getInfo(soapObject, "value"));
	}

	/**
	 * Appends the toString of every child in order, whatever its name; an element with no children
	 * adds nothing.
	 */
	public static void bindStringArray(StringArray stringArray, SoapObject soapObject){
		for(int i=0;i<soapObject.getPropertyCount();i++){
			stringArray.getItem().add(soapObject.getProperty(i).toString()  );
		}
	}

	/**
	 * Copies the plan's counters. drmFreeCount is the only field in this class converted with
	 * WSHelper.toCount instead of WSHelper.toInt.
	 */
	public static void bindSubscriptionPlanInfo(SubscriptionPlanInfo subscriptionPlanInfo, SoapObject soapObject){
		subscriptionPlanInfo.setDrmFreeCount(WSHelper.toCount(WSHelper.getInfo(soapObject, "drmFreeCount")));
		subscriptionPlanInfo.setImeiCount(WSHelper.toInt(WSHelper.getInfo(soapObject, "imeiCount")));
		subscriptionPlanInfo.setWapDownloadCount(WSHelper.toInt(WSHelper.getInfo(soapObject, "wapDownloadCount")));
		subscriptionPlanInfo.setWebDownloadCount(WSHelper.toInt(WSHelper.getInfo(soapObject, "webDownloadCount")));
	}

	/**
	 * optional goes through WSHelper.toBool; path, type and version stay strings.
	 */
	public static void bindVersionInfo(VersionInfo versionInfo, SoapObject soapObject){
		versionInfo.setCreateDate(WSHelper.stringToDate(WSHelper.getInfo(soapObject, "createDate")));
		versionInfo.setOptional(WSHelper.toBool(WSHelper.getInfo(soapObject, "optional")));
		versionInfo.setPath(WSHelper.getInfo(soapObject, "path"));
		versionInfo.setType(WSHelper.getInfo(soapObject, "type"));
		versionInfo.setVersion(WSHelper.getInfo(soapObject, "version"));
	}

	/**
	 * Reads only the transaction ID from the response.
	 */
	public static void bindRequestResult(RequestResult requestResult, SoapObject soapObject){
		requestResult.setTransactionID(WSHelper.getInfo(soapObject, "transactionID"));
	}

	/**
	 * The URL element name is upper-case and must match the response exactly.
	 */
	public static void bindContentRequestResult(ContentRequestResult contentRequestResult, SoapObject soapObject){
		contentRequestResult.setTransactionID(WSHelper.getInfo(soapObject, "transactionID"));
		contentRequestResult.setURL(WSHelper.getInfo(soapObject, "URL"));
	}

	/**
	 * Sets userID, then rebuilds the key/value parameter list. A failure while reading the
	 * parameters prints a stack trace and leaves them unset.
	 */
	public static void bindBasicRequest(BasicRequest basicRequest, SoapObject soapObject){
		basicRequest.setUserID(WSHelper.getInfo(soapObject, "userID"));

		try{
			SoapObject parametersSoapObject = (SoapObject)soapObject.getProperty("parameters");
			BasicRequest.Parameters parameters = new BasicRequest.Parameters();
			// Entries are added to the list returned by parameters.getEntry(), and the Parameters
			// object is attached only after every child has bound.
			List<BasicRequest.Parameters.Entry> entryList = parameters.getEntry();
			for(int i=0;i<parametersSoapObject.getPropertyCount();i++){
				// Every child of parameters is cast to SoapObject as an entry, whatever its name.
				SoapObject entrySoapObject = (SoapObject)parametersSoapObject.getProperty(i);
				BasicRequest.Parameters.Entry entry = new BasicRequest.Parameters.Entry();
				entry.setKey(WSHelper.getInfo(entrySoapObject, "key"));
				entry.setValue(WSHelper.getInfo(entrySoapObject, "value"));
				entryList.add(entry);
			}
			basicRequest.setParameters(parameters);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Same parameter binding as bindBasicRequest, with itemID converted through WSHelper.toInt and
	 * itemType kept as a string.
	 */
	public static void bindContentRequest(ContentRequest contentRequest, SoapObject soapObject){
		contentRequest.setUserID(WSHelper.getInfo(soapObject, "userID"));
		contentRequest.setItemID(WSHelper.toInt(WSHelper.getInfo(soapObject, "itemID")));
		contentRequest.setItemType(WSHelper.getInfo(soapObject, "itemType"));

		try{
			// Any failure in this block leaves the request's parameters unset; userID, itemID and
			// itemType stay as already set.
			SoapObject parametersSoapObject = (SoapObject)soapObject.getProperty("parameters");
			BasicRequest.Parameters parameters = new BasicRequest.Parameters();
			List<BasicRequest.Parameters.Entry> entryList = parameters.getEntry();
			for(int i=0;i<parametersSoapObject.getPropertyCount();i++){
				SoapObject entrySoapObject = (SoapObject)parametersSoapObject.getProperty(i);
				BasicRequest.Parameters.Entry entry = new BasicRequest.Parameters.Entry();
				entry.setKey(WSHelper.getInfo(entrySoapObject, "key"));
				entry.setValue(WSHelper.getInfo(entrySoapObject, "value"));
				entryList.add(entry);
			}
			contentRequest.setParameters(parameters);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

}
