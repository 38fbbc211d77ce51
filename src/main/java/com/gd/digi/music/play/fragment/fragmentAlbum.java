/*
 * Shows one artist's page: name and rating from the ArtistInfo passed in the arguments, a remotely
 * loaded artist image, like and share buttons, and a paged list of the artist's albums.
 * onCreateView reads the arguments first, since mArtistInfo and mArtistId feed every later step.
 * The image is fetched on an AsyncTask with a bundled fallback. The album list is built on the
 * main thread through a Handler message posted from a short-lived thread, and tapping an album
 * opens AlbumDetailUI.
 */
package com.gd.digi.music.play.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.adapter.StoreItemArtistsAdapter;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.ArtistsWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;

public class fragmentAlbum extends Fragment {

	private AlbumDetailAdapter mAlbumDetailAdapter;
	private ImageView ivAlbumLike,ivAlbumShare;
	private Context mContext;
	private TextView tvTitle, tvLike;
	private ListView itemListView;
	StoreItemArtistsAdapter listViewAdapter;                 
	private ProgressDialog pd;
	private EasyTracker easyTracker = null;
	private String TAG = getClass().getName();
	private ArtistInfo mArtistInfo;
	private int type;
	private ImageView artistImage;
	/**
	 * Written by the image task's background step and read in its onPostExecute.
	 */
	private Bitmap icon;
	private ArtistsWS artistsWS = new ArtistsWS();
	private final int ALBUM = 1;
	private final int TOPRATE = 2;
	/**
	 * 0 means no artist was passed; the initial liked icon is only looked up for a nonzero id.
	 */
	private int mArtistId = 0;
	Button button;
	/**
	 * The liked state is read from AMPedApp.ArtistLikedList in the background before
	 * FunctionUtil.addLiked runs, so the icon follows the state before this tap: not in the list
	 * shows songlist_liked, already in it shows songlist_like.
	 */
	private void ArtistLikedAsync() {
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				easyTracker = EasyTracker.getInstance(getActivity()); 
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				return AMPedApp.ArtistLikedList.contains(String.valueOf(mArtistId));
			}

			@Override
			protected void onPostExecute(Boolean like) {
				// Sends a "Like Artist" event labelled "id - name" with the stored MSISDN, or
				// "VISITOR" when the check finds none.
				easyTracker.send(MapBuilder
						.createEvent(
								"Like Artist",
								mArtistInfo.getArtistID()+" - "+mArtistInfo.getName(),
								(SharedPreferenceUtil.getMSISDN() != null && SharedPreferenceUtil
										.getMSISDN() != "") ? SharedPreferenceUtil
										.getMSISDN() : "VISITOR", null)
								.build());  
				FunctionUtil.addLiked(String.valueOf(mArtistId), "ARTIST");
				if(!like)
				ivAlbumLike.setImageResource(R.drawable.songlist_liked);
				else
				ivAlbumLike.setImageResource(R.drawable.songlist_like);
					
			}
		}.execute();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_albumlist, null);

		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvLike = (TextView) view.findViewById(R.id.tvLike);
		mContext = getActivity();
		// Without arguments mArtistInfo stays null and mArtistId stays 0, but the image task and
		// album list read mArtistInfo, so callers must pass it under "mArtistInfo".
		Bundle bundle = getArguments();
		if (bundle != null) {
			mArtistInfo = (ArtistInfo) getArguments().getSerializable(
					"mArtistInfo");
			// type falls back to TOPRATE, 2, when the bundle has no "type" entry.
			type = bundle.getInt("type", TOPRATE);
			
			tvTitle.setText(mArtistInfo.getName());
			tvLike.setText(mArtistInfo.getRating());
			mArtistId =mArtistInfo.getArtistID();
			
		}
		
		ivAlbumLike = (ImageView) view.findViewById(R.id.ivAlbumLike);
		ivAlbumLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DLog.e(TAG, "=====>LIKED");
				ArtistLikedAsync();
			}
		});

		ivAlbumShare = (ImageView) view.findViewById(R.id.ivAlbumShare);
		ivAlbumShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DLog.e(TAG, "=====>Share");
				String shareObject = mArtistInfo.getName();
				
				ImagePathMap imagePathMap = mArtistInfo.getImagePathMap();
				String posterPath = "";
		    	// Scans every entry for the jpg310x154Artist key with a non-null value; the last
		    	// match wins and gets the image base URL prefix, and with no match posterPath
		    	// stays empty.
		    	for (int i = 0; i < imagePathMap.getEntry().size(); i++) {
	    			ImagePathMap.Entry entry = imagePathMap.getEntry().get(i);
	    			if (entry.getKey().equalsIgnoreCase("jpg310x154Artist") && entry.getValue() != null) {
	    				posterPath = Config.getImageBaseURL() + entry.getValue().toString();
	    			} 
		    	}
				
			    
			    ShareUtil sharingUtil = new ShareUtil();
			    sharingUtil.shareDialog(mContext, getActivity(),shareObject,posterPath,"artist",String.valueOf(mArtistInfo.getArtistID()));

			}
		});
		itemListView = (ListView) view.findViewById(R.id.artistTrackList);
		
		artistImage = (ImageView) view.findViewById(R.id.artistImage);
		
		// Loads the artist image off the main thread; a null result or any exception falls back to
		// the bundled default artist drawable before onPostExecute shows it.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... args) {
				try {
					ArtistsWS artistws = new ArtistsWS();
					icon = artistws.getArtistImg(mArtistInfo);
					if (icon == null) {
						icon = BitmapFactory.decodeResource(mContext.getResources(),
								R.drawable.songlist_default_artist);
					}
				} catch (Exception e) {
					Log.e(getClass().getSimpleName(),
							"Cannot retrive artist image", e);
					icon = BitmapFactory.decodeResource(mContext.getResources(),
							R.drawable.songlist_default_artist);
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void r) {
				artistImage.setImageBitmap(icon);
			}
		}.execute();
		// The liked icon is set only for a nonzero id found in AMPedApp.ArtistLikedList; otherwise
		// the layout's default image stays.
		if(mArtistId != 0)
	     if (AMPedApp.ArtistLikedList
	        .contains(String.valueOf(mArtistId))){
				ivAlbumLike.setImageResource(R.drawable.artist_liked);
	     }
			
		initAlbum();
	
		return view;
	}
	/**
	 * The Handler is created here on the main thread, so handleMessage builds the adapter and list
	 * there once the worker thread posts its empty message.
	 */
	private void initAlbum() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				listViewAdapter = new StoreItemArtistsAdapter(mContext, mArtistInfo.getName());
				// Called with each new page number; returns that page of the artist's albums from
				// the shared artistsWS.
				ListViewFactory<AlbumInfo> listFactory = new ListViewFactory<AlbumInfo>(mContext){
					@Override
					public List<AlbumInfo> obtainNewContent(int newPageNumber) {
						return artistsWS.getArtistAlbumPaged(mArtistInfo.getArtistID(), newPageNumber);
					}
					 @Override
					protected void onFinishObtainNewContent() {
						super.onFinishObtainNewContent();
					 }
				};
				
				listFactory.setShowFooter(true);
				listFactory.createListView(itemListView, listViewAdapter);
				itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
						// The adapter's current list is copied and indexed by position; the album
						// goes under "album" with "page" set to 1.
						List<AlbumInfo> albumInfos = new ArrayList<AlbumInfo>(listViewAdapter.getList());
						Intent intent = new Intent(mContext, AlbumDetailUI.class);
				  		  Bundle bundle = new Bundle();
				  		  bundle.putSerializable("album", albumInfos.get(position));
				  		  bundle.putInt("page", 1);
				  		  intent.putExtras(bundle);
				  		  startActivity(intent);
				  		}
				});
			
				if (pd != null && pd.isShowing()) {
				     		pd.dismiss();	
				}
			}
		};
		// The thread only posts a message, so all list setup still runs on the main thread through
		// the handler above.
		Thread checkUpdate = new Thread() { 
			public void run() {
				Message msg = handler.obtainMessage();
				handler.sendMessage(msg);
			}
		};
		checkUpdate.start();
		
	}
}
