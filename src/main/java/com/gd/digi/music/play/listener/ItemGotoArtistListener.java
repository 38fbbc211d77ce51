/*
 * Opens the artist screen for a tapped row. The code finds the group row, builds an ArtistInfo and
 * starts ArtistDetailUI with it as the serializable "artist" extra. A LibraryRecord row looks up
 * the local track by item id, then that track's artists, and copies the first artist's id, rating
 * and name. An ItemInfo row uses its first ArtistInfo directly. There is no login check, and any
 * exception during this lookup is caught and ignored, so missing data results in no navigation.
 */
package com.gd.digi.music.play.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.db.Artist;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.ui.activity.ArtistDetailUI;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

public class ItemGotoArtistListener<T> extends ItemChildOnClickListener<T> {

    private String TAG = "ItemAddToPlaylistListener";
    private FragmentManager fm;
    private LocalDataHandler ldh = null;

    private int itemId;

    private ArtistInfo mArtistInfo;

    Context mContext;

    public ItemGotoArtistListener(List<T> itemList, BaseExpandableListAdapter adapter, ViewGroup viewGroup,
            FragmentManager fm) {
        super(itemList, adapter, viewGroup);

        this.fm = fm;
    }

    public void onClick(View view) {
        super.onClick(view);

        // A missing tag gives -1, which is treated as the first row.
        int groupPosition = getGroupPositionByViewTag(view);

        if (groupPosition < 0) {
            groupPosition = 0;
        }

        mContext = view.getContext();

        // A new database handler is opened per tap for the track and artist lookups.
        ldh = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);

        if (itemList != null && itemList.size() > 0) {

            Object dataItem = itemList.get(groupPosition);
            DLog.e(TAG, "temList.size() > 0");

            // A null track, an empty artist list or a context that is not an Activity all throw
            // here and are swallowed by the catch below.
            try {

                if (dataItem != null && dataItem instanceof LibraryRecord) {
                    LibraryRecord record = (LibraryRecord) dataItem;
                    itemId = (int) record.getItemId();

                    Track track = ldh.getTrackByItemId(itemId);
                    // The artist list is found through the track's id, not through the record
                    // itself.
                    List<Artist> artists = ldh.getArtistByTrackID(track.getTrackId());

                    DLog.e(TAG, "track getArtistId " + track.getArtistId());

                    mArtistInfo = new ArtistInfo();

                    // Only the first artist is used, and the rating is turned into a string for
                    // ArtistInfo.
                    mArtistInfo.setArtistID(artists.get(0).getArtistId());
                    mArtistInfo.setRating(String.valueOf(artists.get(0).getRating()));
                    mArtistInfo.setName(artists.get(0).getName());

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("artist", mArtistInfo);

                    Intent artistIntent = new Intent(mContext, ArtistDetailUI.class);
                    artistIntent.putExtras(bundle);
                    ((Activity) mContext).startActivity(artistIntent);
                }

                if (dataItem != null && dataItem instanceof ItemInfo) {
                	ItemInfo itemInfo = (ItemInfo) dataItem;
                	
                	// Requires a non-empty artist list on the item; the first ArtistInfo is passed
                	// on without copying.
                	mArtistInfo = itemInfo.getArtistInfoCol().get(0);
                	DLog.e(TAG, "mArtistInfo " + mArtistInfo.getArtistID());
                	
                	Bundle bundle = new Bundle();
                    bundle.putSerializable("artist", mArtistInfo);
                    
                	Intent artistIntent = new Intent(mContext, ArtistDetailUI.class);
                	artistIntent.putExtras(bundle);
                	
                	((Activity) mContext).startActivity(artistIntent);
                }
            } catch (Exception e) {
            }
        }
    }
}
