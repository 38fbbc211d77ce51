/*
 * Opens the artist detail screen for the artist of the track shown in the player. It reads the
 * track's artists from the local database and passes the first one, as a serializable ArtistInfo,
 * to ArtistDetailUI. Any failure leaves the click without effect.
 */
package com.gd.digi.music.play.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.db.Artist;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.ui.activity.ArtistDetailUI;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.object.ArtistInfo;

import java.util.List;

public class PlayerGotoArtistListener<T> implements View.OnClickListener {

	Context mContext;
    private String TAG="ItemAddToPlaylistListener";
	private Track track ;
	/**
	 * Built once in the constructor with the constructor's context and reused on each click.
	 */
	private LocalDataHandler ldh = null;

    public PlayerGotoArtistListener(Context context, Track track) 
    {
        this.mContext=context;
        this.track = track;
        ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
    }
    

    @Override
    public void onClick(View v) {
    	DLog.e(TAG,"onClick");
        mContext=v.getContext();
        if(track!=null){
			DLog.e(TAG,"track "+track.getItemId());
			
    		// Every exception is swallowed, including the one from an empty artist list at get(0),
    		// so the tap silently does nothing.
    		try{
    			// The lookup uses the track id, while the log line above prints the item id.
    			List<Artist> artists = ldh.getArtistByTrackID(track.getTrackId());
    		    ArtistInfo artistInfo = new ArtistInfo();
    			// Only the first artist returned is passed on; the rating is turned into text for
    			// ArtistInfo.
    			artistInfo.setArtistID(artists.get(0).getArtistId());
    			artistInfo.setRating(String.valueOf(artists.get(0).getRating()));
    			artistInfo.setName(artists.get(0).getName());
    			Bundle bundle = new Bundle();
    			bundle.putSerializable("artist", artistInfo);
    			Intent intent = new Intent(mContext, ArtistDetailUI.class);
    			intent.putExtras(bundle);
    			((Activity) mContext).startActivity(intent);
    		}catch (Exception e) {
    		}
        }

    }




}
