/*
 * Shows each item of a list as an expandable group row, and gives every group exactly one child
 * row of action buttons. Group rows show the first data entry's name, the joined artist names, a
 * like count and a rounded album image loaded through AQuery; tapping the image starts or stops a
 * prelisten of that item. The prelisten path runs from the click through getPreviewPath, which
 * asks GlobalWS for a preview URL off the UI thread, downloads it into the prelisten cache and
 * plays it on the app-wide prelisten player. That player, the prelisten download manager and the
 * track player are static AMPedApp fields, so starting a preview here releases whatever prelisten
 * was playing before. The list comes from the list constructor, setItemList or replaceList, and
 * getGroupCount reports zero until one is set.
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
import com.gd.digi.music.play.ws.object.DataInfo;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Expandable list adapter for the tracks of a genre, with prelisten support
 */
public class GenreDetailAdapter extends BaseExpandableListAdapter implements AMPedListViewAdapter<ItemInfo> {
    /**
     * Used on a background thread by getPreviewPath to fetch the preview URL for an item ID.
     */
    protected GlobalWS globalWS = new GlobalWS();
    protected Context context;
    /**
     * Passed to every row listener; only the FragmentManager constructor sets it, so with the
     * other constructors the listeners receive null.
     */
    protected FragmentManager fm;
    protected LayoutInflater inflater;
    /**
     * Backs both groups and children. The row listeners hold a reference to it too, which
     * setItemList keeps in step.
     */
    protected List<ItemInfo> itemList;
    protected List<ItemInfo> checkedList;
    protected Resources resources;
    protected String trackName;
    protected boolean albumItem = false;
    /**
     * Handed to the share dialog; only the Activity constructor sets it.
     */
    protected Activity activity;
    private String TAG = this.getClass().getName();
    protected String albumName;
    protected String artistName;
    protected boolean editMode = false;
    protected String likeCount;
    protected boolean needToShowDownloadedStyle = true;
    /**
     * Created in every constructor but not read by the methods shown; album images go through aq
     * instead.
     */
    private ImageLoader imageLoader;
    private AQuery aq;
    /**
     * Buttons of the most recently built child row; each call to getChildView overwrites them.
     */
    ImageButton addGo2Artist, addLike, addToPlaylist, share, addToDownload;
    private ItemAddToPlaylistListener<ItemInfo> mItemAddToPlaylistListener;
    private ItemAddToDownloadListener<ItemInfo> mItemAddToDownloadListener;
    private ItemGotoArtistListener<ItemInfo> mItemGotoArtistListener;
    private ItemLikedListener<ItemInfo> mItemLikedListener;
    /**
     * Local database handle, used to decide whether a row's download button offers removal or
     * download.
     */
    private LocalDataHandler ldh = null;
    /**
     * Item of the most recently bound group row, written by getGroupView and read later by its
     * click handler for logging.
     */
    ItemInfo item;
    /**
     * Item whose preview was last requested; the album image click sets it just before calling
     * getPreviewPath.
     */
    ItemInfo previewItem;
    /**
     * Set by getGroupView first to the item ID and then, when artists are present, to the first
     * album's ID, which the image URL uses.
     */
    int itemId;


    /**
     * Each constructor loads resources, the inflater, AQuery and the local database from the same
     * context; they differ only in which of activity, fm, itemList and albumItem they also set.
     */
    public GenreDetailAdapter(Context c, Activity act) {
        context = c;
        inflater = LayoutInflater.from(c);
        checkedList = new ArrayList<ItemInfo>();
        if (c != null) resources = c.getResources();
        imageLoader = new ImageLoader(c);
        aq = new AQuery(context);
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
        activity = act;
    }

    public GenreDetailAdapter(Context c, FragmentManager fragmentManager) {
        context = c;
        inflater = LayoutInflater.from(c);
        checkedList = new ArrayList<ItemInfo>();
        if (c != null) resources = c.getResources();
        imageLoader = new ImageLoader(c);
        aq = new AQuery(context);
        fm = fragmentManager;
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);


    }

    public GenreDetailAdapter(Context c, List<ItemInfo> infoList) {
        context = c;
        itemList = infoList;
        inflater = LayoutInflater.from(c);
        checkedList = new ArrayList<ItemInfo>();
        if (c != null) resources = c.getResources();
        imageLoader = new ImageLoader(c);
        aq = new AQuery(context);
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }


    /**
     * isAlbum is stored in albumItem, which the methods shown do not read.
     */
    public GenreDetailAdapter(Context c, boolean isAlbum) {
        albumItem = isAlbum;
        context = c;
        inflater = LayoutInflater.from(c);
        checkedList = new ArrayList<ItemInfo>();
        if (c != null) resources = c.getResources();
        imageLoader = new ImageLoader(c);
        aq = new AQuery(context);
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child row belongs to the group's item, so childPosition is ignored and the item at
        // groupPosition is returned.
        if (itemList != null) return itemList.get(groupPosition);
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the child position itself; with one child per group this is always 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        // Uses a final local rather than the item field, so the share click below keeps this row's
        // item even after other rows are bound.
        final ItemInfo item = itemList.get(groupPosition);
        int itemId = 0;

        if (item != null) {
            itemId = item.getItemID();
        }

        // The buttons are tagged with the packed position of the group, not the child, so shared
        // listeners can tell which row was tapped.
        final long packedPosition = ExpandableListView.getPackedPositionForGroup(groupPosition);
        // A new child view is inflated on every call and convertView is ignored, so each row
        // starts with no click listeners and default images.
        View childView = inflater.inflate(R.layout.adapter_layout_expandable_album_child, null);
        addToPlaylist = (ImageButton) childView.findViewById(R.id.addToPlaylists);
        addToPlaylist.setTag(packedPosition);
        // Each listener is created once and shared by all rows. It holds the itemList present on
        // first use, until setItemList hands it a different list.
        if (mItemAddToPlaylistListener == null) {
            // Listeners are built with the fm and parent present on first use; later rows reuse
            // them even if parent changes.
            mItemAddToPlaylistListener = new ItemAddToPlaylistListener<ItemInfo>(
                    itemList, this, parent, fm);
        }
        addToPlaylist.setOnClickListener(mItemAddToPlaylistListener);


        addLike = (ImageButton) childView.findViewById(R.id.addLike);
        // The unliked image is set first, then replaced when the liked-ID list holds this item's
        // ID as a string, e.g. item 15 matches "15".
        addLike.setImageResource(R.drawable.songlist_like);
        DLog.e(TAG, itemId + "");
        if (AMPedApp.TrackLikedList.contains(String.valueOf(itemId))) {
            addLike.setImageResource(R.drawable.songlist_liked);
        }
        addLike.setTag(packedPosition);

        if (mItemLikedListener == null) {
            mItemLikedListener = new ItemLikedListener<ItemInfo>(
                    itemList, this, parent, fm);
        }

        addLike.setOnClickListener(mItemLikedListener);

        addToDownload = (ImageButton) childView.findViewById(R.id.addToDownload);
        addToDownload.setTag(packedPosition);

        // A downloaded item shows the remove image and gets no click listener here; only items not
        // yet downloaded get the shared download listener.
        if (ldh.hasDownloaded(itemId)) {
            addToDownload.setBackgroundResource(R.drawable.songlist_remove);
        } else {
            addToDownload.setBackgroundResource(R.drawable.songlist_download);

            if (mItemAddToDownloadListener == null) {
                mItemAddToDownloadListener = new ItemAddToDownloadListener<ItemInfo>(
                        itemList, this, parent, fm);
            }
            addToDownload.setOnClickListener(mItemAddToDownloadListener);
        }


        addGo2Artist = (ImageButton) childView.findViewById(R.id.addGo2Artist);
        addGo2Artist.setTag(packedPosition);


        if (mItemGotoArtistListener == null) {
            mItemGotoArtistListener = new ItemGotoArtistListener<ItemInfo>(
                    itemList, this, parent, fm);
        }
        addGo2Artist.setOnClickListener(mItemGotoArtistListener);

        share = (ImageButton) childView.findViewById(R.id.share);

        // Share builds its text and image URL when tapped, not when the row is drawn, so it
        // reflects the item's data at tap time.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DLog.e(TAG, "=====>Share");
                String url = "";
                // Reads the first album's image map; the loop keeps the last entry keyed
                // jpg128x128Album that has a value, and url stays empty when none matches.
                ImagePathMap map = item.getAlbumInfoCol().get(0).getImagePathMap();
                for (int a = 0; a < map.getEntry().size(); a++) {
                    ImagePathMap.Entry entry = map.getEntry().get(a);
                    if (entry.getKey().equalsIgnoreCase("jpg128x128Album")) {
                        if (entry.getValue() != null)
                            url = Config.getImageBaseURL() + entry.getValue().toString();
                    }
                }
                // Text is the first data entry's name and the first artist's name, e.g. "Song -
                // Singer".
                String txt = item.getDataInfoCol().get(0).getName() + " - " + item.getArtistInfoCol().get(0).getName();
                ShareUtil util = new ShareUtil();
                // Shares the album, identified by the first album's ID as a string.
                util.shareDialog(context, activity, txt, url, "album", String.valueOf(item.getAlbumInfoCol().get(0).getAlbumID()));
            }
        });

        return childView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the row of action buttons.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Out-of-range positions and a missing list both give null instead of throwing.
        if (itemList != null && groupPosition < itemList.size()) {
            return itemList.get(groupPosition);
        }
        return null;

    }

    @Override
    public int getGroupCount() {
        // Zero when no list is set, which keeps the list view from calling the view methods before
        // a list exists.
        return (itemList != null) ? itemList.size() : 0;
    }

    @Override
    public long getGroupId(final int groupPosition) {
        // IDs are plain positions, so they stay tied to positions rather than to items when the
        // list changes.
        return groupPosition;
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
     * set view element
     * get view item in the listview
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = null;
        // Writes the shared item and itemId fields; they describe the row most recently bound, not
        // necessarily the row later tapped.
        item = itemList.get(groupPosition);
        DLog.e("getGroupView ", itemList.size() + "");
        itemId = item.getItemID();
        final ItemViewHolder holder;
            // A recycled view already carries its ItemViewHolder as tag, so lookups are done only
            // when a view is inflated.
            if (convertView == null) {
                holder = new ItemViewHolder();
                groupView = inflater.inflate(R.layout.adapter_layout_album_detail, null);
                holder.tvAlbumTitle = (TextView) groupView.findViewById(R.id.tvAlbumTitle);
                holder.tvAlbumArtist = (TextView) groupView.findViewById(R.id.tvAlbumArtist);
                holder.albumImage = (ImageView) groupView.findViewById(R.id.albumImage);
                holder.songPlay = (ImageView) groupView.findViewById(R.id.songPlay);
                holder.tvLikeCount = (TextView) groupView.findViewById(R.id.tvLikeCount);
                holder.albumExpandle = (ImageView) groupView.findViewById(R.id.albumExpandle);
                groupView.setTag(holder);
            } else {
                //ViewHolder SETUP
                holder = (ItemViewHolder) convertView.getTag();
                groupView = convertView;
            }

            DLog.e(TAG, "isExpanded " + isExpanded);

        // The title is set only when data entries exist, and then from the first one; otherwise a
        // recycled view keeps its old title.
        List<DataInfo> dataInfos = itemList.get(groupPosition).getDataInfoCol();

        if (dataInfos != null) {
            trackName = itemList.get(groupPosition).getDataInfoCol().get(0).getName();
            holder.tvAlbumTitle.setText(trackName);
        }

        likeCount = itemList.get(groupPosition).getRating();
        // Like count is shown only when set; otherwise a recycled row keeps the previous count.
        if (FunctionUtil.isSet(likeCount)) {
            holder.tvLikeCount.setText(likeCount);
        }


        // The play icon is hidden by default and shown with the pause image only for the item the
        // prelisten download manager currently reports.
        holder.songPlay.setVisibility(View.INVISIBLE);
        if (AMPedApp.prelistenDLManager != null && AMPedApp.prelistenDLManager.getItemId() == item.getItemID()) {
            holder.songPlay.setVisibility(View.VISIBLE);
            holder.songPlay.setBackgroundResource(R.drawable.songlist_pause);
        }

        // The group position is kept in the tag so the click handler reads the position of the row
        // actually tapped.
        holder.albumImage.setTag(groupPosition);
        // tapping the album image toggles the prelisten of that item
        holder.albumImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DLog.e(TAG, "albumImage");
                // Reads the row position from the tag instead of the shared item field.
                int position = (Integer) v.getTag();
                DLog.e("position is", position + "");
                previewItem = itemList.get(position);
                DLog.e("position is", item.getItemID() + "");
                // A playing preview of the same item is stopped and the list refreshed; a playing
                // preview of another item, or no playing preview, leads to a new preview request.
                if (AMPedApp.prelistenPlayer != null && AMPedApp.prelistenPlayer.isPlaying()) {
                    DLog.e("AMPedApp.prelistenPlayer.getItemId()", AMPedApp.prelistenPlayer.getItemId() + "");
                    DLog.e("previewItem.getItemID()", previewItem.getItemID() + "");
                    if (AMPedApp.prelistenPlayer.getItemId() == previewItem.getItemID()) {
                        AMPedApp.prelistenPlayer.stop();
                        notifyDataSetChanged();
                        return;
                    } else {
                        getPreviewPath();
                    }
                } else {
                    getPreviewPath();
                }
            }
        });


        // Artist names are joined with no separator, e.g. "A" and "B" give "AB"; a missing artist
        // list leaves the previous artist text in place.
        if (item.getArtistInfoCol() != null) {
            DLog.e(TAG, "item.getArtistInfoCol()" + item.getArtistInfoCol().size());
            artistName = "";
            for (int y = 0; y < itemList.get(groupPosition).getArtistInfoCol().size(); y++) {
                artistName += item.getArtistInfoCol().get(y).getName();

            }
            // Replaces itemId with the first album's ID, so for album 42 the URL below ends in
            // "album/42-JPG-128X128-ALBUM.jpg".
            itemId = item.getAlbumInfoCol().get(0).getAlbumID();
            holder.tvAlbumArtist.setText(artistName);
        }


        if (item.getAlbumInfoCol() != null) {
            // Only the presence of the jpg128x128Album key matters; the URL is built from itemId
            // and the base URL, not from the entry's value.
            List<ImagePathMap.Entry> entry = itemList.get(groupPosition).getAlbumInfoCol().get(0).getImagePathMap().getEntry();
            String url = "";
            for (int a = 0; a < entry.size(); a++) {
                if (entry.get(a).getKey().equalsIgnoreCase("jpg128x128Album")) {
                    // The loop stops at the first matching key after starting the load.
                    url = Config.getImageBaseURL() + "album/" + String.valueOf(itemId) + "-JPG-128X128-ALBUM.jpg";
                    DLog.e(TAG, "url=" + url);
                    try {
                        ImageOptions options = new ImageOptions();
                        // round = 100 asks AQuery to draw the image with rounded corners of that
                        // radius.
                        options.round = 100;
                        aq.id(holder.albumImage).image(url, options);
                    } catch (Exception e) {
                        holder.albumImage.setImageResource(R.drawable.songlist_default_album);
                    }
                    break;
                }
            }
            // With no matching key url stays empty and the default album image is shown.
            if (url.isEmpty()) {
                holder.albumImage.setImageResource(R.drawable.songlist_default_album);
            }
        }


        // A new expand listener is attached on every bind, so a recycled view always points to its
        // current group position.
        holder.albumExpandle.setOnClickListener(new ExpandGroupOnClickListener(parent, groupPosition));

        return groupView;
    }

    /**
     * Fetches the preview URL in the background, downloads it to the prelisten cache as
     * <itemId>.mp3, then plays it on the shared player. Each callback uses the item tapped for
     * this preview, whatever is tapped after.
     */
    private void getPreviewPath() {
        // Copies the field into a final local so both the background call and the callbacks use
        // the item tapped for this preview.
        final ItemInfo previewItem = this.previewItem;
        AsyncTask<Void, Void, String> previewPathTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                DLog.e(TAG, "preparePlaylistAsync");
                // Runs off the UI thread; the returned string is the URL to download, and may be
                // unset when the service gives none.
                return globalWS.getPreListen(previewItem.getItemID());

            }

            @Override
            protected void onPostExecute(final String previewPath) {
                DLog.e("getPreviewPath", previewPath);
                // With no usable path nothing is downloaded, but the list is still refreshed
                // below.
                if (FunctionUtil.isSet(previewPath)) {
                    // A new manager replaces the static one, and its item ID is what getGroupView
                    // checks to show the play icon.
                    AMPedApp.prelistenDLManager = new DownloadUtil();
                    AMPedApp.prelistenDLManager.setDownloadItemId(previewItem.getItemID());
                    AMPedApp.prelistenDLManager.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Clearing the ID to -1 marks that no preview download is in progress.
                            AMPedApp.prelistenDLManager.setDownloadItemId(-1);
                            // Only one prelisten plays at a time: the old player is released
                            // before the new one is made.
                            if (AMPedApp.prelistenPlayer != null) {
                                AMPedApp.prelistenPlayer.release();
                                AMPedApp.prelistenPlayer = null;
                            }

                            AMPedApp.prelistenPlayer = new PlayerUtil();
                            // Same path the download wrote to: cache folder plus item ID and
                            // ".mp3", e.g. item 7 gives ".../7.mp3".
                            File f = new File(Config.getCacheFolderPrelisten() + previewItem.getItemID() + ".mp3");
                            FileInputStream fis;
                            try {
                                fis = new FileInputStream(f);
                                // The player reads the file through its descriptor, and prepare
                                // runs synchronously on this thread before start.
                                AMPedApp.prelistenPlayer.setDataSource(fis.getFD());
                                AMPedApp.prelistenPlayer.prepare();
                                // Recording the played ID lets the album image click recognise
                                // this preview and stop it on a second tap.
                                AMPedApp.prelistenPlayer.setPlayedItemID(previewItem.getItemID());
                                AMPedApp.prelistenPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        mp.stop();
                                        // When the preview ends, the track player is restarted
                                        // only if it is marked as paused by a prelisten, and that
                                        // mark is cleared first.
                                        if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()) {
                                            AMPedApp.trackPlayer.setPauseByPrelisten(false);
                                            AMPedApp.trackPlayer.start();
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                                AMPedApp.prelistenPlayer.start();

                            } catch (Exception e) {
                                // Any failure opening or preparing the file is only printed; no
                                // preview plays and the manager's ID is already cleared.
                                e.printStackTrace();
                            }

                        }
                    });
                    AMPedApp.prelistenDLManager.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {
                        @Override
                        public void onDownloadError(@SuppressWarnings("unused") Exception e) {
                            // On a failed download the ID is cleared and rows redrawn, and a track
                            // player paused by prelisten is resumed as on completion.
                            AMPedApp.prelistenDLManager.setDownloadItemId(-1);
                            notifyDataSetChanged();
                            String displayMsg = context.getResources().getText(R.string.prelisten_fail_msg01) + " " + context.getResources().getText(R.string.prelisten_fail_msg02);
                            if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()) {
                                AMPedApp.trackPlayer.setPauseByPrelisten(false);
                                AMPedApp.trackPlayer.start();
                            }
                        }
                    });
                    // Starts the download on a worker thread; either listener above runs when it
                    // ends.
                    AMPedApp.prelistenDLManager.downloadThreaded(previewPath, Config.getCacheFolderPrelisten() + previewItem.getItemID() + ".mp3");
                }
                // Redraws the rows so the play icon reflects the new manager's item ID.
                notifyDataSetChanged();
            }
        };
        // Each tap starts its own task; several taps can lead to several downloads, each ending by
        // replacing the prelisten player.
        previewPathTask.execute();
    }

    public void setItemList(List<ItemInfo> itemList) {
        this.itemList = itemList;
        // the row listeners hold the list too
        if (mItemAddToPlaylistListener != null) mItemAddToPlaylistListener.setItemList(itemList);
        if (mItemLikedListener != null) mItemLikedListener.setItemList(itemList);
        if (mItemAddToDownloadListener != null) mItemAddToDownloadListener.setItemList(itemList);
        if (mItemGotoArtistListener != null) mItemGotoArtistListener.setItemList(itemList);
    }

    /**
     * Appends like FPlaylistAdapter.replaceList: both branches add items, null adds nothing, and
     * only a null itemList gets a fresh copy.
     */
    public void replaceList(Collection<ItemInfo> items) {
        if (itemList == null) {
            itemList = (items != null) ? new ArrayList<ItemInfo>(items) : new ArrayList<ItemInfo>();
        } else {
            if (itemList.size() <= 0 && items != null)
                itemList.addAll(items);
            else if (items != null)
                itemList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made by the caller show up in the
     * rows.
     */
    public Collection<ItemInfo> getList() {
        return itemList;
    }

    /**
     * getGroupView fills only the title, artist, image, play, like count and expand fields; the
     * layout and progress fields stay null.
     */
    protected class ItemViewHolder {
        public ImageView albumImage;
        public LinearLayout itemGroupLayout;
        public LinearLayout infoLayout1;
        public LinearLayout infoLayout2;
        public FrameLayout progressLayout;
        public TextView downloadProgress;
        public TextView tvAlbumArtist;
        public TextView tvAlbumTitle;
        public TextView tvLikeCount;
        public ImageView songPlay;
        public ImageView albumExpandle;

    }


    /**
     * Holds a group position given at construction; its click handler does nothing.
     */
    class onAlbumClick implements View.OnClickListener {

        private final int pos;

        public onAlbumClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {

        }

    }

    /**
     * Callback that receives a group position.
     */
    public interface AlbumClickListener {

        void AlbumClick(int position);

    }


}
