/*
 * Shows locally held artists as rows with the artist name and a cropped artist image, or the
 * default track drawable when no image is available. The image is requested from one ArtistInfoWS
 * instance, built with the mobile client connection string, using an ArtistInfo that carries only
 * the artist ID. A negative artist ID disables the row and skips the image request. Rows are
 * recycled by reading back the ViewHolder stored in the view's tag.
 */
package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.fragment.FragmentDLArtist;
import com.gd.digi.music.play.util.ImageUtil;
import com.gd.digi.music.play.ws.AlbumWS;
import com.gd.digi.music.play.ws.ArtistInfoWS;
import com.gd.digi.music.play.ws.object.ArtistInfo;

import java.util.List;

public class LibraryArtistItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<FragmentDLArtist.LocalArtist> mArtistList;
	/**
	 * One web-service client is created per adapter and reused for every row's image request.
	 */
	ArtistInfoWS artistInfoWS = new ArtistInfoWS(Config.getConnectString_MobileClient(),
			"http://ws.service.example/");
	/**
	 * Artist of the row bound most recently; each getView call overwrites it.
	 */
	private FragmentDLArtist.LocalArtist mLocalArtist;
	private Context mContext;

	public LibraryArtistItemAdapter(Context context, List<FragmentDLArtist.LocalArtist> artistList) {
		mInflater = LayoutInflater.from(context);
		mArtistList = artistList;
		mContext=context;
	}

	public int getCount() {
		return mArtistList.size();
	}

	public Object getItem(int i) {
		return mArtistList.get(i);
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		TextView artistName;
		ImageView artistImage;
	}
	public boolean isEnabled(int position) {
		FragmentDLArtist.LocalArtist info = mArtistList.get(position);
		int artistId=info.getArtistId();
		// Negative artist IDs mark entries that cannot be selected; getView shows the default
		// image for them.
		if(artistId<0){
			return false;
		}
		return super.isEnabled(position);
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view=null;
		// Only a null convertView inflates a new row; a recycled view is expected to carry a
		// ViewHolder tag for the cast below.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.adapter_layout_dl_artist, null);
			holder.artistName = (TextView) view.findViewById(R.id.tvArtistName);
			holder.artistImage = (ImageView) view.findViewById(R.id.albumImage);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view=convertView;
		}

		mLocalArtist = mArtistList.get(position);
		// The name is set before the try, so it still shows when the image lookup fails.
		holder.artistName.setText(mLocalArtist.getArtist());
		try{
			AlbumWS albumWS = new AlbumWS();
			Bitmap artistBitmap=null;
			
			int artistId=mLocalArtist.getArtistId();
			// Throwing here sends control to the catch, which shows the default drawable.
			if(artistId<0){
				throw new Exception();
			}
			// Only the ID is set on the ArtistInfo before it is passed to getArtistImg.
			ArtistInfo info=new ArtistInfo();
			info.setArtistID(artistId);
			// Read from the cache while the row is bound (a missing one is fetched on ArtistInfoWS's
			// own thread); if nothing comes back, the default image is used.
			artistBitmap= artistInfoWS.getArtistImg(info);
			
			
			if(artistBitmap!=null){
				// A non-null bitmap is cropped with ImageUtil.getCroppedBitmap, argument 100,
				// before display.
				holder.artistImage.setImageBitmap(ImageUtil.getCroppedBitmap(artistBitmap,100));
			}else{
				holder.artistImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.songlist_default_track));
			}
		}catch(Exception ex){
			// Any exception, including the negative-ID case above, ends with the default drawable.
			holder.artistImage.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.songlist_default_track));
		}
		
		
				
		return view;
	}

	
}
