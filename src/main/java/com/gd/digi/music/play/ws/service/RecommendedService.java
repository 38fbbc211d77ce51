/*
 * Declares ranking queries: top N ProductInfo by downloads, seeded by item and product ID lists
 * and grouped by product, artist or genre; top N rated products for artist IDs; and a paged
 * top-download ItemInfo list filtered by sub-item types. Every query takes a language type string
 * first.
 */
package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.ProductInfo;

import java.util.List;

public interface RecommendedService {

    List<ProductInfo> getTopDownloadNByProduct(
            String languageType, List<Integer> itemIDList, List<Integer> productIDList,
            int topN);

    List<ProductInfo> getTopRateNProductByArtist(
            String languageType, List<Integer> artistIDList, int topN);

    List<ProductInfo> getTopDownloadNByArtist(
            String languageType, List<Integer> itemIDList, List<Integer> productIDList,
            int topN);

    List<ProductInfo> getTopDownloadNByGenre(
            String languageType, List<Integer> itemIDList, List<Integer> productIDList,
            int topN);

    List<ItemInfo> getTopDownloadItem(
            String languageType, List<String> subItemTypes, int offset, int length);
}
