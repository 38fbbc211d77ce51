/*
 * Binds a list of LibraryRecord rows to a list view, one row per record, showing the track,
 * artist, rating and album art with a checkbox on each row. The checkbox that is drawn comes from
 * the caller's playlistItems id list. The adapter keeps a reference to that list and changes it in
 * setItemChecked, so the caller sees each toggle. A second list, checkedList, holds the checked
 * records themselves and backs isItemChecked, getCheckItem and getCheckedSize. Both check-changing
 * methods end with notifyDataSetChanged, which makes the list call getView again for the visible
 * rows.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.ui.component.CustomCheckBox;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.ImageUtil;
import com.gd.digi.music.play.ws.AlbumWS;

import java.util.ArrayList;
import java.util.List;

public class playlistItemDetailAdapter extends BaseAdapter {

    private LocalDataHandler ldh = null;
    private String TAG = getClass().getName();
    protected LayoutInflater mInflater;
    protected String trackName;
    protected String albumName;
    protected String likeCount;
    protected Resources resources;
    int albumId = 0;
    int itemId = 0;
    private List<LibraryRecord> itemList = null;
    /**
     * Checked records in the order they were checked; getCheckItem indexes into this order, not
     * into adapter positions.
     */
    protected List<LibraryRecord> checkedList = null;
    private Context mContext;
    /**
     * Record bound by the latest getView call; each bind overwrites it, so it only holds the
     * current row while that call runs.
     */
    private LibraryRecord mLibraryRecord;
    private AQuery aq;
    /**
     * Item ids of the records that appear checked; this is the same list object the caller passed
     * in, not a copy, so edits here change the caller's list.
     */
    private List<Integer> playlistItems;

    public playlistItemDetailAdapter(Context context, List<LibraryRecord> items, List<Integer> playlistItems) {
        mContext = context;
        itemList = items;
        mInflater = LayoutInflater.from(context);
        checkedList = new ArrayList<LibraryRecord>();

        if (context != null)
            resources = context.getResources();


        aq = new AQuery(mContext);
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);

        this.playlistItems = playlistItems;

    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    /**
     * <p>
     * View holder
     */
    protected class ViewHolder {
        public ImageView albumImage;
        public TextView tvAlbumTitle;
        public TextView tvAlbumArtist;
        public TextView tvLikeCount;
        public CustomCheckBox imgSelected;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells the list view that rows may be disabled, so it asks isEnabled per position;
        // BaseAdapter's isEnabled, which this class does not override, still answers true.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DLog.e("getView", "" + position);
        ViewHolder viewHolder = new ViewHolder();

        mLibraryRecord = itemList.get(position);

        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_layout_playlist_download_item, null);
            viewHolder = new ViewHolder();

            viewHolder.tvAlbumTitle = (TextView) convertView
                    .findViewById(R.id.tvAlbumTitle);

            viewHolder.tvAlbumArtist = (TextView) convertView
                    .findViewById(R.id.tvAlbumArtist);

            viewHolder.albumImage = (ImageView) convertView
                    .findViewById(R.id.albumImage);

            viewHolder.tvLikeCount = (TextView) convertView
                    .findViewById(R.id.tvLikeCount);

            viewHolder.imgSelected = (CustomCheckBox) convertView
                    .findViewById(R.id.imgSelected);

            viewHolder.imgSelected.setTag(position);
            // Storing the holder on the row lets a recycled view skip the findViewById lookups in
            // the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The checkbox is set from playlistItems on every bind, both on and off, so a recycled row
        // does not keep the previous record's check; contains compares the boxed item id by value.
        if (this.playlistItems.contains(mLibraryRecord.getItemId()))
            viewHolder.imgSelected.setChecked(true);
        else
            viewHolder.imgSelected.setChecked(false);
        // Album art is read from the cache on every bind (a missing one is fetched on AlbumWS's own
        // thread); any failure, including a negative albumId, falls back to the default track image.
        try {

            AlbumWS albumWS = new AlbumWS();

            int albumId = mLibraryRecord.getAlbumId();
            if (albumId < 0)
                throw new Exception();

            Bitmap bm = albumWS.getAlbumImg(albumId, 1);
            if (bm != null) {
                viewHolder.albumImage.setImageBitmap(ImageUtil
                        .getCroppedBitmap(bm, 100));
            } else {
                viewHolder.albumImage.setImageBitmap(BitmapFactory
                        .decodeResource(mContext.getResources(),
                                R.drawable.songlist_default_track));
            }

        } catch (Exception e) {
            viewHolder.albumImage.setImageBitmap(BitmapFactory
                    .decodeResource(mContext.getResources(),
                            R.drawable.songlist_default_track));
        }

        viewHolder.tvAlbumTitle.setText(mLibraryRecord.getTrack());
        viewHolder.tvAlbumArtist.setText(mLibraryRecord.getArtist());
        // The rating is turned into text first; an int passed straight to setText would be taken
        // as a string resource id.
        viewHolder.tvLikeCount.setText(String.valueOf(mLibraryRecord.getRating()));

        return convertView;
    }

    /**
     * Appends each record in checked to checkedList without a duplicate test, and a null argument
     * adds nothing. playlistItems is left untouched, so the checkboxes drawn by getView do not
     * change.
     */
    public void setItemsChecked(List<LibraryRecord> checked) {
        if (checked != null && checkedList != null) {
            checkedList.addAll(checked);
        }
        notifyDataSetChanged();
    }

    /**
     * Checking adds the record to checkedList and its item id to playlistItems, each only if
     * absent, and an idx at or past the end is ignored. Unchecking calls itemList.get(idx)
     * directly, so idx must be a valid position.
     */
    public void setItemChecked(int idx, boolean checked) {
        if (itemList != null && checkedList != null) {
            if (checked) {
                if (idx < itemList.size()) {
                    LibraryRecord record = itemList.get(idx);
                    if (!checkedList.contains(record)) {
                        checkedList.add(record);
                        if (!this.playlistItems.contains(record.getItemId()))
                            this.playlistItems.add(record.getItemId());
                    }
                }
            } else {
                LibraryRecord record = itemList.get(idx);
                if (checkedList.contains(record)) {
                    checkedList.remove(record);
                }
                if (this.playlistItems.contains(record.getItemId()))
                    this.playlistItems.remove(new Integer(record.getItemId()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Answers from checkedList using LibraryRecord's equals, not from playlistItems; null lists or
     * an idx at or past the end give false.
     */
    public boolean isItemChecked(int idx) {
        if (itemList != null && checkedList != null) {
            if (idx < itemList.size()) {
                LibraryRecord record = itemList.get(idx);
                if (checkedList.contains(record)) {
                    return true;
                } else
                    return false;
            } else
                return false;
        } else {
            return false;
        }
    }

    public Object getCheckItem(int position) {
        // position counts checked records in checking order; an index outside checkedList throws
        // from List.get.
        return checkedList.get(position);
    }

    public int getCheckedSize() {
        return checkedList != null ? checkedList.size() : 0;
    }
}
