/*
 * Shows one album passed in through the intent's "album" extra: its title, rating and release date
 * in header text views, and its items in an expandable list loaded page by page from AlbumWS.
 * onCreate first lets CustomActivity build the navigation bar, context and fragment manager. Then
 * createPageLayout reads the extra and wires the views, and only after that does obtainContent
 * fill them, because it needs both the album and the text views found earlier. The like button
 * sends an analytics event and rates the album in the background, and the share button builds an
 * image URL for the share dialog.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.AlbumDetailAdapter;
import com.gd.digi.music.play.listener.ItemOnGroupClickListener;
import com.gd.digi.music.play.ui.component.ItemExpandableListView;
import com.gd.digi.music.play.ui.component.ListViewFactory;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class AlbumDetailUI extends CustomActivity {
	
	/**
	 * Assigned in onCreate after the layout is built; the like listener only reads it on a click,
	 * and by then it is set.
	 */
	private EasyTracker easyTracker = null;

	private AlbumWS albumWS = new AlbumWS();
	
	private AlbumInfo album;
	/**
	 * Used both for the paged item request and for the rating call, so both refer to the album
	 * read from the intent.
	 */
	private int albumId;
	private ImageView ivAlbumLike;
	private ImageView ivAlbumShare;
	private AlbumDetailAdapter mAlbumDetailAdapter;
	private TextView tvAlbumTitle;
	private TextView tvLikeCount;
	private TextView tvExpiredDate;

	private List<ArtistInfo> mArtistInfos;
	private AlbumInfo mAlbumInfo;
	private ItemExpandableListView itemListView;
	
	/**the functional delegator**/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before createPageLayout, because CustomActivity.onCreate creates navBar,
		// mContext and fm, which the layout and content steps use.
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
		easyTracker = EasyTracker.getInstance(this);
		// Sets the screen name so that the app view sent next is reported under the Album screen.
		easyTracker.set("&cd", "Album");
		easyTracker.send(MapBuilder
		.createAppView().build());
		
	}
	
	@Override
	  public void onStart() {
	    super.onStart();

	    // Add this activity to the set of activities that will report to
	    // Google Analytics.
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    // Stop the analytics tracking
	    EasyTracker.getInstance(this).activityStop(this);
	  }

	/**the interface function of implements CustomActivity **/
	@Override
	protected void createPageLayout() {
		
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Without an "album" extra, album stays null and albumId stays 0, so the list is then
			// requested for album 0 and like and share do nothing.
			album = (AlbumInfo) extras.getSerializable("album");
			albumId = album != null ? album.getAlbumID() : 0;
		}
		setContentView(R.layout.activity_layout_album_detail);
		// Puts the navigation bar created in CustomActivity at index 0, above the album content.
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.albumDetailLayout));

		// init navigation bar
		navBar.setNavigationLeftBtnOnClickListener(backListener);

		// init area reference and its listener

		tvAlbumTitle = (TextView) findViewById(R.id.tvAlbumTitle);
		tvLikeCount = (TextView) findViewById(R.id.tvLikeCount);
		tvExpiredDate = (TextView) findViewById(R.id.tvExpiredDate);

		ivAlbumLike = (ImageView) findViewById(R.id.ivAlbumLike);
		ivAlbumLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DLog.e(TAG, "AlbumLikedAsync");
				if (album == null) return;
				// Rating needs a member id, so a user who is not logged in gets a prompt and no
				// request is sent.
				if (!AMPedApp.isSuccessLogin || AMPedApp.memberInfo == null) {
					Toast.makeText(mContext, "Please login", Toast.LENGTH_SHORT).show();
					return;
				}

				// The event label is the stored MSISDN, or VISITOR when that value is null or
				// empty.
				easyTracker.send(MapBuilder.createEvent(
						"Like Album", // Event category (required)
						album.getAlbumID()+" - "+album.getName(), // Event action (required)
						( SharedPreferenceUtil.getMSISDN()!=null && !SharedPreferenceUtil.getMSISDN().equals("") ? SharedPreferenceUtil.getMSISDN() : "VISITOR" ),  // Event label
						null           // Event value
						).build());
				
				AlbumLikedAsync();
			}	
		});

		ivAlbumShare = (ImageView) findViewById(R.id.ivAlbumShare);
		ivAlbumShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DLog.e(TAG, "=====>Share");
				if (album == null) return;
				
				ImagePathMap imagePathMap = album.getImagePathMap();
				int mapSize = imagePathMap.getEntry().size();
				String mImageUrl = "";
				// Scans every entry and keeps the last jpg128x128Album key that has a value; if
				// none matches, an empty URL goes to the share dialog.
				for(int i=0 ;i <mapSize ;i++){
					ImagePathMap.Entry imagePath = imagePathMap.getEntry().get(i);
					if(imagePath.getKey().equalsIgnoreCase("jpg128x128Album") && imagePath.getValue() != null){
						mImageUrl = Config.getImageBaseURL()+imagePath.getValue().toString();
					}
				}
				
				String mDescription = album.getName();
				
				new ShareUtil().shareDialog(mContext, AlbumDetailUI.this,
						mDescription,mImageUrl,"album",String.valueOf(album.getAlbumID()));
			}

		});
	}

	private void AlbumLikedAsync(){
		new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Void... params) {
					// Runs off the UI thread and always sends the rating "5" for the album id read
					// from the intent.
					return albumWS.rateAlbum("5", albumId, AMPedApp
							.memberInfo.getMemberID());
			}

			@Override
			protected void onPostExecute(Boolean bSuccess) {
				// Only on success does the like icon change to the liked drawable; on failure the
				// UI stays as it was and no message is shown.
				if (bSuccess) {
					Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT)
							.show();
					ivAlbumLike.setBackgroundResource(R.drawable.songlist_liked);
				} else {
					// Server Error!!!
					return;
				}

			}
		}.execute();

}
	@Override
	protected void obtainContent() {
		DLog.e(TAG, "obtainContent ");
		
		// fm is the support FragmentManager that CustomActivity.onCreate sets up.
		mAlbumDetailAdapter = new AlbumDetailAdapter(mContext, fm, this);

		itemListView = (ItemExpandableListView) findViewById(R.id.albumDetailList);
		itemListView.setOnGroupClickListener(new ItemOnGroupClickListener());
		
		// When no album was passed, the header texts stay as the layout defines them.
		if(album != null){
			
			tvAlbumTitle.setText(album.getName());
			tvLikeCount.setText(album.getRating());
			tvExpiredDate.setText(album.getReleaseDate());
			
			// Also stores the artist name as pageName, which startNewActivity passes on as the
			// previous page.
			setNavigationText(album.getArtistName());
		}

		// The factory asks obtainNewContent for a page number and gets that page of the album's
		// items, which it shows through mAlbumDetailAdapter.
		new ListViewFactory<ItemInfo>(mContext) {
			
			@Override
			public List<ItemInfo> obtainNewContent(int page) {
				return albumWS.getAlbumItemBySubItemTypePaged(albumId,page);
			}

			@Override
			protected void onFinishObtainNewContent() {
				super.onFinishObtainNewContent();
			}
		}.createListView(itemListView, mAlbumDetailAdapter);
	}

	/**
	 * As a field initializer it already exists before onCreate, so it is ready when
	 * createPageLayout attaches it to the left button.
	 */
	private final View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	
}
