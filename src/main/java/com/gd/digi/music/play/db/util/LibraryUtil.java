/*
 * Rebuilds the local track database on a worker thread from the track files found in a folder and
 * the member's library returned by web services. process lists files named as a number plus .amp
 * and fetches the items of the member's first library. It then deletes every local track and, for
 * each library item that has a local file, fetches its item info and inserts it through
 * createNewItemIntoDB. Progress goes to an optional RebuildIndexListener on the worker thread, and
 * stopRebuild ends the item loop early.
 */
package com.gd.digi.music.play.db.util;

import android.content.Context;
import android.util.Log;

import com.gd.digi.music.play.db.Album;
import com.gd.digi.music.play.db.Artist;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.ws.ItemInfoWS;
import com.gd.digi.music.play.ws.LibraryItemWS;
import com.gd.digi.music.play.ws.LibraryWS2;
import com.gd.digi.music.play.ws.object.ItemInfo;
import com.gd.digi.music.play.ws.object.LibraryItem;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LibraryUtil {

	private static final String tag = "LibraryUtil";
	private boolean stopRebuilding = false;
	private Context context;
	private String dbName;
	public interface RebuildIndexListener{
		public void onRebuildIndexStart();
		public void onRebuildIndexUpdate(int percentage);
		public void onRebuildIndexComplete();
	}
	
	public LibraryUtil (Context context, String dbName){
		this.context = context;
		this.dbName = dbName;
		
	}
	
	private RebuildIndexListener listener;
	public void setRebuildIndexListener(RebuildIndexListener listener){
		this.listener = listener;
	}
	
	/**
	 * Returns at once. Each call clears the stop flag and starts a new thread, so two calls run
	 * two rebuilds at the same time.
	 */
	public void rebuildIndex(final String trackSavePath, 
			final String itemInfoWSConnectString, final String itemInfoWSNameSpace, 
			final String musicLibraryConnectString, final String musicLibraryNameSpace, 
			final int memberID, final String langType){
		stopRebuilding = false;
		Thread th = new Thread(new Runnable() {
			@Override
			public void run() {
				process(trackSavePath, itemInfoWSConnectString, itemInfoWSNameSpace, 
						musicLibraryConnectString, musicLibraryNameSpace, memberID, langType);
			}
		});
		th.start();
	}
	
	/**
	 * Takes effect only between items of the loop in process. The item in progress and the
	 * complete callback still run.
	 */
	public void stopRebuild(){
		stopRebuilding = true;
	}
	
	private void process(final String trackSavePath, final String itemInfoWSConnectString, final String itemInfoWSNameSpace, final String musicLibraryConnectString, final String musicLibraryNameSpace, final int memberID, final String langType){
		File f = new File(trackSavePath);
		// Accepts names such as "123.amp" or "45.AMP": digits only, then the extension in any
		// case.
		String[] fileArray = f.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String filename) {
				String fileextension = ".amp";
				 return filename != null ? filename.matches("(?i)\\d+\\" + fileextension) : false;
			}
		});
		
		if(fileArray!=null && fileArray.length>0){
			List<Integer> itemIDs = new ArrayList<Integer>();
			for(int i=0; i < fileArray.length ; i++){
				// Stripping the extension leaves only digits, so "123.AMP" becomes 123. parseInt
				// throws for a number too large for an int.
				int itemID = Integer.parseInt(fileArray[i].replaceAll("(?i)\\" + ".amp", ""));			
				itemIDs.add(itemID);
			}
			

			// The start callback fires only when matching files exist, while the complete callback
			// below fires on every run.
			if(listener!=null){
				listener.onRebuildIndexStart();
			}
			
			LibraryWS2 libraryWS = new LibraryWS2(musicLibraryConnectString, musicLibraryNameSpace);
			ArrayList<Integer> libraryIDs = (ArrayList)libraryWS.getLibraryIDByMemberID(memberID+"", 1, -1);
			
			ArrayList<LibraryItem> libraryItems = new ArrayList<LibraryItem>();
			if(libraryIDs.size()>0){
				LibraryItemWS libraryItemWS = new LibraryItemWS(musicLibraryConnectString, musicLibraryNameSpace);
				// Only the first library ID is used.
				libraryItems = (ArrayList)libraryItemWS.getMobileClientItemByLibraryID(libraryIDs.get(0), true, 1, 100);
				
				ItemInfoWS itemInfoWS = new ItemInfoWS(itemInfoWSConnectString, itemInfoWSNameSpace);
				// Every local track is deleted before any item is re-added, so a stopped rebuild
				// leaves only the items added so far.
				clearLibary();
				
				int percentage = 0;
				int lastPercentage = 0;
				for(int i=0;i<libraryItems.size() && !stopRebuilding;i++){
					int itemID = libraryItems.get(i).getItemID();
					int totalPlay = libraryItems.get(i).getTotalPlay();
					
					// Library items without a local file are skipped but still count towards
					// progress.
					if(itemIDs.contains(itemID)){
						ItemInfo itemInfo = itemInfoWS.getItemInfo(langType, itemID);

						itemInfo.setPagination(libraryItems.get(i).getPagination());
						createNewItemIntoDB(trackSavePath, itemInfo, totalPlay);
					}
					
					// Progress counts library items, not files. With 3 items it reports 33, 66 and
					// 100. With 300 items the value rises every third item, and a repeated value
					// is not reported again.
					percentage = (i+1)*100/libraryItems.size();
					if(percentage>lastPercentage && listener!=null){
						listener.onRebuildIndexUpdate(percentage);
						lastPercentage = percentage;
					}
				}

			}
		}
		if(listener!=null){
			listener.onRebuildIndexComplete();
		}
	}

	private void clearLibary() {
		LocalDataHandler ldh = new LocalDataHandler(context, dbName);
		ArrayList<Track> trackList = ldh.getAllLocalTracks();
				
		if(trackList!=null && !trackList.isEmpty()){
			for(Track track : trackList){
				ldh.deleteItemById(track.getItemId(), false);
			}
		}
		
	}

	public void createNewItemIntoDB(String trackSavePath, ItemInfo item, int totalPlay){
		LocalDataHandler ldh = new LocalDataHandler(context, dbName);
		
		// For a new track, ratings arrive as strings and are truncated to an int, so "4.7" gives
		// 4. A null or unparsable string leaves 0.
		if(ldh.isAbsentTrack(item.getItemID())){
			String ratingStr = item.getRating();
			Float ratingFloat;
			int rating = 0;
			try{
				ratingFloat = Float.valueOf(Float.parseFloat(ratingStr));
				rating = ratingFloat.intValue();
			}catch(Exception e){}
			
			Album album = null;
			// Only the first album info entry is used. If there is none, album stays null.
			if(item.getAlbumInfoCol()!=null && !item.getAlbumInfoCol().isEmpty()){
				album = new Album();
				album.setAlbumId(item.getAlbumInfoCol().get(0).getAlbumID());
				album.setName(item.getAlbumInfoCol().get(0).getName());
				String albumRatingStr = item.getAlbumInfoCol().get(0).getRating();
				int albumRating = 0;
				try{
					albumRating = Float.valueOf(Float.parseFloat(albumRatingStr)).intValue();
				}catch(Exception e){}
				album.setRating(albumRating);
			}
			
			ArrayList<Artist> artists = new ArrayList<Artist>();
			if(item.getArtistInfoCol()!=null){			
				for(int i=0;i<item.getArtistInfoCol().size();i++){
					Artist artist = new Artist();
					artist.setArtistId(item.getArtistInfoCol().get(i).getArtistID());
					artist.setName(item.getArtistInfoCol().get(i).getName());
					String artistRatingStr = item.getArtistInfoCol().get(i).getRating();
					int artistRating = 0;
					try{
						artistRating = Float.valueOf(Float.parseFloat(artistRatingStr)).intValue();
					}catch(Exception e){}
					artist.setRating(artistRating);
					artists.add(artist);
				}
			}
			
			
			// The first data info entry supplies the name passed to addTrackIntoDB.
			ldh.addTrackIntoDB(trackSavePath, item.getDataInfoCol().get(0).getName(), item.getItemID(), rating, album, artists, true, totalPlay);
		}else{
			Log.d(getClass().getSimpleName(), "Duplicate itemID");
			// existing track: re-add with its name and play count only
			ldh.addTrackIntoDB(trackSavePath, item.getDataInfoCol().get(0).getName(), item.getItemID(), 0,
							   null, null, true, totalPlay);
		}

	}

	/**
	 * Builds one LibraryRecord per track and queries artists and album from the database for each.
	 * Artist names are joined with commas, so two artists give "A,B". A missing album gives an
	 * empty album name but keeps the album ID. A null or empty collection gives an empty list.
	 */
	public List<LibraryRecord> convert2LibraryRecord(Collection<Track> tracks){
		LocalDataHandler ldh = new LocalDataHandler(context, dbName);
		
		List<LibraryRecord> list = new ArrayList<LibraryRecord>();
        if(tracks!=null && !tracks.isEmpty()){
        	for(Track track : tracks){
            	String name = track.getName();
        		
        		Collection<Artist> artists = ldh.getArtistByTrackID(track.getTrackId());        		
        		StringBuilder artistSb = new StringBuilder();
        		for(Artist artist : artists){
        			if(artistSb.length() > 0) artistSb.append(",");
        			artistSb.append(artist.getName());
        		}

            	int rating = track.getRating();
            	int id=track.getItemId();
        		int albumId = track.getAlbumId();
        		
        		Album album = ldh.getAlbum(albumId);
        		Log.i(tag, "check alubm is null:" + (album==null));
        		
        		if(album!=null){
        			Log.i(tag, "check album id:" + album.getAlbumId());
        			Log.i(tag, "check album name:" + album.getName());
        		}
        		
        		LibraryRecord lr = new LibraryRecord(name, album!=null?album.getName():"", albumId, artistSb.toString(), rating,id);
        		list.add(lr);
        	}
        }
        
        return list;
	}
	
	
}
