/*
 * Shows one artist: a header with name, rating and like and share buttons, a background-loaded
 * artist image, and a paged list of that artist's items. The ArtistInfo comes from the fragment
 * arguments, and the image task, item list and share handler all read it. The like button runs an
 * AsyncTask that sends an analytics event and checks whether the artist id was already in
 * AMPedApp.ArtistLikedList. It then passes the id to FunctionUtil.addLiked and picks the icon from
 * that earlier state. The share button picks the artist image URL from the image path map and
 * opens ShareUtil's share dialog.
 */
package com.gd.digi.music.play.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.ArtistsWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class fragmentTrack extends Fragment {

    private String TAG = getClass().getName();
    private TextView tvTitle, tvLike;
    private ImageView ivAlbumLike, ivAlbumShare;
    private AlbumDetailAdapter mAlbumDetailAdapter;
    private ArtistInfo mArtistInfo;
    private Context mContext;
    private ItemExpandableListView itemListView;
    private final int ALBUM = 1;
    private final int TOPRATE = 2;
    private ArtistsWS artistsWS = new ArtistsWS();
    private ImageView artistImage;
    private Bitmap icon;
    private int type;
    Button button;

    /**
     * Stays 0 when no arguments arrive, and then the liked-icon check below is skipped.
     */
    private int mArtistId= 0;
    /**
     * Assigned in the like task's onPreExecute on the UI thread, before doInBackground sends the
     * event.
     */
    private EasyTracker easyTracker = null;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tracklist, null);
        mContext = getActivity();

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvLike = (TextView) view.findViewById(R.id.tvLike);
        ivAlbumLike = (ImageView) view.findViewById(R.id.ivAlbumLike);
        ivAlbumLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.e(TAG, "=====>LIKED");
                ArtistLikedAsync();
            }
        });

        ivAlbumShare = (ImageView) view.findViewById(R.id.ivAlbumShare);
        ivAlbumShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.e(TAG, "=====>Share");
                String imageUrl = "", title = mArtistInfo.getName();
                ImagePathMap imagePath = mArtistInfo.getImagePathMap();
                // Scans every entry; the last entry whose key is jpg310x154Artist and whose value
                // is non-null wins, and with none found imageUrl stays empty.
                for (int i = 0; i < imagePath.getEntry().size(); i++) {
                    ImagePathMap.Entry entry = imagePath.getEntry().get(i);
                    if (entry.getKey().equalsIgnoreCase("jpg310x154Artist") && entry.getValue() != null)
                        imageUrl = Config.getImageBaseURL() + entry.getValue().toString();
                }
                ShareUtil shareUtil = new ShareUtil();
                // The artist id is passed as a string, with "artist" as the item kind.
                shareUtil.shareDialog(mContext, getActivity(), title, imageUrl, "artist", String.valueOf(mArtistInfo.getArtistID()));
            }
        });

        // When arguments exist they must carry "mArtistInfo", because its name, rating and id are
        // read here right away.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArtistInfo = (ArtistInfo) getArguments().getSerializable("mArtistInfo");
            // Falls back to TOPRATE (2) when no "type" is supplied.
            type = bundle.getInt("type", TOPRATE);
            tvTitle.setText(mArtistInfo.getName());
            tvLike.setText(mArtistInfo.getRating());
            mArtistId = mArtistInfo.getArtistID();
        }

        if (mArtistId != 0) {
            // The liked list holds ids as strings, so the numeric id is converted before the
            // lookup.
            if (AMPedApp.ArtistLikedList.contains(String.valueOf(mArtistId))) {
                ivAlbumLike.setImageResource(R.drawable.artist_liked);
            }
        }

        artistImage = (ImageView) view.findViewById(R.id.artistImage);
        // Loads the image off the UI thread; icon is set on every path, so onPostExecute can
        // always display it, and the Boolean result is not read.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    ArtistsWS ws = new ArtistsWS();
                    icon = ws.getArtistImg(mArtistInfo, "jpg310x154Artist");
                    // A null result from getArtistImg is replaced by the bundled default artist
                    // drawable.
                    if(icon == null)
                        icon = BitmapFactory.decodeResource(mContext.getResources(),
                                R.drawable.songlist_default_artist);
                    return true;
                } catch (Exception ex) {
                    Log.e(this.getClass().getSimpleName(), "Cannot retrive artist image", ex);
                    icon = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.songlist_default_artist);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                artistImage.setImageBitmap(icon);
            }
        }.execute();

        itemListView = (ItemExpandableListView) view.findViewById(R.id.artistTrackList);
        // Group clicks on the expandable list are handled by ItemOnGroupClickListener.
        itemListView.setOnGroupClickListener(new ItemOnGroupClickListener());
        mAlbumDetailAdapter = new AlbumDetailAdapter(mContext, getActivity());
        ListViewFactory<ItemInfo> mListViewFactory = new ListViewFactory<ItemInfo>(mContext) {
            @Override
            public List<ItemInfo> obtainNewContent(int pageNum) {
                // Each page is requested by artist id and page number; the rows are shown through
                // mAlbumDetailAdapter.
                return artistsWS.getArtistItemByItemTypeFilteredPaged(mArtistInfo.getArtistID(), pageNum);
            }
            @Override
            protected void onFinishObtainNewContent() {
                super.onFinishObtainNewContent();
            }
        };
        mListViewFactory.setShowFooter(true);
        mListViewFactory.createListView(itemListView, mAlbumDetailAdapter);
        return view;
    }

    /**
     * Like toggle: the event is sent and membership is read in the background, and the list update
     * and icon change happen on the UI thread.
     */
    private void ArtistLikedAsync() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                easyTracker = EasyTracker.getInstance(getActivity());
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Category "Like Artist", action "id - name" (for example "42 - Name"), and label
                // the MSISDN, or "VISITOR" when it is null or empty.
                easyTracker.send(MapBuilder.createEvent("Like Artist",
                        String.valueOf(mArtistInfo.getArtistID()) + " - " + mArtistInfo.getName(),
                        SharedPreferenceUtil.getMSISDN() != null && !SharedPreferenceUtil.getMSISDN().isEmpty() ? SharedPreferenceUtil.getMSISDN() : "VISITOR", null)
                        .build());
                // true means the artist was already liked before this tap.
                return AMPedApp.ArtistLikedList.contains(String.valueOf(mArtistId));
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // addLiked is called whatever the earlier state was, so the icon choice below
                // depends on the membership read before this call.
                FunctionUtil.addLiked(String.valueOf(mArtistId), "ARTIST");
                // Not previously liked shows the liked drawable; already liked shows the plain
                // like drawable.
                if (result == false) {
                    ivAlbumLike.setImageResource(R.drawable.songlist_liked);
                } else {
                    ivAlbumLike.setImageResource(R.drawable.songlist_like);
                }
            }
        }.execute();
    }



}
