/*
 * Binds a list of LibraryRecord tracks to an ExpandableListView. Each group row shows a track's
 * title, artist, like count and cover. Its single child row holds action buttons for playlist,
 * like, download or remove, go-to-artist and share. The list comes from the constructor,
 * setItemList or replaceList, and getGroupView and getChildView read it by group position, keeping
 * the last bound record and buttons in shared fields. The click listeners are built lazily on the
 * first child bind and reused for every row. Pre-listen state lives in the static
 * AMPedApp.prelistenDLManager and prelistenPlayer: getPreviewPath fills them, and getGroupView
 * shows a pause icon on the row whose item id matches the download manager's.
 */
package com.gd.digi.music.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.listener.ExpandGroupOnClickListener;
import com.gd.digi.music.play.listener.ItemAddToDownloadListener;
import com.gd.digi.music.play.listener.ItemAddToPlaylistListener;
import com.gd.digi.music.play.listener.ItemDeleteListener;
import com.gd.digi.music.play.listener.ItemGotoArtistListener;
import com.gd.digi.music.play.listener.ItemLikedListener;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.ImageLoader;
import com.gd.digi.music.play.util.ImageUtil;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.GlobalWS;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Implements AMPedListViewAdapter so callers can fill the adapter through replaceList and read it
 * back through getList.
 */
public class DownloadedItemAdapter extends BaseExpandableListAdapter implements AMPedListViewAdapter<LibraryRecord> {

    protected Context context;
    /**
     * Record of the group row bound most recently by getGroupView; it is overwritten on every
     * group bind, so outside that call it names no particular row.
     */
    LibraryRecord item;
    /**
     * Item id of that same last bound record, set alongside item in getGroupView.
     */
    int itemId;
    /**
     * Buttons of the child row inflated last; getChildView reassigns all five on each call.
     */
    ImageButton addToPlaylist;
    ImageButton share;
    ImageButton addLike;
    ImageButton addToDownload;
    ImageButton addGo2Artist;
    /**
     * Track whose preview getPreviewPath fetches and plays; it must be set before that call, since
     * both the background step and the post step read its item id.
     */
    LibraryRecord previewItem;

    private ImageLoader imageLoader;
    private AQuery aq;
    protected Resources resources;
    protected List<LibraryRecord> itemList;
    private ItemAddToPlaylistListener<LibraryRecord> mItemAddToPlaylistListener;
    private ItemAddToDownloadListener<LibraryRecord> mItemAddToDownloadListener;
    private ItemDeleteListener<LibraryRecord> mItemDeleteListener;
    private ItemGotoArtistListener<LibraryRecord> mItemGotoArtistListener;
    private ItemLikedListener<LibraryRecord> mItemLikedListener;
    protected LayoutInflater inflater;
    protected List<LibraryRecord> checkedList;
    /**
     * Text of the last bound row's rating, e.g. rating 7 gives "7".
     */
    protected String likeCount;
    protected String albumName;
    protected String trackName;
    protected GlobalWS globalWS = new GlobalWS();
    /**
     * Only the FragmentManager constructor sets this; with the other constructors the row
     * listeners are given null.
     */
    protected FragmentManager fm;
    /**
     * Set only by the constructor that takes the boolean.
     */
    protected boolean albumItem = false;

	private String TAG = this.getClass().getName();

    public interface AlbumClickListener {
        void AlbumClick(int position);
    }

    class onAlbumClick implements View.OnClickListener {
        /**
         * Group position given at construction.
         */
        private final int pos;

        public onAlbumClick(int position) {
            pos = position;
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Edit Mode to indicate list item with hidden controls
     */
    protected boolean editMode = false;

    /**
     * Hide/show style is turned on by default
     */
    protected boolean needToShowDownloadedStyle = true;

    private LocalDataHandler ldh = null;

    /**
     * Constructor for DownloadedItemAdapter
     *
     * @param context
     */
    public DownloadedItemAdapter(Context context) {
        // No list is set here, so getGroupCount returns 0 until setItemList or replaceList
        // supplies one.
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<LibraryRecord>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);

        // Every constructor opens its own LocalDataHandler on AMPedApp.DATABASE_NAME; getChildView uses
        // it to choose between the download and remove actions.
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }

    /**
     * Constructor for DownloadedItemAdapter
     *
     * @param context
     */
    public DownloadedItemAdapter(Context context, boolean isAlbum) {
        albumItem = isAlbum;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<LibraryRecord>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);

        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }

    /**
     * Constructor for DownloadedItemAdapter
     *
     * @param context
     */
    public DownloadedItemAdapter(Context context, FragmentManager fm) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<LibraryRecord>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);
        this.fm = fm;

        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }

    /**
     * Constructor for DownloadedItemAdapter
     *
     * @param context
     */
    public DownloadedItemAdapter(Context context, List<LibraryRecord> itemList) {
        // The only constructor that takes the list; it keeps the caller's list itself rather than
        // a copy, so later changes to that list show after the next notifyDataSetChanged.
        this.context = context;
        this.itemList = itemList;
        this.inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<LibraryRecord>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);

        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }

    public void setItemList(List<LibraryRecord> itemList) {
        // Unlike replaceList, this swaps the list without calling notifyDataSetChanged.
        this.itemList = itemList;
        // the row listeners hold the list too
        if (mItemAddToPlaylistListener != null) mItemAddToPlaylistListener.setItemList(itemList);
        if (mItemAddToDownloadListener != null) mItemAddToDownloadListener.setItemList(itemList);
        if (mItemDeleteListener != null) mItemDeleteListener.setItemList(itemList);
        if (mItemGotoArtistListener != null) mItemGotoArtistListener.setItemList(itemList);
        if (mItemLikedListener != null) mItemLikedListener.setItemList(itemList);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are child positions; with one child per group that is 0.
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the row of action buttons built by getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Out-of-range positions at or past the end return null instead of throwing; negative
        // positions are not checked.
        if (itemList != null && groupPosition < itemList.size()) {
            return itemList.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        // A null list reads as empty.
        return itemList != null ? itemList.size() : 0;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Caches a group row's views in the row tag so a recycled row skips the findViewById lookups.
     */
    protected class ItemViewHolder {
        public TextView tvAlbumTitle;
        public TextView tvAlbumArtist;
        public ImageView albumImage;
        public ImageView songPlay;
        public TextView tvLikeCount;
        public ImageView albumExpandle;

        public LinearLayout infoLayout1;
        public LinearLayout infoLayout2;
        public FrameLayout progressLayout;
        public TextView downloadProgress;
        public LinearLayout itemGroupLayout;

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition is ignored, so the child shows the same record as its group; unlike
        // getGroup there is no range check, so an out-of-range group throws.
        if (itemList != null) {
            return itemList.get(groupPosition);
        } else {
            return null;
        }
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay stable only while the list order does not change.
        return true;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, final ViewGroup parent) {
        // Assumes itemList is non-null and groupPosition is in range; a null record leaves
        // childItemId at 0 for the like and download lookups.
        LibraryRecord item = itemList.get(groupPosition);
        int childItemId = 0;
        if (item != null) {
            childItemId = item.getItemId();
        }
        // Every action button except share is tagged with this packed group position; the
        // listeners are shared across all rows, so the tag is the only per-row value each button
        // carries.
        long packedPosition = ExpandableListView.getPackedPositionForGroup(groupPosition);

        // convertView is ignored: a fresh child layout is inflated on every call, so no state from
        // an earlier row carries over.
        View childView = this.inflater.inflate(R.layout.adapter_layout_expandable_album_child, null);

        addToPlaylist = (ImageButton)childView.findViewById(R.id.addToPlaylists);
        addToPlaylist.setTag(packedPosition);
        // Each listener is created once and captures itemList and parent as they are at that
        // moment; setItemList hands them a new list.
        if(mItemAddToPlaylistListener==null) {
            mItemAddToPlaylistListener = new ItemAddToPlaylistListener<LibraryRecord>(itemList, this, parent, fm);
        }

        addToPlaylist.setOnClickListener(mItemAddToPlaylistListener);

        addLike = (ImageButton) childView.findViewById(R.id.addLike);
        addLike.setImageResource(R.drawable.songlist_like);
        DLog.e(TAG, childItemId + "");
        // TrackLikedList holds ids as strings, so the int id is converted first, e.g. id 42 is
        // looked up as "42"; the unliked icon is set just before so it stays when the id is
        // absent.
        if (AMPedApp.TrackLikedList.contains(String.valueOf(childItemId))) {
            addLike.setImageResource(R.drawable.songlist_liked);
        }
        addLike.setTag(packedPosition);
        if(mItemLikedListener==null) {
            mItemLikedListener = new ItemLikedListener<LibraryRecord>(itemList, this, parent, fm);
        }
        addLike.setOnClickListener(mItemLikedListener);

        addToDownload = (ImageButton) childView.findViewById(R.id.addToDownload);
        addToDownload.setTag(packedPosition);
        // A track already stored in the local database gets the remove icon and the delete
        // listener, otherwise the download icon and the download listener; each listener is built
        // only when the first row of its kind is bound.
        if (ldh.hasDownloaded(childItemId)) {
            addToDownload.setImageResource(R.drawable.songlist_remove);
            if(mItemDeleteListener==null) {
                mItemDeleteListener = new ItemDeleteListener<LibraryRecord>(itemList, this, parent, fm);
            }
            addToDownload.setOnClickListener(mItemDeleteListener);
        } else {
            addToDownload.setImageResource(R.drawable.songlist_download);
            if(mItemAddToDownloadListener==null) {
                mItemAddToDownloadListener = new ItemAddToDownloadListener<LibraryRecord>(itemList, this, parent, fm);
            }
            addToDownload.setOnClickListener(mItemAddToDownloadListener);
        }

        addGo2Artist = (ImageButton) childView.findViewById(R.id.addGo2Artist);
        addGo2Artist.setTag(packedPosition);
        if(mItemGotoArtistListener==null) {
            mItemGotoArtistListener = new ItemGotoArtistListener<LibraryRecord>(itemList, this, parent, fm);
        }
        addGo2Artist.setOnClickListener(mItemGotoArtistListener);

        share = (ImageButton) childView.findViewById(R.id.share);
        // Reads the local record of this call rather than the item field, so it shares this row's
        // track; e.g. track "Song" by "Band" gives the message "Song - Band". The context is cast
        // to Activity, so sharing needs the adapter built with an Activity context.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.e(TAG, "=====>Share");
                String trackName = item.getTrack();
                String artistName = item.getArtist();
                String message = trackName + " - " + artistName;
                DLog.i(TAG, "message=" + message);
                ShareUtil su = new ShareUtil();
                su.shareDialog(context, ((Activity)context), message, "", "album",
                        String.valueOf(item.getAlbumId()));
            }

        });

        /**
         * Disable the actions when offline, not logged in, not subscribed
         * or without connectivity.
         */

        share.setEnabled(true);
        // Buttons are enabled explicitly before the check below turns some of them off.
        addGo2Artist.setEnabled(true);
        addToDownload.setEnabled(true);
        addLike.setEnabled(true);
        addToPlaylist.setEnabled(true);

        // Go-to-artist stays enabled for an online user who is not logged in or not subscribed; it
        // is disabled only in offline mode or without connectivity, while the other four are
        // disabled in every listed case.
        if (SharedPreferenceUtil.getOfflineMode() ||
                !AMPedApp.isSuccessLogin ||
                !(AMPedApp.isSubscriber) ||
                AMPedApp.noConnectivity) {
            share.setEnabled(false);
            if (SharedPreferenceUtil.getOfflineMode() || AMPedApp.noConnectivity) {
                addGo2Artist.setEnabled(false);
            }
            addToDownload.setEnabled(false);
            addLike.setEnabled(false);
            addToPlaylist.setEnabled(false);
            // ImageView.setAlpha(int) takes 0 to 255, so 100 dims the button to about 39% opacity.
            share.setAlpha(100);
            if (SharedPreferenceUtil.getOfflineMode() || AMPedApp.noConnectivity) {
                addGo2Artist.setAlpha(100);
            }
            addToDownload.setAlpha(100);
            addLike.setAlpha(100);
            addToPlaylist.setAlpha(100);
        }

        return childView;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        View thisRow;

        ItemViewHolder holder;
        // Stores the record and its id in the shared fields item and itemId; a null record at this
        // position throws at the getItemId call.
        item = itemList.get(groupPosition);

        DLog.e("getGroupView ", itemList.size() + "");

        itemId = item.getItemId();


        // New rows are inflated with their views cached in an ItemViewHolder stored as the tag;
        // recycled rows reuse the cached views, so everything set below must be set on each bind.
        if (convertView == null) {
            holder = new ItemViewHolder();

            thisRow = this.inflater.inflate(R.layout.adapter_layout_album_detail, null);

            holder.tvAlbumTitle = (TextView) thisRow.findViewById(R.id.tvAlbumTitle);
            holder.tvAlbumArtist = (TextView) thisRow.findViewById(R.id.tvAlbumArtist);

            holder.albumImage = (ImageView) thisRow.findViewById(R.id.albumImage);
            holder.songPlay = (ImageView) thisRow.findViewById(R.id.songPlay);
            holder.tvLikeCount = (TextView) thisRow.findViewById(R.id.tvLikeCount);
            holder.albumExpandle = (ImageView) thisRow.findViewById(R.id.albumExpandle);

            thisRow.setTag(holder);
        } else {
            thisRow = convertView;
            holder = (ItemViewHolder) thisRow.getTag();
        }

        DLog.e(TAG, "isExpanded " + isExpanded);

        // The rating is shown as the like count, e.g. rating 12 displays "12".
        likeCount = Integer.toString(item.getRating());
        if (FunctionUtil.isSet(likeCount)) {
            holder.tvLikeCount.setText(likeCount);
        }

        holder.tvAlbumTitle.setText(item.getTrack());
        holder.tvAlbumArtist.setText(item.getArtist());

        // Hidden by default, and shown with the pause icon only on the row whose item id matches
        // the active pre-listen download; the download listeners reset that id to -1, which hides
        // it again on the next refresh.
        holder.songPlay.setVisibility(View.INVISIBLE);
        if (AMPedApp.prelistenDLManager != null &&
                AMPedApp.prelistenDLManager.getItemId() == item.getItemId()) {
            holder.songPlay.setVisibility(View.VISIBLE);
            holder.songPlay.setBackgroundResource(R.drawable.songlist_pause);
        }

        // Set track's image
        try {
            AlbumWS albumWS = new AlbumWS();
            int albumId = item.getAlbumId();
            // A negative album id jumps to the catch block, which shows the default track image.
            if (albumId < 0) throw new Exception();
            // Only the cached cover is read here; a missing one is fetched on AlbumWS's own thread
            // and shows when the row is bound again.
            Bitmap albumBitmap = albumWS.getAlbumImg(albumId, 1);
            if (albumBitmap != null) {
                Bitmap croppedBitmap = ImageUtil.getCroppedBitmap(albumBitmap, 100);

                holder.albumImage.setImageBitmap(croppedBitmap);
            } else {
                holder.albumImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.songlist_default_track));
            }
        } catch (Exception e) {
            holder.albumImage.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.songlist_default_track));
        }

        // A new listener on every bind keeps the expand arrow tied to this row's current group
        // position after recycling.
        holder.albumExpandle.setOnClickListener(new ExpandGroupOnClickListener(parent, groupPosition));

        // Only an ExpandableListView parent can report expansion; with any other parent the
        // background left by a recycled row stays.
        if (parent instanceof ExpandableListView) {
            boolean isGroupExpanded = ((ExpandableListView) parent).isGroupExpanded(groupPosition);
            if (isGroupExpanded) {
                thisRow.setBackgroundResource(R.color.solid_transparent_black);
            } else {// remove background when not expanded
                thisRow.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return thisRow;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Fetches the pre-listen URL for previewItem on a background thread, then on the UI thread
     * downloads that file to the pre-listen cache and plays it, storing the state in the static
     * AMPedApp.prelistenDLManager and prelistenPlayer.
     */
    private void getPreviewPath() {
        class PreviewPathTask extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                DLog.e(TAG, "preparePlaylistAsync");
                // Runs off the UI thread; the returned URL reaches onPostExecute as result.
                return globalWS.getPreListen(previewItem.getItemId());
            }

            @Override
            protected void onPostExecute(final String result) {
                DLog.e("getPreviewPath", result);
                // An unset result skips the download, but the rows are still refreshed below.
                if (FunctionUtil.isSet(result)) {
                    // The manager's download item id marks the row that getGroupView shows with
                    // the pause icon while the file downloads.
                    AMPedApp.prelistenDLManager = new DownloadUtil();
                    AMPedApp.prelistenDLManager.setDownloadItemId(previewItem.getItemId());
                    AMPedApp.prelistenDLManager.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {
                        public void onDownloadComplete() {
                            // Clears that marker first so the row's pause icon goes away on the
                            // next refresh.
                            AMPedApp.prelistenDLManager.setDownloadItemId(-1);

                            // A preview that is still playing is stopped and dropped before the
                            // new player replaces it.
                            if (AMPedApp.prelistenPlayer != null && AMPedApp.prelistenPlayer.isPlaying()) {
                                AMPedApp.prelistenPlayer.stop();
                                AMPedApp.prelistenPlayer = null;
                            }
                            AMPedApp.prelistenPlayer = new PlayerUtil();
                            // Same path the download writes to: the pre-listen cache folder plus
                            // the item id and ".mp3", e.g. item 42 gives the folder path followed
                            // by "42.mp3".
                            File previewFile = new File(Config.getCacheFolderPrelisten() + previewItem.getItemId() + ".mp3");
                            try {
                                final FileInputStream fis = new FileInputStream(previewFile);
                                AMPedApp.prelistenPlayer.setDataSource(fis.getFD());

                                AMPedApp.prelistenPlayer.prepare();
                                AMPedApp.prelistenPlayer.setPlayedItemID(previewItem.getItemId());

                                AMPedApp.prelistenPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // When the preview ends, the main track resumes only if it
                                        // was paused for the pre-listen, and the rows are
                                        // refreshed.
                                        mp.stop();
                                        if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()) {
                                            AMPedApp.trackPlayer.setPauseByPrelisten(false);
                                            AMPedApp.trackPlayer.start();
                                        }
                                        notifyDataSetChanged();
                                    }
                                });

                                AMPedApp.prelistenPlayer.start();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    AMPedApp.prelistenDLManager.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {
                        public void onDownloadError(Exception e) {
                            // On a download error the marker is cleared, the rows refresh and a
                            // main track paused for the pre-listen resumes.
                            AMPedApp.prelistenDLManager.setDownloadItemId(-1);
                            notifyDataSetChanged();
                            String errMsg = context.getResources().getText(R.string.prelisten_fail_msg01) + " "
                                    + context.getResources().getText(R.string.prelisten_fail_msg02);

                            if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()) {
                                AMPedApp.trackPlayer.setPauseByPrelisten(false);
                                AMPedApp.trackPlayer.start();
                            }

                        }
                    });

                    // Given the URL and the same target path that the completion listener opens.
                    AMPedApp.prelistenDLManager.downloadThreaded(result, Config.getCacheFolderPrelisten() + previewItem.getItemId() + ".mp3");
                }
                // Refreshes the rows so the pause icon appears on the item now downloading.
                notifyDataSetChanged();
            }
        }


        new PreviewPathTask().execute();
    }


    @Override
    public void replaceList(Collection<LibraryRecord> items) {
        // Existing items are kept: a null list becomes a new list copied from items, and otherwise
        // items are appended to the current list in both branches, e.g. 3 existing plus 2 new
        // gives 5 groups. Null items leaves the list unchanged but still refreshes.
        if (itemList == null) {
            itemList = items != null ? new ArrayList<LibraryRecord>(items) : new ArrayList<LibraryRecord>();
        } else {
            if(itemList.size()<=0 && items != null){
                itemList.addAll(items);
            } else {
                if (items != null) {
                    itemList.addAll(items);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Collection<LibraryRecord> getList() {
        // Returns the live list, not a copy; changes made through it show after the next
        // notifyDataSetChanged.
        return itemList;
    }
}
