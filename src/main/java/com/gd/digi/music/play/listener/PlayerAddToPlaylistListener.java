/*
 * Opens the add-to-playlist flow for the track shown in the player. Each click takes the view's
 * context in place of the one given to the constructor. Outside a CustomActivity, the item id is
 * sent back as the activity result RESULT_ADD_TO_PLAYLIST and the activity finishes. Inside one,
 * PlaylistUI starts with the add-to-playlist mission. A null track does nothing.
 */
package com.gd.digi.music.play.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.fragment.FragmentPlaylist;
import com.gd.digi.music.play.ui.activity.CustomActivity;
import com.gd.digi.music.play.ui.activity.MainActivity;
import com.gd.digi.music.play.ui.activity.PlaylistUI;
import com.gd.digi.music.play.util.DLog;

public class PlayerAddToPlaylistListener<T> implements View.OnClickListener {

	Context mContext;
    private String TAG="ItemAddToPlaylistListener";
	private Track track ;
    

    public PlayerAddToPlaylistListener(Context context, Track track) 
    {
        this.mContext=context;
        this.track = track;
    }
    

    @Override
    public void onClick(View v) {
    	DLog.e(TAG,"onClick");
        mContext=v.getContext();
        if(track!=null){
			DLog.e(TAG,"track "+track.getItemId());
			int itemId = track.getItemId();
			
			Bundle arguments = new Bundle();
			// Both paths send this Bundle under "itemObject", with the id stored as "itemId".
			arguments.putInt("itemId", itemId);
			
    		// Any context that is not a CustomActivity is cast to Activity, so the view must
    		// belong to an Activity.
    		if (!(mContext instanceof CustomActivity)) {
    			FragmentPlaylist fragmentPlaylist = new FragmentPlaylist();
    			fragmentPlaylist.setArguments(arguments);
    			Intent returnIntent = new Intent();
    			returnIntent.putExtra("itemObject", arguments);
    			((Activity)mContext).setResult(MainActivity.RESULT_ADD_TO_PLAYLIST, returnIntent);
    			((Activity)mContext).finish();
    		}else{
        		Intent intent = new Intent(mContext, PlaylistUI.class);
    			intent.putExtra("itemObject", arguments);
    			// The id is also put directly on the intent, next to the Bundle that already holds
    			// it.
    			intent.putExtra("itemId", itemId);
    			intent.putExtra("MISSIONTYPE", PlaylistUI.MISSION_ADD_TO_PLAYLIST);
    			((CustomActivity)mContext).setPageName("");
    			((CustomActivity)mContext).startNewActivity(intent);
    		}
        }

    }




}
