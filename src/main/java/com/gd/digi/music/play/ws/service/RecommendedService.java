package com.gd.digi.music.play.ws.service;

import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.ProductInfo;

import java.util.List;

public interface RecommendedService {

    List<ProductInfo> getTopDownloadNByProduct(
            String memberID, List<Integer> prodIDList, List<Integer> prodTypeIDList,
            int topN);

    List<ProductInfo> getTopRateNProductByArtist(
            String memberID, List<Integer> artistIDList, int topN);

    List<ProductInfo> getTopDownloadNByArtist(
            String memberID, List<Integer> artistIDList, List<Integer> prodTypeIDList,
            int topN);

    List<ProductInfo> getTopDownloadNByGenre(
            String memberID, List<Integer> genreIDList, List<Integer> prodTypeIDList,
            int topN);

    List<ItemInfo> getTopDownloadItem(
            String memberID, List<String> itemTypeList, int pageSize, int offSet);
}
