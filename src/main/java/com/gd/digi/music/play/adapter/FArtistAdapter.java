/*
 * Shows a flat list of ArtistInfo entries, one row per artist with a name, shortened if long, and
 * an image. The list comes from the constructor that takes one or from replaceList, which appends
 * to it. getView reads it by position, reuses rows through a ViewHolder, and asks the ArtistInfoWS
 * field for each artist's image, falling back to a default icon.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.util.ImageLoader;
import com.gd.digi.music.play.ws.ArtistInfoWS;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FArtistAdapter extends BaseAdapter implements AMPedListViewAdapter<ArtistInfo> {

    protected Context context;
    private Context mContext;
    ItemInfo item;
    int itemId;
    ItemInfo previewItem;

    private ImageLoader imageLoader;
    private AQuery aq;
    protected Resources resources;
    private List<ArtistInfo> artistInfolist;
    private LayoutInflater mInflater;
    protected List<ArtistInfo> checkedList;
    protected String likeCount;
    protected String albumName;
    protected String artistName;
    protected String trackName;
    protected GlobalWS globalWS = new GlobalWS();
    protected boolean artistItem = false;

    private String TAG = this.getClass().getName();

    /**
     * Edit Mode to indicate list item with hidden controls
     */
    protected boolean editMode = false;

    /**
     * Hide/show style is turned on by default
     */
    protected boolean needToShowDownloadedStyle = true;

    /**
     * A single ArtistInfoWS per adapter, built from the mobile client connection string in Config
     * and a fixed string, serves every image request from getView.
     */
    private ArtistInfoWS aws = new ArtistInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.example/");

    /**
     * Constructor for FArtistAdapter
     *
     * @param context
     */
    public FArtistAdapter(Context context) {
        // No list is set here, so getCount returns 0 until replaceList supplies one.
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ArtistInfo>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);

    }

    /**
     * Constructor for FArtistAdapter
     *
     * @param context
     */
    public FArtistAdapter(Context context, boolean isArtist) {
        artistItem = isArtist;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ArtistInfo>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);

    }

    public FArtistAdapter(Context context, List<ArtistInfo> artistInfolist) {
        // Keeps the caller's list itself rather than a copy, so a later replaceList appends into
        // that same list.
        this.context = context;
        this.artistInfolist = artistInfolist;
        mInflater = LayoutInflater.from(context);
        this.checkedList = new ArrayList<ArtistInfo>();

        if (context != null) {
            resources = context.getResources();

        }

        this.imageLoader = new ImageLoader(context);
        this.aq = new AQuery(context);

    }

    /**
     * Caches a row's name and icon views in its tag so recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        TextView artistName;
        ImageView icon;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return artistInfolist != null ? artistInfolist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null or range check here, unlike getCount.
        return artistInfolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not artist ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View listView = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            listView = mInflater.inflate(R.layout.activity_layout_fartist, null);
            holder.artistName = (TextView) listView.findViewById(R.id.artistName);
            holder.icon = (ImageView) listView.findViewById(R.id.artistIcon);
            listView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String text = artistInfolist.get(position).getName();
        // Names longer than 47 characters are cut to their first 44 plus "..." so the result is
        // 47, e.g. a 60-character name shows 44 characters and then "...", while a 47-character
        // name stays whole; a null name throws here.
        if (text.length() > 47) {
            text = text.substring(0, 44);
            text += "...";
        }

        holder.artistName.setText(text);
        // Load the artist image, falling back to the default one
        try {
            // Only the cached image is read here; a missing one is fetched on ArtistInfoWS's own
            // thread. A null result or any exception falls back to the default artist icon.
            Bitmap artistBitmap = aws.getArtistImg(artistInfolist.get(position));
            if (artistBitmap != null) {
                holder.icon.setImageBitmap(artistBitmap);
            } else {

                holder.icon.setImageResource(R.drawable.songlist_default_artist);
            }
        } catch (Exception e) {
            holder.icon.setImageResource(R.drawable.songlist_default_artist);
        }

        return listView;
    }

    @Override
    public void replaceList(Collection<ArtistInfo> items) {
        // Existing artists are kept: a null list becomes a new list copied from items, and
        // otherwise items are appended to the current list, e.g. 4 existing plus 3 new gives 7
        // rows. Null items leaves the list unchanged but still refreshes.
        if (artistInfolist == null) {
            artistInfolist = items != null ? new ArrayList<ArtistInfo>(items) : new ArrayList<ArtistInfo>();
        } else {
            if(artistInfolist.size()<=0 && items != null){
                artistInfolist.addAll(items);
            } else {
                if (items != null) {
                    artistInfolist.addAll(items);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    @Override
    public Collection<ArtistInfo> getList() {
        // Returns the live list, not a copy.
        return artistInfolist;
    }

}
