/*
 * Shows track search results for the keyword from the fragment arguments in an
 * ItemExpandableListView backed by AlbumDetailAdapter. Unlike the album and artist searches, it
 * builds the paging ListViewFactory directly in onCreateView, with no handler and no row click
 * listener. After each page, the reported total, tab number 0 and keyword are saved through
 * SharedPreferenceUtil, and the hosting activity's match-count label is refreshed.
 */
package com.gd.digi.music.play.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.StoreWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

public class fragmentSearchTrack extends Fragment {

    private String TAG = getClass().getName();
    private AlbumDetailAdapter mAlbumDetailAdapter;
    private Context mContext;
    private ItemExpandableListView itemListView;
    private final int ALBUM = 1;
    private final int TOPRATE = 2;
    protected Resources res;
    private Bitmap icon;
    private int type;
    StoreWS storeWS = new StoreWS();
    String keyword;
    List<ItemInfo> resultList;
    private SearchView searchView;
    Button button;
    TextView tvTotalMatched;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_tracklist, null);
        mContext = getActivity();
        itemListView = (ItemExpandableListView) view.findViewById(R.id.artistTrackList);
        // Both views belong to the hosting activity, which must define totalMatched and searchView
        // or setQueryHint throws.
        tvTotalMatched = (TextView) getActivity().findViewById(R.id.totalMatched);
        searchView = (SearchView) getActivity().findViewById(R.id.searchView);
        searchView.setQueryHint("Search Music");
        res = getResources();
        mAlbumDetailAdapter = new AlbumDetailAdapter(mContext, getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing argument bundle leaves keyword null for the search call.
            keyword = bundle.getString("keyword");
            }

        ListViewFactory<ItemInfo> mListViewFactory = new ListViewFactory<ItemInfo>(mContext) {
            @Override
            public List<ItemInfo> obtainNewContent(int pageNum) {
                    // The last fetched page is held in resultList so the finish callback can read
                    // its pagination.
                    resultList = storeWS.searchItemBySubItemTypePaged(keyword,pageNum);
                            return resultList;
            }
            @Override
            protected void onFinishObtainNewContent() {
                super.onFinishObtainNewContent();
                // An empty or null page changes nothing. Otherwise the first item's totalRecord,
                // say 5, becomes "5 result(s) matched".
                if (resultList != null && resultList.size() > 0) {
                        SharedPreferenceUtil.editSearchTotal(resultList.get(0).getPagination().getTotalRecord());
                        // Track search records tab number 0.
                        SharedPreferenceUtil.editCurrentTab(0);
                        SharedPreferenceUtil.editKeyword(keyword);
                        tvTotalMatched.setText(SharedPreferenceUtil.getSearchTotal()+" result(s) matched");
                        }
            }
        };

        mListViewFactory.setShowFooter(true);
        // The factory drives paging into itemListView with mAlbumDetailAdapter as the row source.
        mListViewFactory.createListView(itemListView, mAlbumDetailAdapter);

        return view;
    }

}
