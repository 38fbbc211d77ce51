/*
 * Shows artist search results for the keyword in the fragment arguments as a paged list, and opens
 * ArtistDetailUI with the tapped artist. onCreateView inflates the layout and reads the keyword.
 * It binds the match-count label and search box from the hosting activity, then calls initArtist.
 * That method has a short thread post a message to a main-thread Handler, which builds the
 * StoreItemASearchAdapter and the ListViewFactory. After each page, the total, tab number and
 * keyword are written through SharedPreferenceUtil and shown in the activity's label.
 */
package com.gd.digi.music.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.StoreItemASearchAdapter;
import com.gd.digi.music.play.ui.activity.ArtistDetailUI;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.ArtistsWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;

import java.util.ArrayList;
import java.util.List;

public class fragmentSearchArtist extends Fragment {

    private String TAG = getClass().getName();
    private Context mContext;
    private ListView itemListView;
    private final int ALBUM = 1;
    private final int TOPRATE = 2;
    private ImageView artistImage;
    private Bitmap icon;
    private int type;
    private ArtistsWS artistsWS = new ArtistsWS();

    String keyword;
    StoreItemASearchAdapter listViewAdapter;
    List<ArtistInfo> resultList;
    private SearchView searchView;
    Button button;
    TextView tvTotalMatched;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_artistlist, null);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If no arguments are set, keyword stays null and is passed to the search as is.
            keyword = bundle.getString("keyword");
        }
        itemListView = (ListView) view.findViewById(R.id.artistTrackList);
        // These lookups go to the hosting activity's views, so the activity must contain
        // totalMatched and searchView; a missing searchView makes setQueryHint throw.
        tvTotalMatched = (TextView) getActivity().findViewById(R.id.totalMatched);
        searchView = (SearchView) getActivity().findViewById(R.id.searchView);
        searchView.setQueryHint("Search Artist");
        initArtist();

        return view;
    }

    private void initArtist() {
        // The Handler is created on the main thread during onCreateView, so handleMessage runs
        // there and may build the list and set listeners.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listViewAdapter = new StoreItemASearchAdapter(mContext, "");
                ListViewFactory<ArtistInfo> mListViewFactory = new ListViewFactory<ArtistInfo>(mContext) {
                    @Override
                    public List<ArtistInfo> obtainNewContent(int pageNum) {
                        // The latest page overwrites resultList; the finish callback depends on
                        // this field to read the total.
                        resultList = artistsWS.searchArtistBySubItemTypePaged(keyword,pageNum);
                        return resultList;
                    }
                    @Override
                    protected void onFinishObtainNewContent() {
                        super.onFinishObtainNewContent();
                        // Null or empty pages skip the update, so the label keeps its previous
                        // text. With a first item whose pagination reports 12 records, the label
                        // reads "12 result(s) matched".
                        if (resultList != null && resultList.size() > 0) {
                            SharedPreferenceUtil.editSearchTotal(resultList.get(0).getPagination().getTotalRecord());
                            // Records tab number 1 (ALBUM) for the artist search.
                            SharedPreferenceUtil.editCurrentTab(ALBUM);
                            SharedPreferenceUtil.editKeyword(keyword);
                            tvTotalMatched.setText(SharedPreferenceUtil.getSearchTotal()+" result(s) matched");
                        }
                    }
                };
                mListViewFactory.setShowFooter(true);
                mListViewFactory.createListView(itemListView, listViewAdapter);
                itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
                        // The row index selects from a copy of the adapter's current list, so the
                        // index must fall within that list.
                        List<ArtistInfo> list = new ArrayList<ArtistInfo>(listViewAdapter.getList());
                        Intent i = new Intent(mContext, ArtistDetailUI.class);
                        Bundle bundle = new Bundle();
                        // The detail screen receives the ArtistInfo under the key "artist".
                        bundle.putSerializable("artist", list.get(index));
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                });
            }
        };

        // This thread only posts an empty message; all list setup happens later in handleMessage
        // on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                handler.sendMessage(msg);
            }
        }).start();
    }
}
