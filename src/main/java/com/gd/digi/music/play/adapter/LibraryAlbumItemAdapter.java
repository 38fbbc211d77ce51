/*
 * Shows locally held albums as rows with the album name and a cropped album image, or the default
 * track drawable when no image is available. While each row is bound, the image is taken from the
 * Bitmap that AlbumWS.getAlbumImg returns. A negative album ID, a null bitmap or any exception
 * during the lookup all lead to the default drawable, and a negative ID also disables the row. A
 * separate helper uses an AsyncTask: it fetches an image path from AlbumInfoWS in the background,
 * then loads that URL into a view through AQuery with rounded corners.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.fragment.FragmentDLAlbum;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.ImageUtil;
import com.gd.digi.music.play.ws.AlbumInfoWS;
import com.gd.digi.music.play.ws.AlbumWS;

import java.util.List;

public class LibraryAlbumItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FragmentDLAlbum.LocalAlbum> mAlbumList;

	/**
	 * Holds the album of the row bound most recently; each getView call overwrites it.
	 */
	private FragmentDLAlbum.LocalAlbum mLocalAlbum;
	private Context mContext;
	/**
	 * AQuery instance tied to the context, which the async loader uses to put downloaded images
	 * into views.
	 */
	private AQuery aq;
	public LibraryAlbumItemAdapter(Context context, List<FragmentDLAlbum.LocalAlbum> albumList) {
		mInflater = LayoutInflater.from(context);
		mAlbumList = albumList;
		aq=new AQuery(context);
		mContext=context;
	}

	public int getCount() {
		return mAlbumList.size();
	}

	public Object getItem(int i) {
		return mAlbumList.get(i);
	}

	public boolean areAllItemsEnabled() {
		return false;
	}
	private class ViewHolder {
		TextView albumName;
		ImageView albumIcon;
	}
	private class TextHolder
	{
		TextView text;
	}
	public boolean isEnabled(int position) {
		FragmentDLAlbum.LocalAlbum info = mAlbumList.get(position);
		int albumId=info.getAlbumId();
		// Negative album IDs mark entries that cannot be selected; getView shows the default image
		// for the same IDs.
		if(albumId<0){
			return false;
		}
		return super.isEnabled(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view=null;
		// Only a null convertView inflates a new row; any recycled view is cast back to the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.adapter_layout_dl_album, null);
			holder.albumName = (TextView) view.findViewById(R.id.tvArtistName);
			holder.albumIcon = (ImageView) view.findViewById(R.id.albumImage);
			view.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
			view=convertView;
		}

		try{
			AlbumWS albumWS = new AlbumWS();
			mLocalAlbum = mAlbumList.get(position);
			holder.albumName.setText(mLocalAlbum.getAlbum());
			Bitmap albumBitmap=null;
			int albumId=mLocalAlbum.getAlbumId();
			// Throwing here skips the image lookup and lands in the catch, which sets the default
			// drawable.
			if(albumId<0){
				throw new Exception();
			}
			 albumBitmap= albumWS.getAlbumImg(albumId, 1);
			
			
			if(albumBitmap!=null){
				// A fetched bitmap is cropped with ImageUtil.getCroppedBitmap, argument 100,
				// before it is shown; a null result gets the default drawable instead.
				holder.albumIcon.setImageBitmap(ImageUtil.getCroppedBitmap(albumBitmap,100));
			}else{
				holder.albumIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.songlist_default_track));
			}
		}catch(Exception ex){
			holder.albumIcon.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.songlist_default_track));
		}
		
		
		return view;
	}
	/**
	 * In the background, asks AlbumInfoWS for the image path of albumID in the configured language
	 * and the JPG-60X68-ALBUM format. Back on the UI thread, it loads the image base URL plus that
	 * path into the given view through AQuery.
	 */
	private void getAlbumImageAsync(final int albumID,final ImageView view) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(Void... params) {
				AlbumInfoWS albumInfoWS = new AlbumInfoWS(Config.getConnectString_MobileClient(), "http://ws.service.example/");
				return albumInfoWS.getAlbumImage(Config.getLanguageType(), "JPG-60X68-ALBUM", albumID);
			}

			protected void onPostExecute(String result) {
				ImageOptions options = new ImageOptions();
				// ImageOptions.round sets AQuery's corner rounding, here to 100.
				options.round=100;
				
				// This only logs the URL next to a cache path built from albumID; the path plays
				// no part in the load below.
				DLog.e("result " + Config.getImageBaseURL() + result, Config.getCacheFolderImageAlbum() + albumID + ".jpg");
				aq.id(view).image(Config.getImageBaseURL() + result, options);
			}
		}.execute();
	}
	
}
