/*
 * Backs an expandable list of tracks. Each group row shows one track's title, artists, like count,
 * album art and download or preview state, and its single child row holds the playlist, like,
 * download, go-to-artist and share buttons. Row state is read from global app state (download
 * queue, liked list, login, subscription and connectivity flags, preview player) and from the
 * local database, so the list must be redrawn with notifyDataSetChanged when any of these change.
 * Tapping a title, or the cover of a track that is not downloaded, asks the web service for a
 * preview URL, downloads the clip to a cache file and plays it through the shared preview player,
 * stopping full-track playback. A Handler applies playback and download progress to the progress
 * bar of the row bound most recently.
 */
package com.gd.digi.music.play.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.db.util.LibraryUtil;
import com.gd.digi.music.play.download.DownloadListener;
import com.gd.digi.music.play.download.Music;
import com.gd.digi.music.play.listener.ExpandGroupOnClickListener;
import com.gd.digi.music.play.listener.GotoPlayerOnClickListener;
import com.gd.digi.music.play.listener.ItemAddToDownloadListener;
import com.gd.digi.music.play.listener.ItemAddToPlaylistListener;
import com.gd.digi.music.play.listener.ItemDeleteListener;
import com.gd.digi.music.play.listener.ItemGotoArtistListener;
import com.gd.digi.music.play.listener.ItemLikedListener;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.ImageLoader;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ImagePathMap;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Serves both as the list adapter and as a DownloadListener; download callbacks are turned into
 * messages for the handler field.
 */
public class AlbumDetailAdapter extends BaseExpandableListAdapter implements AMPedListViewAdapter<ItemInfo>, DownloadListener {

	/**
	 * Accumulates library records appended by prepareLists; entries are never removed in this
	 * class.
	 */
	private ArrayList<LibraryRecord> mTrackList = new ArrayList<LibraryRecord>();
	
	protected List<ItemInfo> checkedList;
    protected Context context;
    protected List<ItemInfo> itemList;
    protected LayoutInflater inflater;
    protected Resources resources;
	protected android.support.v4.app.FragmentManager fm;
	protected Activity activity;

    private ItemAddToDownloadListener<ItemInfo> mItemAddToDownloadListener;
    private ItemAddToPlaylistListener<ItemInfo> mItemAddToPlaylistListener;
    private ItemDeleteListener<ItemInfo> mItemDeleteListener;
    private ItemLikedListener<ItemInfo> mItemLikedListener;
    private ItemGotoArtistListener<ItemInfo> mItemGotoArtistListener;

    public interface AlbumClickListener {
        public void AlbumClick(int position);
    }
    private ImageLoader imageLoader;
    private AQuery aq;

    /**
     * ID of the group being bound. getGroupView first sets it to the track item ID for the
     * download checks, then replaces it with the first album's ID for the cover URL.
     */
    int itemId;
    
    private TextView tvDownloaded;
    private ImageView imgDownloaded;
    
    /**
     * Used only from the background thread of getPreviewPath to look up a preview URL.
     */
    protected GlobalWS globalWS = new GlobalWS();
    protected boolean albumItem = false;
    protected String trackName;
    protected String albumName;
    protected String artistName;
    protected String likeCount;
    
    /**
     * Most recent worker started by fireThread; each call starts a new thread and overwrites this
     * reference.
     */
    private Thread thread;
    
    ImageButton addToPlaylist;
    ImageButton addLike;
    ImageButton addGo2Artist;
    ImageButton addToDownload;
    ImageButton share;
    
    /**
     * Target of the handler's progress updates; getGroupView points it at the track progress bar
     * of the last group it bound.
     */
    ProgressBar mProgressBar;
    
    private String TAG = this.getClass().getName();
    
    protected boolean editMode = false;
    protected boolean needToShowDownloadedStyle = true;
    
    /**
     * Item whose preview was requested last, set in previewOnClickListener before getPreviewPath
     * reads it.
     */
    ItemInfo previewItem;
    /**
     * Item of the group bound last by getGroupView, shared by every row rather than held per row.
     */
    ItemInfo item;
    
	private EasyTracker easyTracker = null;
	
    /**
     * Answers hasDownloaded for each bound row and each child row; prepareLists replaces it with a
     * new handler.
     */
    private LocalDataHandler ldh = null;

	
    /**
     * The activity is needed by the share dialog. The fragment manager stays null and is passed to
     * the action listeners as is.
     */
    public AlbumDetailAdapter(Context context, Activity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ItemInfo>();
        if (null != context) {
            resources = context.getResources();
        }

        imageLoader=new ImageLoader(context);
        aq = new AQuery(context);
        
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
        
        this.activity = activity;
    }

    /**
     * The only constructor that sets both the fragment manager and the activity, which the action
     * listeners and the share dialog receive.
     */
    public AlbumDetailAdapter(Context context, android.support.v4.app.FragmentManager fm, Activity activity) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ItemInfo>();
        if (null != context) {
            resources = context.getResources();
        }

        imageLoader=new ImageLoader(context);
        aq = new AQuery(context);
        this.fm = fm;
        
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
        
        this.activity = activity;
     
    }

    
    /**
     * The list is kept by reference, not copied, so later replaceList calls append into the
     * caller's list. The activity and the fragment manager stay null.
     */
    public AlbumDetailAdapter(Context context, List<ItemInfo> infoList) {
        this.context = context;
        this.itemList = infoList;
        inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ItemInfo>();
        if (null != context) {
            resources = context.getResources();
        }

        imageLoader=new ImageLoader(context);
        aq = new AQuery(context);
        
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }
    
    /**
     * Sets only the albumItem flag; the item list stays null until replaceList or setItemList, so
     * getGroupCount reports 0 until then.
     */
    public AlbumDetailAdapter(Context context,boolean albumItem) {
    	this.albumItem = albumItem;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ItemInfo>();
        if (null != context) {
            resources = context.getResources();
        }

        imageLoader=new ImageLoader(context);
        aq = new AQuery(context);
        
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
        
    }
    
    
    /**
     * The only child is the action row for the group's own track, so it returns the group's
     * ItemInfo and ignores childPosition.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	
        if(itemList != null)
            return itemList.get(groupPosition);
        else
            return null;
    }

    /**
     * Every group has exactly one child, the row of action buttons.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
       return 1;
    }

    @Override
    public long getChildId(int groupPosition,int childPosition) {
        return childPosition;
    }



	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Unlike getChild, this assumes itemList is non-null. A null entry leaves itemID at 0 for
		// the liked and downloaded checks.
		ItemInfo item = itemList.get(groupPosition);
		
		int itemID = 0;
		
		if(null != item)
			itemID = item.getItemID();
		
		// Each button is tagged with this packed group position, since the listener instances are
		// shared by all rows and get no per-row state.
		long packedPosition = ExpandableListView
				.getPackedPositionForGroup(groupPosition);

        // A new view is inflated on every call and convertView is ignored, so every button's
        // image, tag and listener is set from scratch.
        convertView = inflater.inflate(R.layout.adapter_layout_expandable_album_child, null);
        
        addToPlaylist = (ImageButton) convertView.findViewById(R.id.addToPlaylists);
        
        addToPlaylist.setTag(packedPosition);
        // The listeners are created lazily once and shared across all rows. They keep the itemList
        // reference that was current when first built, until setItemList hands them another.
        if (mItemAddToPlaylistListener == null) {
            mItemAddToPlaylistListener = new ItemAddToPlaylistListener<ItemInfo>(itemList, this,parent,fm);
        }
        addToPlaylist.setOnClickListener(mItemAddToPlaylistListener);
        



        addLike = (ImageButton) convertView.findViewById(R.id.addLike);
        
        addLike.setImageResource(R.drawable.songlist_like);
        DLog.e(TAG, itemID+"");
        // The liked list holds IDs as strings, so item 123 is found as "123". The unliked icon is
        // set first so it shows when there is no match.
        if(AMPedApp.TrackLikedList.contains(String.valueOf(itemID))){
			addLike.setImageResource(R.drawable.songlist_liked);
        }
        
        addLike.setTag(packedPosition);
        if (mItemLikedListener == null) {
        	mItemLikedListener = new ItemLikedListener<ItemInfo>(itemList, this,parent,fm);
        }
        addLike.setOnClickListener(mItemLikedListener);
        
        
        
        
        addToDownload = (ImageButton) convertView.findViewById(R.id.addToDownload);
        
        addToDownload.setTag(packedPosition);
        // A downloaded track or a track already in the download queue shows the cross icon. Only a
        // track in neither state gets the download listener, and only when the user is logged in.
        if(ldh.hasDownloaded(itemID)){
        	addToDownload.setImageResource(R.drawable.songlist_xdownload);
        	if (mItemDeleteListener == null) {
            	mItemDeleteListener = new ItemDeleteListener<ItemInfo>(itemList, this,parent,fm);
            }
        	addToDownload.setEnabled(false);
        }else{
        	addToDownload.setImageResource(R.drawable.songlist_download);
        	// The queue reports items that are waiting as well as items that are being downloaded.
        	if(AMPedApp.downloadQueue.getDownloadingItem(itemID)){
        		addToDownload.setImageResource(R.drawable.songlist_xdownload);
        		if (mItemDeleteListener == null) {
                	mItemDeleteListener = new ItemDeleteListener<ItemInfo>(itemList, this,parent,fm);
                }
                addToDownload.setEnabled(false);
                addToDownload.setAlpha(255);
        	}else{
        		if (mItemAddToDownloadListener == null) {
                	mItemAddToDownloadListener = new ItemAddToDownloadListener<ItemInfo>(itemList, this,parent,fm);
                }
        		addToDownload.setEnabled(true);
        		if(AMPedApp.isSuccessLogin){
        			addToDownload.setOnClickListener(mItemAddToDownloadListener);
        		}
        	}
        }
        
        addGo2Artist = (ImageButton) convertView.findViewById(R.id.addGo2Artist);
        addGo2Artist.setTag(packedPosition);
        if (mItemGotoArtistListener == null) {
        	mItemGotoArtistListener = new ItemGotoArtistListener<ItemInfo>(itemList,this, parent, fm);
        }
        addGo2Artist.setOnClickListener(mItemGotoArtistListener);
        
        
        share = (ImageButton) convertView.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				DLog.e(TAG, "=====>Share");
				
        		// The cover URL comes from the first album's image map, and the text comes from
        		// the first data entry and the first artist entry.
        		String message = "";
        		String imgurl ="";
        		
        		// cover art
        		ImagePathMap imagePathMapObj  = item.getAlbumInfoCol().get(0).getImagePathMap();
        		
        		List<ImagePathMap.Entry> entry = imagePathMapObj.getEntry();

        		for (int j = 0;j < entry.size(); j++) 
        		{
        			// The key is compared ignoring case, and the last matching entry with a
        			// non-null value decides the URL.
        			if (entry.get(j).getKey().equalsIgnoreCase("jpg128x128Album"))
        			{
        				if(entry.get(j).getValue() != null){
        					imgurl = Config.getImageBaseURL() + entry.get(j).getValue().toString();
        				}
        			}
        		}
        		 // Builds text such as "Song Title - Artist Name"; it throws if the data or artist
        		 // collection is empty or null.
        		 message += item.getDataInfoCol().get(0).getName() + " - " + item.getArtistInfoCol().get(0).getName();
        		 DLog.i(TAG, "message="+message);
        		 // Shares with type "album" and the first album's ID as the target.
        		 new ShareUtil().shareDialog(context,activity,message,imgurl,"album",String.valueOf(item.getAlbumInfoCol().get(0).getAlbumID()));
        	
				
			}
		});

        // Enabled state is set to true for all five buttons here, so the restricted-mode block
        // below is what leaves any button disabled.
        share.setEnabled(true);  
        addGo2Artist.setEnabled(true);
        addToDownload.setEnabled(true);
        addLike.setEnabled(true);
        addToPlaylist.setEnabled(true);

        // Offline mode, no login, no subscription or no connectivity disables share, download,
        // like and playlist. Go-to-artist is disabled only in offline mode and is never dimmed.
        if (SharedPreferenceUtil.getOfflineMode() || !AMPedApp.isSuccessLogin || !AMPedApp.isSubscriber || AMPedApp.noConnectivity) {
        	share.setEnabled(false);
			if(SharedPreferenceUtil.getOfflineMode()){
				addGo2Artist.setEnabled(false);
			}
			addToDownload.setEnabled(false);
	        addLike.setEnabled(false);
			addToPlaylist.setEnabled(false);
			
			// The int alpha runs from 0 to 255, so 100 shows these buttons at about 40% opacity.
			share.setAlpha(100);
			addToDownload.setAlpha(100);
	        addLike.setAlpha(100);
			addToPlaylist.setAlpha(100);
		}
        
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition,int childPosition) {
        return true;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
    	// Bounds-checked, so a stale position returns null instead of throwing.
    	if(itemList != null && groupPosition < itemList.size()){
            return itemList.get(groupPosition);
    	}else{
            return null;
    	}
    }

    @Override
    public int getGroupCount() {
    	return (itemList!=null?itemList.size():0);
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
            View convertView, final ViewGroup parent) {
    	
        final ItemViewHolder itemViewholder;
        // Updates the shared item field as well, so anything that reads item afterwards sees the
        // group bound last.
        item = itemList.get(groupPosition);
        
        DLog.e("getGroupView ", itemList.size()+"");
        
        // A recycled view keeps its holder in the tag, which saves the findViewById lookups on
        // rebinding.
        if (convertView == null) {
        	itemViewholder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_layout_album_detail, null);
            itemViewholder.tvAlbumTitle =(TextView)convertView.findViewById(R.id.tvAlbumTitle);
            itemViewholder.tvAlbumArtist =(TextView)convertView.findViewById(R.id.tvAlbumArtist);
            itemViewholder.albumImage =(ImageView)convertView.findViewById(R.id.albumImage);
            itemViewholder.songPlay =(ImageView)convertView.findViewById(R.id.songPlay);
            itemViewholder.tvLikeCount =(TextView)convertView.findViewById(R.id.tvLikeCount);
            itemViewholder.albumExpandle =(ImageView)convertView.findViewById(R.id.albumExpandle);
            itemViewholder.tvDownloaded = (TextView)convertView.findViewById(R.id.tvDownloaded);
            itemViewholder.imgDownloaded = (ImageView)convertView.findViewById(R.id.imgDownloaded);
            itemViewholder.trackProgress = (ProgressBar) convertView.findViewById(R.id.trackProgress);
            itemViewholder.dlProgressBar = (ProgressBar) convertView.findViewById(R.id.dlProgressBar);
            itemViewholder.albumDefaultImage = (ImageView) convertView.findViewById(R.id.albumDefaultImage);

            convertView.setTag(itemViewholder);
        } else {
        	itemViewholder = (ItemViewHolder) convertView.getTag();
        }
        

        itemId = item.getItemID();
        // Recycled rows may still show the labels of another track, so both are hidden before the
        // current state is applied.
        itemViewholder.tvDownloaded.setVisibility(View.GONE);
    	itemViewholder.imgDownloaded.setVisibility(View.GONE);
    	if(AMPedApp.downloadQueue.getDownloadingItem(itemId)){
    		String downloadedPercent = AMPedApp.downloadQueue.getDownloadingItemProgress(itemId);
    		// The queue's progress text becomes a percentage, for example "45%" gives 45. At 0 the
    		// row shows "Queueing"; above 0 it shows a determinate progress bar.
    		int downloadingPercent = getPercent(downloadedPercent);
    		if(downloadingPercent==0){
        		itemViewholder.imgDownloaded.setVisibility(View.VISIBLE);
        		itemViewholder.tvDownloaded.setVisibility(View.VISIBLE);
        		itemViewholder.tvDownloaded.setText("Queueing");
        	}else{
        		itemViewholder.tvDownloaded.setVisibility(View.GONE);
        		itemViewholder.dlProgressBar.setVisibility(View.VISIBLE);
        		itemViewholder.dlProgressBar.setIndeterminate(false);
        		itemViewholder.dlProgressBar.setProgress(downloadingPercent);
        		itemViewholder.imgDownloaded.setVisibility(View.VISIBLE);
        	}
    	}
    	
		// previewOnClickListener reads this Integer tag back as the list position.
		itemViewholder.tvAlbumTitle.setTag(Integer.valueOf(groupPosition));
		// The title comes from the first data entry; a null collection leaves the recycled title
		// and its click handler unchanged.
		if(itemList.get(groupPosition).getDataInfoCol() != null){
			trackName = itemList.get(groupPosition).getDataInfoCol().get(0).getName(); 
			itemViewholder.tvAlbumTitle.setText(trackName);
			itemViewholder.tvAlbumTitle.setOnClickListener(new previewOnClickListener());		
		}
		
		// The rating is shown as the like count only when FunctionUtil.isSet accepts it.
		likeCount = itemList.get(groupPosition).getRating();
		// A finished download overrides any queue state set above: the label reads "Downloaded"
		// and the download bar is hidden.
		if(ldh.hasDownloaded(itemId)){
			itemViewholder.tvDownloaded.setVisibility(View.VISIBLE);
			itemViewholder.tvDownloaded.setText("Downloaded");

        	itemViewholder.imgDownloaded.setVisibility(View.VISIBLE);
        	
        	itemViewholder.dlProgressBar.setVisibility(View.GONE);
		}
		if(FunctionUtil.isSet(likeCount)){
			itemViewholder.tvLikeCount.setText(likeCount);
		}
		
		// Both references move to this row, so handler updates and the preview toggle act on the
		// row bound most recently.
		lastViewHolder = itemViewholder;
		mProgressBar = itemViewholder.trackProgress;
		
		itemViewholder.songPlay.setVisibility(View.INVISIBLE);
		itemViewholder.trackProgress.setVisibility(View.GONE);
		
		// The row whose item is being fetched by the preview downloader shows the pause icon and
		// the playback bar. The downloader resets its ID to -1 on completion or error, which
		// clears this state on the next redraw.
		if(AMPedApp.prelistenDLManager != null
				&& AMPedApp.prelistenDLManager.getItemId() == item.getItemID()){
			itemViewholder.trackProgress.setVisibility(View.VISIBLE);
			itemViewholder.songPlay.setVisibility(View.VISIBLE);
			itemViewholder.songPlay.setBackgroundResource(R.drawable.songlist_pause);
		}
		
		// Each bind starts another one-second update chain for this holder.
		startPlayProgressUpdater(lastViewHolder);

		// downloaded tracks open the player, others start a preview
		itemViewholder.albumImage.setTag(Integer.valueOf(groupPosition));
		if(ldh.hasDownloaded(itemList.get(groupPosition).getItemID())){
			itemViewholder.albumImage.setOnClickListener(new GotoPlayerOnClickListener(itemList.get(groupPosition)));
		}else{
			itemViewholder.albumImage.setOnClickListener(new previewOnClickListener());
		}
        
        // Album names are joined with no separator, for example "A" and "B" give "AB". itemId then
        // switches to the first album's ID for the cover URL below.
        if (item.getAlbumInfoCol() != null) {
        	albumName = "";
        	for (int j = 0;j < itemList.get(groupPosition).getAlbumInfoCol().size(); j++) 
    		{
        		albumName = albumName + item.getAlbumInfoCol().get(j).getName()+"";
    		}
        	if(item.getAlbumInfoCol() != null && item.getAlbumInfoCol().size() > 0){
        		itemId = item.getAlbumInfoCol().get(0).getAlbumID();
        	}
        }
        
        if (item.getArtistInfoCol() != null) {
        	artistName = "";
        	// Artist names are joined with a trailing space each, so "A" and "B" give "A B ".
        	for (int j = 0;j < itemList.get(groupPosition).getArtistInfoCol().size(); j++) 
    		{
        		artistName = artistName + item.getArtistInfoCol().get(j).getName()+" ";
    		}
        	itemViewholder.tvAlbumArtist.setText(artistName);
        }
        
        
        if (itemList.get(groupPosition).getAlbumInfoCol() != null 
        		&& itemList.get(groupPosition).getAlbumInfoCol().size() > 0) {
        	
		// Throws if the first album has no image path map; the catch below covers only the loading
		// step.
		List<ImagePathMap.Entry> entry = itemList.get(groupPosition).getAlbumInfoCol().get(0).getImagePathMap().getEntry();
        	
		
			for (int j = 0;j < entry.size(); j++) 
    		{
    			if (entry.get(j).getKey().equalsIgnoreCase("jpg128x128Album"))
    			{
    				try{
    				entry.get(j).getValue();
    				// The URL is built from the album ID, not from the entry value. Album 42 gives
    				// the image base URL followed by "album/42-JPG-128X128-ALBUM.jpg".
    				String url = Config.getImageBaseURL() + "album/" + String.valueOf(itemId) +"-JPG-128X128-ALBUM.jpg";
        				
        				ImageOptions options = new ImageOptions();
        				// Asks AQuery for rounded corners on the loaded cover.
        				options.round = 100;
    				
    	    		(aq.id(itemViewholder.albumImage)).image(url, options);

    				}catch(Exception  e){
    					itemViewholder.albumImage.setImageResource(R.drawable.songlist_default_album);
    				}
    			}
    		}
			
		}else{
			itemViewholder.albumImage.setImageResource(R.drawable.songlist_default_album);
		}

		
		// The expand button toggles this group through the parent list.
		itemViewholder.albumExpandle.setOnClickListener(new ExpandGroupOnClickListener(parent, groupPosition));
		// An expanded group gets the dark translucent background; a collapsed one is made
		// transparent and fully opaque, because recycled rows may keep the expanded style.
		if((parent instanceof ExpandableListView)){
			if(((ExpandableListView)parent).isGroupExpanded(groupPosition)){
				convertView.setBackgroundResource(R.color.solid_transparent_black);
			}else{
				convertView.setBackgroundColor(Color.TRANSPARENT);
				convertView.setAlpha(255);
			}
		}
        
        return convertView;
    }
    
	ItemViewHolder lastViewHolder;
    /**
     * Polls the preview player every 500 ms while it plays and hands a percentage in arg1 to the
     * handler. The loop ends as soon as the player stops playing.
     */
    public void fireThread(){
    	Runnable worker = new Runnable() {
            public void run() {
                int duration = AMPedApp.prelistenPlayer.getDuration();
                while(AMPedApp.prelistenPlayer.isPlaying()){
                    int currentPosition = AMPedApp.prelistenPlayer.getCurrentPosition();
                Message m = new Message();
                // Position 15000 of a 30000 ms clip gives 50. Within the last 500 ms the value is
                // forced to 100, and so is a zero duration, since 0 remaining is below 500.
                m.arg1 = Math.round((currentPosition/(duration*1.0f))*100);
                if((duration-currentPosition)<500){
                	m.arg1 = 100;
                }
                DLog.e(TAG, duration+"");
                handler.dispatchMessage(m);
                try {
                        Thread.sleep(500, 0);
                } catch (InterruptedException e) {

                    }
                }

            }
        };

        thread = new Thread(worker);
        thread.start();
    
    }

    // refreshes the preview progress once a second while a preview player exists
    private void startPlayProgressUpdater(final ItemViewHolder holder){
    	// The chain keeps reposting itself while AMPedApp.prelistenPlayer is non-null and stops
    	// once it becomes null. The bar is updated only while the player is playing.
    	if(AMPedApp.prelistenPlayer != null){
    		if(AMPedApp.prelistenPlayer.isPlaying()){
    			int currentPosition = AMPedApp.prelistenPlayer.getCurrentPosition();
    			int duration = AMPedApp.prelistenPlayer.getDuration();
    			// The position is capped at the duration, so the bar never goes past its maximum.
    			int progress = currentPosition > duration ? duration : currentPosition;
    			holder.trackProgress.setMax(duration);
    			holder.trackProgress.setProgress(progress);
    		}
    		Runnable updater = new Runnable() {
    			@Override
    			public void run() {
    				startPlayProgressUpdater(holder);
    			}
    		};
    		handler.postDelayed(updater, 1000);
    	}
    }
    
    class previewOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Each tap records an analytics event with the track as "ID - name" and the user's
			// MSISDN, or "VISITOR" when none is stored.
			easyTracker = EasyTracker.getInstance(context);
			
			int position = (Integer) v.getTag();
			previewItem = itemList.get(position);
			
			DLog.e("position is",item.getItemID()+"");
			
			easyTracker.send(MapBuilder.createEvent("Preview Track",
					previewItem.getItemID()+" - "+previewItem.getDataInfoCol().get(0).getName(), 
					(SharedPreferenceUtil.getMSISDN() != null && !SharedPreferenceUtil.getMSISDN().isEmpty())?SharedPreferenceUtil.getMSISDN():"VISITOR",
					null).build());
			
			// A full track that is playing is stopped so the preview does not play over it.
			if(AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPlaying()){
				AMPedApp.trackPlayer.stop();
			}
			
			// When a preview is already playing, tapping the same track stops it and redraws the
			// list, which works as a toggle. Tapping another track fetches its preview instead.
			if(AMPedApp.prelistenPlayer != null && AMPedApp.prelistenPlayer.isPlaying()){
				fireThread();
				lastViewHolder.trackProgress.setMax(AMPedApp.prelistenPlayer.getDuration());
				lastViewHolder.trackProgress.setProgress(AMPedApp.prelistenPlayer.getCurrentPosition());
				if(AMPedApp.prelistenPlayer.getItemId() == previewItem.getItemID()){
					AMPedApp.prelistenPlayer.stop();
					notifyDataSetChanged();
				}else{
					getPreviewPath();
				}
			}else{
				getPreviewPath();
			}
		}
    }

    class onAlbumClick implements View.OnClickListener{
    	private final int pos;
    	public onAlbumClick(int aPos){
    		pos = aPos;
    	}

		@Override
		public void onClick(View v) {
		}
    	
    }
    	

	/**
	 * Created with no looper argument, so it is bound to the looper of the thread that builds the
	 * adapter. Every message sets the shared progress bar to arg1, whatever its what code.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			mProgressBar.setProgress(msg.arg1);
		}
	};
	
	private void getPreviewPath(){
		// the item tapped, kept for this preview's callbacks
		final ItemInfo previewItem = this.previewItem;
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				DLog.e(TAG, "preparePlaylistAsync");
				// The web service call runs off the main thread; its result is used as the
				// preview's download URL.
				return globalWS.getPreListen(previewItem.getItemID());
			}

			@Override
			protected void onPostExecute(String result) {
				DLog.e("getPreviewPath",result);
				// A blank result skips the download, but the list is still redrawn below.
				if(FunctionUtil.isSet(result)){
						AMPedApp.prelistenDLManager = new DownloadUtil();
					// Records the item ID so getGroupView can mark that row as loading a preview.
					AMPedApp.prelistenDLManager.setDownloadItemId(previewItem.getItemID());
					AMPedApp.prelistenDLManager.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {
						
						@Override
						public void onDownloadComplete() {
							// Resets the ID to -1 first, so no row keeps the loading state once
							// the clip is ready.
							AMPedApp.prelistenDLManager.setDownloadItemId(-1);
							if(AMPedApp.prelistenPlayer != null){
								// Any earlier preview player is released before a new one is
								// built, so only one preview holds the audio at a time.
								AMPedApp.prelistenPlayer.release();
								AMPedApp.prelistenPlayer = null;
							}
							if(AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPlaying()){
								AMPedApp.trackPlayer.stop();
							}

							AMPedApp.prelistenPlayer = new PlayerUtil();

							// The file path must match the target given to downloadThreaded: the
							// prelisten cache folder plus "<itemID>.mp3".
							File file = new File(Config.getCacheFolderPrelisten()+previewItem.getItemID()+".mp3");
							FileInputStream fis = null;
							try {
								 fis = new FileInputStream(file);
								AMPedApp.prelistenPlayer.setDataSource(fis.getFD());
								AMPedApp.prelistenPlayer.prepare();
								AMPedApp.prelistenPlayer.setPlayedItemID(previewItem.getItemID());
								// When the clip ends, a full track that was paused for the preview
								// resumes and the rows are redrawn.
								AMPedApp.prelistenPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
									
									@Override
									public void onCompletion(MediaPlayer mediaPlayer) {
										mediaPlayer.stop();
										if(AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()){
											AMPedApp.trackPlayer.setPauseByPrelisten(false);
											AMPedApp.trackPlayer.start();
										}
										notifyDataSetChanged();
									}
								});
								// Failures while opening, preparing or starting playback are only
								// printed; no player state is undone.
								AMPedApp.prelistenPlayer.start();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					AMPedApp.prelistenDLManager.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {
						
						@Override
						public void onDownloadError(Exception e) {
							// Clears the loading row and resumes a full track that was paused for
							// the preview.
							AMPedApp.prelistenDLManager.setDownloadItemId(-1);
							notifyDataSetChanged();
							
							String errorMessage = context.getResources().getText(R.string.prelisten_fail_msg01)+" "+context.getResources().getText(R.string.prelisten_fail_msg02);
							
							if(AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()){
								AMPedApp.trackPlayer.setPauseByPrelisten(false);
								AMPedApp.trackPlayer.start();
							}
						}
					});

					// Downloads on a separate thread; the listeners above handle completion and
					// errors.
					AMPedApp.prelistenDLManager.downloadThreaded(result, Config.getCacheFolderPrelisten()+previewItem.getItemID()+".mp3");

				}
				
				// Redraws right away, so the tapped row shows the loading state before the
				// download finishes.
				notifyDataSetChanged();
			};
			
		}.execute();
	}

	@Override
	public void replaceList(Collection<ItemInfo> items) {
		// Appends rather than replaces once a list exists. With no list it copies the items into a
		// new one, so a list of 3 plus 2 new items holds 5. Null items add nothing.
		if (null == this.itemList) {
            this.itemList = (items != null) ? new ArrayList<ItemInfo>(items) : new ArrayList<ItemInfo>();
        } else if (0 >= this.itemList.size() && items != null) {
            this.itemList.addAll(items);
        } else {
        	if(items != null){
        		this.itemList.addAll(items);
        	}
        }
        notifyDataSetChanged();
		
	}

	@Override
	public Collection<ItemInfo> getList() {
		// Returns the live list, so changes made by the caller show up on the next redraw.
		return this.itemList;
	}

	public void setItemList(List<ItemInfo> itemList) {
		// Does not notify the list; callers must call notifyDataSetChanged for rows to redraw.
		this.itemList = itemList;
		// the row listeners hold the list too
		if (mItemAddToPlaylistListener != null) mItemAddToPlaylistListener.setItemList(itemList);
		if (mItemLikedListener != null) mItemLikedListener.setItemList(itemList);
		if (mItemDeleteListener != null) mItemDeleteListener.setItemList(itemList);
		if (mItemAddToDownloadListener != null) mItemAddToDownloadListener.setItemList(itemList);
		if (mItemGotoArtistListener != null) mItemGotoArtistListener.setItemList(itemList);
	}
	
	
	
	/**
	 * Caches a group row's views. Only the fields looked up in getGroupView are filled; the layout
	 * fields stay null.
	 */
	protected class ItemViewHolder {
		public LinearLayout itemGroupLayout;
		public LinearLayout infoLayout1;
		public LinearLayout infoLayout2;
		public TextView tvAlbumTitle;
		public TextView tvAlbumArtist;
		public ImageView albumImage;
		public ImageView songPlay;
		public TextView tvLikeCount;
		public ImageView albumExpandle;
		
		public FrameLayout progressLayout;
		public TextView tvDownloaded;
		public ImageView imgDownloaded;
		
		public ProgressBar trackProgress;
		public ProgressBar dlProgressBar;
		
		public ImageView albumDefaultImage;
	}

	@Override
	public void onDownloadConnect() {
		// The handler reads only arg1, so connect, complete and error messages, which carry arg1
		// 0, reset the shared bar to 0.
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_CONNECT);
		handler.sendMessage(msg);
	}
	@Override
	public void onDownloadUpdate(int progress) {
		// Sends the download percentage in arg1, which the handler applies directly to the shared
		// progress bar.
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_UPDATE, progress, 0);
		handler.sendMessage(msg);
		DLog.e(TAG, "onDownloadUpdate ======================>"+progress);
	}
	@Override
	public void onDownloadComplete(Music download) {
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_COMPLETE, download);
		handler.sendMessage(msg);
	}
	@Override
	public void onDownloadCancel(Music download) {
	}
	@Override
	public void onDownloadStop(Music download) {
	}
	@Override
	public void onDownloadError(Music download, Exception e) {
		// Packs the exception and the track into one object, because a message carries a single
		// obj.
		DownloadErrorData data = new DownloadErrorData();
		data.setException(e);
		data.setMusic(download);
		Message msg = handler.obtainMessage(FILE_DOWNLOAD_ERROR, data);
		handler.sendMessage(msg);
	}
	
	/**
	 * Holder for the two values of a download error message.
	 */
	private class DownloadErrorData{
		private Exception exception;
		private Music music;
		
		public void setException(Exception exception) {
			this.exception = exception;
		}
		public Exception getException() {
			return exception;
		}
		public void setMusic(Music music) {
			this.music = music;
		}
		public Music getMusic() {
			return music;
		}
	}
	
	/**
	 * Maps queue progress text to a percentage: "Done" gives 100, "Error" gives 0 and "45%" gives
	 * 45. Text that does not parse, and null, also give 0 because the exception is caught.
	 */
	private int getPercent(String progress){
		int returnValue = 0;
		if(DONE.equalsIgnoreCase(progress)){
			returnValue = 100;
		}else if(ERROR.equalsIgnoreCase(progress)){
			returnValue = 0;
		}else{
			try{
				returnValue = new Integer(progress.replaceAll("%", ""));
			}catch(Exception e){
				returnValue = 0;
			}
		}
		
		return returnValue;
	}
	
    /**
     * Message codes for the download callbacks and the progress words reported by the download
     * queue.
     */
    private static final int FILE_DOWNLOAD_UPDATE = 1;
    private static final int FILE_DOWNLOAD_COMPLETE = 2;
    private static final int FILE_DOWNLOAD_CONNECT = 0;
    private static final int FILE_DOWNLOAD_ERROR = -1;
    private static final String DONE = "Done";
    private static final String ERROR = "Error";
    
	/**
	 * Looks up one track by its item ID in a new database handler and appends its converted
	 * library record to mTrackList.
	 */
	private void prepareLists(int itemID) {
        
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);

        Track trackObject = ldh.getTrackByItemId(itemID);
        
		ArrayList<Track>  tracks = new ArrayList<Track>();
		tracks.add(trackObject);

        LibraryUtil mLibUtil = new LibraryUtil(context, AMPedApp.DATABASE_NAME);

        mTrackList.addAll(mLibUtil.convert2LibraryRecord(tracks));
    }

    /**
     * IDs are positions, and replaceList only appends, so positions already shown keep pointing at
     * the same items.
     */
    @Override
	public boolean hasStableIds() {
		return true;
	}


}
