/*
 * Drives an expandable list in which each group row is one ItemInfo album item and each group has
 * exactly one child row of action buttons. The group row shows the title, artists, like count and
 * rounded cover art. Tapping the cover starts or stops a short preview through app-wide static
 * state in AMPedApp (prelistenPlayer, prelistenDLManager, trackPlayer, TrackLikedList). A preview
 * runs in three steps: a background web-service call gets a preview location, the MP3 is
 * downloaded into the preview cache folder, and a fresh player plays that file. Rows are refreshed
 * through notifyDataSetChanged at each step. The list comes from a constructor, setItemList or
 * replaceList.
 */
package com.gd.digi.music.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.listener.ExpandGroupOnClickListener;
import com.gd.digi.music.play.listener.ItemAddToDownloadListener;
import com.gd.digi.music.play.listener.ItemAddToPlaylistListener;
import com.gd.digi.music.play.listener.ItemGotoArtistListener;
import com.gd.digi.music.play.listener.ItemLikedListener;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.ImageLoader;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PickAdapter extends BaseExpandableListAdapter implements
		AMPedListViewAdapter<ItemInfo> {

	public interface AlbumClickListener {
		void AlbumClick(int groupPosition);
	}

	class onAlbumClick implements View.OnClickListener {
		private final int pos;

		public onAlbumClick(int position) {
			pos = position;
		}

		@Override
		public void onClick(View view) {

		}
	}

	/**
	 * These four listeners are shared by every child row. Each one finds the tapped item from the
	 * packed group position stored as the clicked button's tag.
	 */
	private ItemAddToDownloadListener<ItemInfo> mItemAddToDownloadListener;
	private ItemGotoArtistListener<ItemInfo> mItemGotoArtistListener;
	private ItemAddToPlaylistListener<ItemInfo> mItemAddToPlaylistListener;
	private ItemLikedListener<ItemInfo> mItemLikedListener;

	private ImageView imgDownloaded;
	private TextView tvDownloaded;

	protected String artistName;
	protected String trackName;
	protected String albumName;

	/**
	 * Only the boolean constructor sets this; the other constructors leave it false.
	 */
	protected boolean albumItem = false;
	private String TAG = this.getClass().getName();

	protected boolean editMode = false;

	// When false, the downloaded sign is not shown
	protected boolean needToShowDownloadedStyle = true;

	private LocalDataHandler ldh = null;

	/**
	 * Called off the UI thread in getPreviewPath to fetch the preview location for an item ID.
	 */
	protected GlobalWS globalWS = new GlobalWS();

	/**
	 * The album-image click handler writes this just before it calls getPreviewPath, which copies
	 * it into a final local.
	 */
	ItemInfo previewItem;

	protected Context context;
	protected Resources resources;
	protected LayoutInflater inflater;
	private ImageLoader imageLoader;
	private AQuery aq;
	protected List<ItemInfo> itemList;

	protected Activity activity;

	protected FragmentManager fm;

	protected List<ItemInfo> checkedList;

	/**
	 * This is the only constructor that stores fm. Listeners built after any other constructor
	 * receive a null FragmentManager. itemList stays null until it is set, so getGroupCount
	 * reports 0.
	 */
	public PickAdapter(Context context, FragmentManager fm) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.checkedList = new ArrayList<ItemInfo>();
		if (context != null)
			this.resources = context.getResources();
		this.imageLoader = new ImageLoader(context);

		aq = new AQuery(context);
		this.fm = fm;
		ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
	}

	public PickAdapter(Context context, boolean albumItem) {
		this.albumItem = albumItem;

		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.checkedList = new ArrayList<ItemInfo>();
		if (context != null)
			this.resources = context.getResources();
		this.imageLoader = new ImageLoader(context);

		aq = new AQuery(context);
		ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
	}

	/**
	 * This is the only constructor that stores activity, which the share button passes to
	 * ShareUtil; with the others that argument is null.
	 */
	public PickAdapter(Context context, Activity act) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.checkedList = new ArrayList<ItemInfo>();
		if (context != null)
			this.resources = context.getResources();
		this.imageLoader = new ImageLoader(context);

		aq = new AQuery(context);
		ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
		activity = act;
	}

	/**
	 * Keeps the caller's list object itself, so a later replaceList appends to the caller's list.
	 */
	public PickAdapter(Context context, List<ItemInfo> itemList) {
		this.context = context;
		this.itemList = itemList;
		this.inflater = LayoutInflater.from(context);
		this.checkedList = new ArrayList<ItemInfo>();
		if (context != null)
			this.resources = context.getResources();
		this.imageLoader = new ImageLoader(context);

		aq = new AQuery(context);
		ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
	}

	/**
	 * Returns the group's item whatever childPosition is, because every group has exactly one
	 * child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (itemList != null) {
			return itemList.get(groupPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	ImageButton addToPlaylist;
	ImageButton addToDownload;
	ImageButton addLike;
	ImageButton addGo2Artist;
	ImageButton share;

	int itemId;

	/**
	 * Inflates a new child layout on every call and ignores convertView. So each button's listener
	 * and background come only from this method.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, final ViewGroup parent) {

		final ItemInfo item = itemList.get(groupPosition);

		// If the item is null, id stays 0, and the liked and downloaded checks below run against
		// ID 0.
		int id = 0;
		if (item != null) {
			id = item.getItemID();
		}

		// The packed group position goes into each button's tag so the shared listeners can find
		// the row's item.
		long packedPosition = ExpandableListView
				.getPackedPositionForGroup(groupPosition);

		convertView = inflater.inflate(
				R.layout.adapter_layout_expandable_album_child, null);

		addToPlaylist = (ImageButton) convertView
				.findViewById(R.id.addToPlaylists);
		addToPlaylist.setTag(packedPosition);
		// The item listeners are built lazily, once each, and capture itemList and parent on first
		// use. A later setItemList call hands them the new list.
		if(mItemAddToPlaylistListener == null){
			mItemAddToPlaylistListener = new ItemAddToPlaylistListener<ItemInfo>(itemList, this, parent, fm);
		}
		addToPlaylist.setOnClickListener(mItemAddToPlaylistListener);
		
		addLike = (ImageButton) convertView.findViewById(R.id.addLike);
		addLike.setImageResource(R.drawable.songlist_like);
		
		DLog.e(TAG, ""+id);
		// Liked state compares the ID as text. For example, item ID 42 shows the liked icon only
		// if TrackLikedList contains "42".
		if (AMPedApp.TrackLikedList.contains(String.valueOf(id))) {
			addLike.setImageResource(R.drawable.songlist_liked);
		}
		addLike.setTag(packedPosition);
		if(mItemLikedListener == null){
			mItemLikedListener = new ItemLikedListener<ItemInfo>(itemList, this, parent, fm);
		}
		addLike.setOnClickListener(mItemLikedListener);

		addToDownload = (ImageButton) convertView
				.findViewById(R.id.addToDownload);
		addToDownload.setTag(packedPosition);

		// An item already downloaded gets the remove background and no listener from this method.
		// Only items not yet downloaded get the shared download listener.
		if (ldh.hasDownloaded(id)) {
			addToDownload.setBackgroundResource(R.drawable.songlist_remove);
		} else {
			addToDownload.setBackgroundResource(R.drawable.songlist_download);
			if(mItemAddToDownloadListener == null){
				mItemAddToDownloadListener = new ItemAddToDownloadListener<ItemInfo>(itemList, this, parent, fm);
			}
			addToDownload.setOnClickListener(mItemAddToDownloadListener);
		}

		addGo2Artist = (ImageButton) convertView
				.findViewById(R.id.addGo2Artist);
		addGo2Artist.setTag(packedPosition);
		if(mItemGotoArtistListener == null){
			mItemGotoArtistListener = new ItemGotoArtistListener<ItemInfo>(itemList, this, parent, fm);
		}
		addGo2Artist.setOnClickListener(mItemGotoArtistListener);

		share = (ImageButton) convertView.findViewById(R.id.share);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DLog.e(TAG, "=====>Share");
				String imageURL = "";
				// Reads element 0 of the album, data and artist collections. The loop has no
				// break, so the last non-null value under key jpg128x128Album becomes the image
				// URL; if there is none, the URL stays "".
				ImagePathMap imagePathMap = item.getAlbumInfoCol().get(0)
						.getImagePathMap();

				for (int k = 0; k < imagePathMap.getEntry().size(); k++) {
					ImagePathMap.Entry imageEntry = imagePathMap.getEntry().get(k);
					if (imageEntry.getKey().equalsIgnoreCase(
							"jpg128x128Album")) {
						if (imageEntry.getValue() != null) {
							imageURL = Config.getImageBaseURL()
									+ imageEntry.getValue().toString();
						}
					}
				}

				// The title is the first data name, " - ", then the first artist name. It is
				// shared as type "album" with the first album's ID.
				String title = item.getDataInfoCol().get(0)
						.getName() + " - "
						+ item.getArtistInfoCol().get(0)
								.getName();

				new ShareUtil().shareDialog(context, activity, title, imageURL,
						"album", ""
								+ item.getAlbumInfoCol().get(0)
										.getAlbumID());
			}
		});
		return convertView;
	};

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * Unlike getChild, this checks the position against the list size and returns null when it is
	 * out of range.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		if (itemList != null) {
			if (groupPosition < itemList.size()) {
				return itemList.get(groupPosition);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public int getGroupCount() {
		if (itemList != null) {
			return itemList.size();
		} else {
			return 0;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Overwritten by every getGroupView call, so it holds the group bound most recently, not
	 * necessarily the one on screen or the one tapped.
	 */
	ItemInfo item;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Recycled rows reuse the ItemViewHolder kept in the view's tag. Only newly inflated rows
		// run findViewById.
		ItemViewHolder itemViewHolder = null;

		item = itemList.get(groupPosition);
		DLog.e("getGroupView ", itemList.size() + "");

		// itemId starts as the item's own ID. It is replaced by the first album's ID below when
		// artist info exists, and the cover URL is built from whichever value is left.
		itemId = item.getItemID();
		if (convertView == null) {
			itemViewHolder = new ItemViewHolder();
			convertView = inflater.inflate(
					R.layout.adapter_layout_album_detail, null);
			itemViewHolder.tvAlbumTitle = (TextView) convertView
					.findViewById(R.id.tvAlbumTitle);
			itemViewHolder.tvAlbumArtist = (TextView) convertView
					.findViewById(R.id.tvAlbumArtist);
			itemViewHolder.albumImage = (ImageView) convertView
					.findViewById(R.id.albumImage);
			itemViewHolder.songPlay = (ImageView) convertView
					.findViewById(R.id.songPlay);
			itemViewHolder.tvLikeCount = (TextView) convertView
					.findViewById(R.id.tvLikeCount);
			itemViewHolder.albumExpandle = (ImageView) convertView
					.findViewById(R.id.albumExpandle);

			convertView.setTag(itemViewHolder);
		} else {
			itemViewHolder = (ItemViewHolder) convertView.getTag();
		}
		DLog.e(TAG, "isExpanded " + isExpanded);

		if (itemList.get(groupPosition).getDataInfoCol() != null) {
			trackName = itemList.get(groupPosition).getDataInfoCol().get(0)
					.getName();
			itemViewHolder.tvAlbumTitle.setText(trackName);
		}

		likeCount = itemList.get(groupPosition).getRating();
		if (FunctionUtil.isSet(likeCount))
			itemViewHolder.tvLikeCount.setText(likeCount);

		// The play indicator is hidden by default. It is shown with the pause image only when the
		// shared preview download manager's item ID matches this row.
		itemViewHolder.songPlay.setVisibility(View.INVISIBLE);
		if (AMPedApp.prelistenDLManager != null
				&& (AMPedApp.prelistenDLManager.getItemId() == item.getItemID())) {
			itemViewHolder.songPlay.setVisibility(View.VISIBLE);
			itemViewHolder.songPlay
					.setBackgroundResource(R.drawable.songlist_pause);
		}

		// The click handler reads the group position back from this tag to find the tapped item.
		itemViewHolder.albumImage.setTag(groupPosition);
		itemViewHolder.albumImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 DLog.e(TAG, "albumImage");
				int position = (Integer) v.getTag();
				DLog.e("position is", "" + position);
				previewItem = itemList.get(position);
				DLog.e("position is", "" + item.getItemID());

				// Acts as a toggle. If a preview is playing for the same item it is stopped; if it
				// is playing another item, or nothing is playing, a new preview starts.
				if (AMPedApp.prelistenPlayer != null
						&& AMPedApp.prelistenPlayer.isPlaying()) {
					DLog.e("AMPedApp.prelistenPlayer.getItemId()", ""
							+ AMPedApp.prelistenPlayer.getItemId());
					DLog.e("previewItem.getItemID()", ""
							+ previewItem.getItemID());

					if (AMPedApp.prelistenPlayer.getItemId() == previewItem
							.getItemID()) {
						AMPedApp.prelistenPlayer.stop();

						notifyDataSetChanged();
					} else {
						getPreviewPath();
					}
				} else {
					getPreviewPath();
				}
			}

		});

		if (item.getArtistInfoCol() != null) {
			DLog.e(TAG, "item.getArtistInfoCol()"
					+ item.getArtistInfoCol().size());

			// Artist names are joined with no separator. For example, "A" and "B" give "AB".
			artistName = "";
			for (int k = 0; k < itemList.get(groupPosition).getArtistInfoCol()
					.size(); k++) {
				artistName += item.getArtistInfoCol().get(k)
						.getName();
			}

			itemId = item.getAlbumInfoCol().get(0).getAlbumID();
			itemViewHolder.tvAlbumArtist.setText(artistName);
		}
		if (item.getAlbumInfoCol() != null) {
			ImagePathMap imagePathMap = itemList.get(groupPosition)
					.getAlbumInfoCol().get(0).getImagePathMap();

			List<ImagePathMap.Entry> entryCol = imagePathMap.getEntry();

			String url = "";
			// The path map only decides whether a cover is loaded; the URL itself comes from
			// itemId. For example, itemId 7 gives the base URL + "album/7-JPG-128X128-ALBUM.jpg".
			// Only the first matching entry is used.
			for (int j = 0; j < entryCol.size(); j++) {
				ImagePathMap.Entry entry = entryCol.get(j);
				if (entry.getKey().equalsIgnoreCase("jpg128x128Album")) {
					url = Config.getImageBaseURL() + "album/" + String.valueOf(itemId)
							+ "-JPG-128X128-ALBUM.jpg";
					DLog.e(TAG, "url=" + url);

					try {
						ImageOptions mImageOptions = new ImageOptions();

						// AQuery rounds the image corners with this value. If setting up the load
						// throws, the default album image is shown instead.
						mImageOptions.round = 100;
						aq.id(itemViewHolder.albumImage).image(url,
								mImageOptions);
					} catch (Exception e) {
						itemViewHolder.albumImage
								.setImageResource(R.drawable.songlist_default_album);
					}
					break;
				}
			}
			// When no entry matches, url stays empty and the default album image is set.
			if (url.isEmpty()) {
				itemViewHolder.albumImage
						.setImageResource(R.drawable.songlist_default_album);
			}
		}

		itemViewHolder.albumExpandle.setOnClickListener(new ExpandGroupOnClickListener(parent,groupPosition));

		return convertView;

	};

	protected String likeCount;

	/**
	 * The background task asks globalWS for the item's preview location. If a value comes back,
	 * the task sets up a new shared DownloadUtil whose completion listener plays the file and
	 * whose error listener clears the state. It then starts the download.
	 */
	private void getPreviewPath() {
		// the item tapped, kept for this preview's callbacks
		final ItemInfo previewItem = this.previewItem;

		class PreviewPathTask extends AsyncTask<Void, Void, String> {

			@Override
			protected String doInBackground(Void... params) {
				DLog.e(TAG, "preparePlaylistAsync");
				return globalWS.getPreListen(previewItem.getItemID());
			}

			@Override
			protected void onPostExecute(String result) {
				DLog.e("getPreviewPath", result);
				if (FunctionUtil.isSet(result)) {

					// Replaces any earlier manager. Its item ID is what getGroupView compares to
					// decide which row shows the play indicator.
					AMPedApp.prelistenDLManager = new DownloadUtil();
					AMPedApp.prelistenDLManager.setDownloadItemId(previewItem
							.getItemID());
					AMPedApp.prelistenDLManager
							.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {

								@Override
								public void onDownloadComplete() {
									// Setting the ID to -1 means no row matches this manager any
									// more.
									AMPedApp.prelistenDLManager
											.setDownloadItemId(-1);

									if (AMPedApp.prelistenPlayer != null) {
										AMPedApp.prelistenPlayer.release();
										AMPedApp.prelistenPlayer = null;
									}
									// A fresh player is created for every preview, and the old one
									// is released first.
									AMPedApp.prelistenPlayer = new PlayerUtil();

									// The same path the download wrote to: the preview cache
									// folder + item ID + ".mp3". For example, item 42 gives
									// ".../42.mp3".
									File file = new File(
											Config.getCacheFolderPrelisten()
													+ previewItem.getItemID()
													+ ".mp3");

									FileInputStream fileInputStream = null;

									try {
										try {
											fileInputStream = new FileInputStream(
													file);

											AMPedApp.prelistenPlayer
													.setDataSource(fileInputStream
															.getFD());
											// prepare() runs synchronously here, so the file must
											// be readable before start().
											AMPedApp.prelistenPlayer.prepare();

											AMPedApp.prelistenPlayer
													.setPlayedItemID(previewItem
															.getItemID());
											AMPedApp.prelistenPlayer
													.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

														@Override
														public void onCompletion(
																MediaPlayer mp) {
															// When the preview ends, the main track player is
															// resumed only if its flag shows the preview paused
															// it. Then the rows are refreshed.
															mp.stop();
															if (AMPedApp.trackPlayer != null
																	&& AMPedApp.trackPlayer
																			.isPauseByPrelisten()) {
																AMPedApp.trackPlayer
																		.setPauseByPrelisten(false);
																AMPedApp.trackPlayer
																		.start();
															}
															notifyDataSetChanged();
														}
													});
											AMPedApp.prelistenPlayer.start();
										} catch (Exception e) {
											e.printStackTrace();
										}
									} finally {

									}

								}
							});

					AMPedApp.prelistenDLManager
							.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {

								@Override
								public void onDownloadError(Exception e) {
									AMPedApp.prelistenDLManager
											.setDownloadItemId(-1);
									notifyDataSetChanged();

									String errorMessage = context
											.getResources()
											.getText(
													R.string.prelisten_fail_msg01)
											+ " "
											+ context
													.getResources()
													.getText(
															R.string.prelisten_fail_msg02)
											+ "";

									// Resumes the main track player just as a finished preview
									// does, so a failed download does not leave it paused.
									if (AMPedApp.trackPlayer != null
											&& AMPedApp.trackPlayer
													.isPauseByPrelisten()) {
										AMPedApp.trackPlayer
												.setPauseByPrelisten(false);
										AMPedApp.trackPlayer.start();
									}
								}
							});
					// The target path here must match the one onDownloadComplete opens.
					AMPedApp.prelistenDLManager.downloadThreaded(result,
							Config.getCacheFolderPrelisten()
									+ previewItem.getItemID() + ".mp3");
				}
				notifyDataSetChanged();
			}

		}
		new PreviewPathTask().execute();
	}

	/**
	 * Caches the group row's views in the row tag. Only the last six fields are assigned in
	 * getGroupView.
	 */
	protected class ItemViewHolder {
		public LinearLayout infoLayout1;
		public LinearLayout infoLayout2;
		public FrameLayout progressLayout;
		public LinearLayout itemGroupLayout;
		public TextView downloadProgress;

		public TextView tvAlbumTitle;
		public TextView tvAlbumArtist;
		public ImageView albumImage;
		public ImageView songPlay;
		public TextView tvLikeCount;
		public ImageView albumExpandle;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * This does not call notifyDataSetChanged itself.
	 */
	public void setItemList(List<ItemInfo> itemList) {
		this.itemList = itemList;
		// the row listeners hold the list too
		if (mItemAddToPlaylistListener != null) mItemAddToPlaylistListener.setItemList(itemList);
		if (mItemLikedListener != null) mItemLikedListener.setItemList(itemList);
		if (mItemAddToDownloadListener != null) mItemAddToDownloadListener.setItemList(itemList);
		if (mItemGotoArtistListener != null) mItemGotoArtistListener.setItemList(itemList);
	}

	/**
	 * Despite its name, this appends to the current list unless the list is null. For example, 3
	 * items plus 2 new ones gives 5. A null itemList becomes a copy of the new items, or an empty
	 * list. A null argument leaves a list that already exists unchanged. The list is refreshed in
	 * every case.
	 */
	@Override
	public void replaceList(Collection<ItemInfo> newItemList) {

		if (this.itemList == null) {
			this.itemList = newItemList != null ? new ArrayList<ItemInfo>(
					newItemList) : new ArrayList<ItemInfo>();
		} else {
			if (this.itemList.size() <= 0) {
				if (newItemList != null) {
					this.itemList.addAll(newItemList);
				}
			} else if (newItemList != null) {
				this.itemList.addAll(newItemList);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so changes made through it show up at the next refresh.
	 */
	@Override
	public Collection<ItemInfo> getList() {
		return this.itemList;
	}

}
