/*
 * Turns catalogue items into products and merges products that match by name and artists.
 * convert2ProductInfo wraps each ItemInfo in its own ProductInfo, taking the name and language
 * from the item's first DataInfo. groupProduct then adds a new product to a collection: if it
 * matches an existing one, its FTD items whose IDs are not yet there are copied into it; if
 * nothing is copied, the product is appended as its own entry.
 */
package com.gd.digi.music.play.db.util;

import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.ProductInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProductUtil {

	public List<ProductInfo> convert2ProductInfo(Collection<ItemInfo> itemInfos) {
		List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();
		for(ItemInfo itemInfo : itemInfos) {
			// Each item needs at least one DataInfo; an empty collection makes get(0) throw.
			DataInfo dataInfo = itemInfo.getDataInfoCol().get(0);
			ProductInfo productInfo = new ProductInfo();
			productInfo.setLanguageType(dataInfo.getLanguageType());
			productInfo.setName(dataInfo.getName());
			productInfo.setProductID(itemInfo.getItemID());
			productInfo.getItemInfoCol().add(itemInfo);
			productInfo.setPagination(itemInfo.getPagination());
			productInfoList.add(productInfo);
		}
		return productInfoList;
	}

	/**
	 * A null collection is left alone. The new product is appended unless at least one FTD item
	 * was copied into a matching product. For example, if the match already holds item 7 and the
	 * new product brings only item 7, nothing is copied, groupd stays false and the product is
	 * appended. Items of any other type are never copied.
	 */
	public void groupProduct(Collection<ProductInfo> productInfoList, ProductInfo productInfo) {
		if (productInfoList != null && !productInfoList.isEmpty()) {
			boolean groupd = false;
			for (ProductInfo realProductInfo : productInfoList) {
				if (sameProduct(realProductInfo, productInfo)) {
					List<ItemInfo> itemInfoList = productInfo.getItemInfoCol();
					for (ItemInfo itemInfo : itemInfoList) {
						if ("FTD".equals(itemInfo.getItemType())) {
							boolean foundExists = false;
							List<ItemInfo> realItemInfoList = realProductInfo.getItemInfoCol();
							for(ItemInfo realItemInfo : realItemInfoList) {
								if(realItemInfo.getItemID() == itemInfo.getItemID()) {
									foundExists = true;
									break;
								}
							}

							if(!foundExists) {
								realProductInfo.getItemInfoCol().add(itemInfo);
								groupd = true;
							}
						}
					}
				}
			}

			if (groupd == false) {
				productInfoList.add(productInfo);
			}
		} else if(productInfoList != null) {
			productInfoList.add(productInfo);
		}
	}

	/**
	 * Names compare case-insensitively. Artists are compared using only the first item of each
	 * product: identical list references, including both null, match; otherwise the lists need
	 * equal sizes and every first-list name must appear in the second, ignoring case. So [A, B]
	 * matches [b, a], and [A, A] also matches [A, B], since only one direction is checked.
	 */
	private boolean sameProduct(ProductInfo theProductInfo, ProductInfo newProductInfo) {
		boolean sameName = theProductInfo.getName().equalsIgnoreCase(newProductInfo.getName());
		boolean sameArtist = false;
		List<ArtistInfo> artistInfoList1 = theProductInfo.getItemInfoCol().get(0).getArtistInfoCol();
		List<ArtistInfo> artistInfoList2 = newProductInfo.getItemInfoCol().get(0).getArtistInfoCol();
		if (artistInfoList1 == artistInfoList2) {
			sameArtist = true;
		} else if (artistInfoList1 != null && artistInfoList2 != null && artistInfoList1.size() == artistInfoList2.size()) {
			sameArtist = true;
			for (ArtistInfo artistInfo1 : artistInfoList1) {
				boolean foundMatch = false;
				for (ArtistInfo artistInfo2 : artistInfoList2) {
					if (artistInfo1.getName().equalsIgnoreCase(artistInfo2.getName())) {
						foundMatch = true;
						break;
					}
				}
				if (!foundMatch) {
					sameArtist = false;
					break;
				}
			}
		}

		return sameName && sameArtist;
	}

}
