/*
 * Shows album search results for the keyword passed in the fragment arguments, as a paged list.
 * onCreateView inflates the layout and reads the keyword, then initAlbum starts a thread whose
 * only job is to post an empty message. The Handler was built on the main thread, so the message
 * runs there: it creates the adapter and the paging ListViewFactory and wires row clicks. After
 * each page arrives, the result total, a tab number and the keyword are stored through
 * SharedPreferenceUtil, and the match-count label in the hosting activity's layout is updated.
 * Tapping a row opens AlbumDetailUI with that album.
 */
package com.gd.digi.music.play.fragment;

import android.app.ProgressDialog;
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
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.adapter.StoreItemArtistsAdapter;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class fragmentSearchAlbum extends Fragment {

    private String TAG = getClass().getName();
    private AlbumDetailAdapter mAlbumDetailAdapter;
    private Context mContext;
    private ListView itemListView;
    private final int ALBUM = 1;
    private final int TOPRATE = 2;
    private ImageView artistImage;
    private Bitmap icon;
    private int type;
    private ProgressDialog pd;
    private AlbumWS albumWS= new AlbumWS();
    String keyword;
    StoreItemArtistsAdapter listViewAdapter;
    List<AlbumInfo> resultList;
    private SearchView searchView;
    Button button;
    TextView tvTotalMatched;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_albumlist, null);
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments keyword stays null and is still handed to the search call.
            keyword = bundle.getString("keyword");
        }

        itemListView = (ListView) view.findViewById(R.id.artistTrackList);

        // initAlbum only queues work, and the handler runs after onCreateView returns on the main
        // thread, so tvTotalMatched and searchView below are already assigned when pages load.
        initAlbum();
        // Both views are looked up in the activity, not in this fragment's layout, so the host
        // must provide totalMatched and searchView or setQueryHint throws.
        tvTotalMatched = (TextView) getActivity().findViewById(R.id.totalMatched);
        searchView = (SearchView) getActivity().findViewById(R.id.searchView);
        searchView.setQueryHint("Search Album");
        return view;
    }
    private void initAlbum() {
         // A Handler made with no arguments binds to the looper of the thread that creates it,
         // here the main thread, so handleMessage may touch views.
         final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                listViewAdapter = new StoreItemArtistsAdapter(mContext, "");
                ListViewFactory<AlbumInfo> mListViewFactory = new ListViewFactory<AlbumInfo>(mContext) {
                    @Override
                    public List<AlbumInfo> obtainNewContent(int pageNum) {
                        // Each fetched page is kept in resultList so onFinishObtainNewContent can
                        // read the total of the page just loaded.
                        resultList = albumWS.searchAlbumBySubItemTypePaged(keyword,pageNum);
                        return resultList;
                    }
                    @Override
                    protected void onFinishObtainNewContent() {
                        super.onFinishObtainNewContent();
                        // A null or empty page leaves the label unchanged. The total is read from
                        // the first item's pagination; for example, a page reporting totalRecord
                        // 37 shows "37 result(s) matched".
                        if (resultList != null && resultList.size() > 0) {
                            SharedPreferenceUtil.editSearchTotal(resultList.get(0).getPagination().getTotalRecord());
                            // Records tab number 2 (TOPRATE); the artist search records 1 and the
                            // track search records 0.
                            SharedPreferenceUtil.editCurrentTab(TOPRATE);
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
                        // The clicked row position is used directly as an index into a copy of the
                        // adapter's current list.
                        List<AlbumInfo> list = new ArrayList<AlbumInfo>(listViewAdapter.getList());
                        Intent i = new Intent(mContext, AlbumDetailUI.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("album", list.get(index));
                        bundle.putInt("page", 1);
                        i.putExtras(bundle);
                        startActivity(i);
                    }
                });
                if(pd != null && pd.isShowing())
                    pd.dismiss();
            }
        };

        // The thread loads nothing itself; it only posts a message so the setup above runs later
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
