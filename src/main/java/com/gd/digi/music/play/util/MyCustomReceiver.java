/*
 * Turns a broadcast carrying a JSON payload in the com.parse.Data extra into a status-bar
 * notification that opens an artist, album, category playlist or promo screen. onReceive parses
 * the payload and picks one target. The chosen notify method runs its work on an AsyncTask. The
 * artist, album and category paths first fetch details through a web-service client. Every
 * PendingIntent forwards the raw payload to the activity it opens.
 */
package com.gd.digi.music.play.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ui.activity.AlbumDetailUI;
import com.gd.digi.music.play.ui.activity.ArtistDetailUI;
import com.gd.digi.music.play.ui.activity.FPlaylistDetailUI;
import com.gd.digi.music.play.ui.activity.PromoUI;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.ArtistInfoWS;
import com.gd.digi.music.play.ws.CategoryInfoWS;
import com.gd.digi.music.play.ws.object.AlbumInfo;
import com.gd.digi.music.play.ws.object.ArtistInfo;
import com.gd.digi.music.play.ws.object.CategoryInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomReceiver extends BroadcastReceiver {
	private static final String TAG = "MyCustomReceiver";
	NotificationManager notificationManager;
	Notification myNotification;
	/**
	 * Request code shared by every PendingIntent built here. The ids passed to notify are separate
	 * literals.
	 */
	private static final int MY_NOTIFICATION_ID=1;

	@Override
	public void onReceive(final Context context, Intent intent) {
		String message = "";
		try {
			String action = intent.getAction();
			JSONObject json = new JSONObject(intent.getExtras().getString("com.parse.Data"));

			DLog.i(TAG, "got action " + action + " with:");
			int artistID=0;
			String promoLink="";
			int albumID=0;
			int cateID=0;
			// Keys other than the five checked are only logged. An id key whose value cannot be
			// read as an int throws JSONException and ends handling.
			Iterator itr = json.keys();
			while (itr.hasNext()) {
				String key = (String) itr.next();
				if(key.equals("artistID")){
					 artistID = json.getInt(key);
				 }else if(key.equals("msg")){
		    		 message = json.getString(key);
		    	 }else if(key.equals("albumID")){
		    		 albumID = json.getInt(key);
			     }else if(key.equals("categoryID")){
			    	 cateID = json.getInt(key);
			     }else if(key.equals("promoLink")){
			    	 promoLink = json.getString(key);
				}
				
				Log.d(TAG, "..." + key + " => " + json.getString(key));
			}
			
			// At most one notification per broadcast, chosen in fixed priority: artist, then
			// album, then category, then promo. Example: a payload with artistID 5 and albumID 9
			// posts only the artist notification.
			if(artistID!=0) {
				notifyArtist(context, intent, artistID, message);
			} else if(albumID!=0) {
				notifyAlbum(context, intent, albumID, message);
			}else if(cateID!=0) {
				notifyCategory(context, intent, cateID, message);
			}else if(!promoLink.isEmpty()) {
				notifyPromo(context, intent, promoLink, message);
			}
		} catch (JSONException e) {
			Log.d(TAG, "JSONException: " + e.getMessage());
		}
	}
	/**
	 * Needs no lookup, so the background task only builds the notification. The Bundle carries
	 * promoLink for PromoUI.
	 */
	private void notifyPromo(final Context ctx, final Intent pintent, final String promoLink, final String message) throws JSONException {
		
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				
				Bundle bundle = new Bundle();
				bundle.putString("promoLink", promoLink);
				
				NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				
				long when = System.currentTimeMillis();
				
				Intent filterIntent = new Intent(ctx, PromoUI.class);
				filterIntent.putExtras(bundle);
				// The opened activity receives the whole original payload as well as the extracted
				// values.
				filterIntent.putExtra("com.parse.Data", pintent.getExtras().getString("com.parse.Data"));
				
				// FLAG_UPDATE_CURRENT makes a later push that matches an existing PendingIntent
				// replace its extras with the new ones.
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, MY_NOTIFICATION_ID, filterIntent,
				        PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder builder = new Notification.Builder(ctx);
				builder.setAutoCancel(false);
				builder.setContentTitle("DiGi PLAY");
				builder.setContentText(message);
				builder.setSmallIcon(R.drawable.launchicon);
				builder.setContentIntent(contentIntent);
				// Auto-cancel off and ongoing on mean neither tapping nor swiping removes the
				// notification.
				builder.setOngoing(true);
				nm.notify(11, builder.getNotification());
				
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
			}
			
		}.execute();
}
	
	private void notifyCategory(final Context ctx, final Intent pintent, final int categoryID, final String message) throws JSONException {
		new AsyncTask<Void, Void, Boolean>(){

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					
				}

				@Override
				protected Boolean doInBackground(Void... voids) {
					
					// The lookup runs inside doInBackground, off the main thread. catId is the
					// pushed id itself, and catName comes from the fetched CategoryInfo.
					CategoryInfoWS ws = new CategoryInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
					CategoryInfo categoryInfo = ws.getCategoryByCatId(categoryID);
					
					Bundle bundle = new Bundle();
					bundle.putInt("catId", categoryID);
					bundle.putString("catName", categoryInfo.getName());
					
					NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
					
					Notification notification;
					
					long when = System.currentTimeMillis();
					notification = new Notification(R.drawable.launchicon, message, when);
					
					Intent filterIntent = new Intent(ctx, FPlaylistDetailUI.class);
					filterIntent.putExtras(bundle);
					filterIntent.putExtra("com.parse.Data", pintent.getExtras().getString("com.parse.Data"));
					
					PendingIntent contentIntent = PendingIntent.getActivity(ctx, MY_NOTIFICATION_ID, filterIntent,
					        PendingIntent.FLAG_UPDATE_CURRENT);
					
					Notification.Builder builder = new Notification.Builder(ctx);
					builder.setAutoCancel(false);
					builder.setContentTitle("DiGi PLAY");
					builder.setContentText(message);
					builder.setSmallIcon(R.drawable.launchicon);
					builder.setContentIntent(contentIntent);
					builder.setOngoing(true);
					// Each kind posts under a fixed id (11 promo, 2 category, 3 album, 4 artist).
					// A newer push of one kind replaces that kind's notification and leaves the
					// others in place.
					nm.notify(2, builder.getNotification());
					
					return true;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					super.onPostExecute(result);
					
				}
				
			}.execute();
	}
	
	private void notifyAlbum(final Context ctx, final Intent pintent, final int albumID, final String message) throws JSONException {
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				
				AlbumInfoWS ws = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
				// Album details are fetched in the language from Config.getLanguageType and passed
				// whole to AlbumDetailUI as the serializable extra "album".
				AlbumInfo info = ws.getAlbumInfo(Config.getLanguageType(), albumID);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("album", info);
				
				NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				
				Notification notification;
				
				long when = System.currentTimeMillis();
				notification = new Notification(R.drawable.launchicon, message, when);
				
				Intent filterIntent = new Intent(ctx, AlbumDetailUI.class);
				filterIntent.putExtras(bundle);
				filterIntent.putExtra("com.parse.Data", pintent.getExtras().getString("com.parse.Data"));
				
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, MY_NOTIFICATION_ID, filterIntent,
				        PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder builder = new Notification.Builder(ctx);
				builder.setAutoCancel(false);
				builder.setContentTitle("DiGi PLAY");
				builder.setContentText(message);
				builder.setSmallIcon(R.drawable.launchicon);
				builder.setContentIntent(contentIntent);
				builder.setOngoing(true);
				nm.notify(3, builder.getNotification());
				
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
			}
			
		}.execute();
	}
	
	private void notifyArtist(final Context ctx, final Intent pintent, final int artistID, final String message) throws JSONException {
		new AsyncTask<Void, Void, Boolean>(){

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
			}

			@Override
			protected Boolean doInBackground(Void... voids) {
				
				ArtistInfoWS ws = new ArtistInfoWS(Config.getConnectString_MobileClient(), "http://ws.business.gd.com/");
				// Same pattern as the album path: the fetched ArtistInfo goes whole to
				// ArtistDetailUI as the serializable extra "artist".
				ArtistInfo info = ws.getArtistInfo(Config.getLanguageType(), artistID);
				Bundle bundle = new Bundle();
				bundle.putSerializable("artist", info);
				NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				
				Notification notification;
				
				long when = System.currentTimeMillis();
				notification = new Notification(R.drawable.launchicon, message, when);
				
				Intent filterIntent = new Intent(ctx, ArtistDetailUI.class);
				filterIntent.putExtras(bundle);
				filterIntent.putExtra("com.parse.Data", pintent.getExtras().getString("com.parse.Data"));
				
				PendingIntent contentIntent = PendingIntent.getActivity(ctx, MY_NOTIFICATION_ID, filterIntent,
				        PendingIntent.FLAG_UPDATE_CURRENT);
				
				Notification.Builder builder = new Notification.Builder(ctx);
				builder.setAutoCancel(false);
				builder.setContentTitle("DiGi PLAY");
				builder.setContentText(message);
				builder.setSmallIcon(R.drawable.launchicon);
				builder.setContentIntent(contentIntent);
				builder.setOngoing(true);
				// Only the artist notification carries a number, fixed at 100.
				builder.setNumber(100);
				nm.notify(4, builder.getNotification());
				
				
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				
			}
			
		}.execute();
	}
}
