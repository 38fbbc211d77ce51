package com.gd.digi.music.play.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.gd.digi.music.play.db.util.DownloadedItemUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LocalDataHandler {

	private final Context ctx;

	/**
	 * The helper and both database handles are static, so every LocalDataHandler shares them. The
	 * first constructor call fixes the database name, and later names are ignored.
	 */
	private static DatabaseHelper dbHelper;

	/**
	 * These handles are cached on first use and cleared when close() shuts the helper, so a call
	 * after close() opens them again.
	 */
	private static SQLiteDatabase dbRead;
	private static SQLiteDatabase dbWrite;

	private static final String tag = "local data handelr";

	/**
	 * Database version number
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Every stored date is written and read with this pattern. "HH" is the 24-hour field, so 13:05
	 * and 01:05 stay apart. SimpleDateFormat is not thread-safe, and each handler holds its own
	 * instance.
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss");

	/**
	 * Closes the shared helper and drops the cached handles. The helper field is kept, so later
	 * instances do not create a new one.
	 */
	public static void close() {
		if (dbHelper != null) {
			dbHelper.close();
			dbRead = null;
			dbWrite = null;

		}
	}

	/**
	 * The version is 1, and onCreate and onUpgrade do nothing. The tables must already exist in
	 * the database file under the given name.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context, String dataBaseName) {
			super(context, dataBaseName, null, DATABASE_VERSION);

		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Only the first instance creates the helper. The context passed to that instance is the one
	 * the helper keeps.
	 */
	public LocalDataHandler(Context ctx, String dataBaseName) {
		this.ctx = ctx;
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(this.ctx, dataBaseName);
			Log.d(this.getClass().getSimpleName(),"Create database helper");
		}

	}

	/**
	 * Checks whether a track is absent from the database
	 * 
	 * @param itemId
	 *            : item ID of the track
	 * @return true if absent, false if present or on error
	 */
	public boolean isAbsentTrack(int itemId) {
		// Defaults to false, so a query failure reports the track as present.
		boolean absent = false;
		try {
			TrackDao trackDao = new TrackDao(getReadableDatabase());
			absent = trackDao.isAbsent(itemId);
		} catch (Exception e) {
		}
		return absent;
	}

	/**
	 * Adds a track with its album and artists to the database, or updates
	 * the sync state of an already stored track
	 * 
	 * @return false if the track could not be stored or updated
	 */
	public boolean addTrackIntoDB(String path, String name, int itemId, int rating, Album album,
			ArrayList<Artist> artists, boolean sync, int playCount) {
		TrackDao trackDao = new TrackDao(getWritableDatabase());
		AlbumDao albumDao = new AlbumDao(getWritableDatabase());
		TrackArtistDao trackArtistDao = new TrackArtistDao(getWritableDatabase());
		ArtistDao artistDao = new ArtistDao(getWritableDatabase());
		AlbumArtistDao albumArtistDao = new AlbumArtistDao(getWritableDatabase());
		// For a track that is already stored, only a true sync flag changes anything. It updates
		// the stored flag and marks the item downloaded. The name, rating, album and artists
		// passed in are ignored.
		if (!trackDao.isAbsent(itemId)) {
			if (sync) {
				Log.d(this.getClass().getSimpleName(), "Downloaded");
				boolean updated = trackDao.updateTrackSync(itemId, sync);
				if (updated) {
					DownloadedItemUtil.addItem(itemId);
				}
				return updated;
			}
			return true;
		}
		Track t = new Track();
		// The stored filename is the directory plus the item id, with no extension. deleteItemById
		// appends ".amp" when it removes the file.
		t.setFilename(path + "/" + itemId);
		t.setImportDate(new Date());
		t.setItemId(itemId);
		t.setName(name);
		// Overwritten two lines below by the playCount argument.
		t.setPlayCount(0);
		t.setRating(rating);
		t.setPlayCount(playCount);
		t.setSync(sync);
		if (album != null) {
			t.setAlbumId(album.getAlbumId());
		}
		// An id of 0 or less is treated as a failed insert, and nothing is linked to the track.
		long id = trackDao.insertTrackWithRetry(t);
		if (id <= 0) {
			return false;
		}
		// The row id is narrowed to an int and used as the trackId in the track-artist links.
		int trackId = (int) id;
		Log.e("LocaldataHandler", "trackId:" + trackId);
		// A null artists list throws here, after the track row has already been inserted.
		for (int i = 0; i < artists.size(); i++) {
			int artistId = artists.get(i).getArtistId();
			TrackArtist ta = new TrackArtist();
			ta.setTrackId(trackId);
			ta.setArtistId(artistId);
			trackArtistDao.insertTrackArtistWithRetry(ta);
			// Artists and the album are inserted for every new track. Whether a repeat insert of
			// an existing artist or album is ignored depends on the DAO.
			artistDao.insertArtistWithRetry(artists.get(i));
			if (album != null) {
				AlbumArtist aa = new AlbumArtist();
				aa.setAlbumId(album.getAlbumId());
				aa.setArtistId(artistId);
				albumArtistDao.insertAlbumArtistWithRetry(aa);
			}
		}
		if (album != null) {
			albumDao.insertAlbumWithRetry(album);
		}
		// A new track is registered as downloaded only after all its rows have been written.
		if (sync) {
			DownloadedItemUtil.addItem(itemId);
		}
		return true;
	}

	public boolean hasDownloaded(int itemId) {
		return DownloadedItemUtil.isDownloaded(itemId);
	}

	/**
	 * Returns a list of all the playlist table data
	 * 
	 * @return ArrayList of all the playlist
	 */
	public ArrayList<PlayList> getAllLocalPlayList() {
		ArrayList<PlayList> playlist = new ArrayList<PlayList>();
		PlaylistDao playlistDao = new PlaylistDao(getReadableDatabase());
		Cursor c = null;
		try {
			c = playlistDao.getAllPlayList();
			// Playlists are read row by row with moveToFirst/moveToNext for getCount() rows. A
			// ParseException on any date stops the loop, and the playlists parsed so far are
			// returned.
			c.moveToFirst();
			for (int i = 0; i < c.getCount(); i++) {
				PlayList pl = new PlayList();
				pl.setCreationDate(sdf.parse(c.getString(c
						.getColumnIndex("creationDate"))));
				pl.setModificationDate(sdf.parse(c.getString(c
						.getColumnIndex("modificationDate"))));
				pl.setName(c.getString(c.getColumnIndex("name")));
				pl.setPlaylistId(c.getInt(c
						.getColumnIndex("playlistId")));
				pl.setRank(c
						.getInt(c.getColumnIndex("rank")));
				pl.setRating(c.getInt(c
						.getColumnIndex("rating")));
				int shared = c.getInt(c
						.getColumnIndex("shared"));
				// Only the value 1 counts as shared or synced here. getAllPlayList treats any
				// non-zero value as true.
				pl.setShared(shared == 1 ? true : false);

				int sync = c.getInt(c
						.getColumnIndex("sync"));
				pl.setSync(sync == 1 ? true : false);
				playlist.add(pl);
				c.moveToNext();
			}
		} catch (ParseException e) {
			e.printStackTrace();

		} catch (SQLException se) {

			se.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

		}
		return playlist;
	}

	/**
	 * Adds a Item to the play list
	 * 
	 * @param itemId
	 *            : item ID
	 * @param playlistId
	 *            : playlist ID
	 */
	public void addToPlayList(int itemId, int playlistId) {
		PlaylistItemDao dao = new PlaylistItemDao(getWritableDatabase());
		try {
			PlayListItem item = new PlayListItem();
			item.setItemId(itemId);
			item.setPlayListId(playlistId);
			dao.insertPlayListItem(item);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Returns the tracks of a playlist
	 * 
	 * @param playlistId
	 *            : playlist ID
	 * @return ArrayList of tracks
	 */
	public ArrayList<Track> getTracksByPlaylistId(int playlistId) {
		ArrayList<Track> tracks = new ArrayList<Track>();
		PlaylistItemDao playlistItemDao = new PlaylistItemDao(
				getReadableDatabase());
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor playListItemCursor = null;
		Cursor trackCursor = null;
		try {
			playListItemCursor = playlistItemDao.getPlayListItem(
					playlistId,
					PlaylistItemDao.BY_PLAYLIST_ID);
			playListItemCursor.moveToFirst();
			ArrayList<Integer> itemList = new ArrayList<Integer>();
			for (int i = 0; i < playListItemCursor.getCount(); i++) {
				itemList.add(playListItemCursor.getInt(playListItemCursor
						.getColumnIndex("itemId")));
				playListItemCursor.moveToNext();
			}
			for (int i = 0; i < itemList.size(); i++) {
				Track t = new Track();
				// Each iteration closes the previous track cursor, and the last one is closed in
				// the finally block. An item with no track row is skipped.
				if (trackCursor != null) trackCursor.close();
				trackCursor = trackDao.getTrack(itemList.get(i),
						TrackDao.BY_ITEM_ID);
				if (trackCursor.getCount() == 0) continue;
				t.setAlbumId(trackCursor.getInt(trackCursor
						.getColumnIndex("albumId")));
				t.setFilename(trackCursor.getString(trackCursor
						.getColumnIndex("filename")));
				t.setImportDate(sdf.parse(trackCursor.getString(trackCursor
						.getColumnIndex("importDate"))));
				t.setItemId(trackCursor.getInt(trackCursor
						.getColumnIndex("itemId")));
				String lastPlayDate = trackCursor.getString(trackCursor
						.getColumnIndex("lastPlayDate"));
				// An empty or null lastPlayDate leaves the field unset instead of failing the
				// parse.
				if (!"".equals(lastPlayDate) && lastPlayDate != null) {
					t.setLastPlayDate(sdf.parse(lastPlayDate));
				}
				t.setName(trackCursor.getString(trackCursor
						.getColumnIndex("name")));
				t.setPlayCount(trackCursor.getInt(trackCursor
						.getColumnIndex("playCount")));
				t.setRating(trackCursor.getInt(trackCursor
						.getColumnIndex("rating")));
				int sync = trackCursor.getInt(trackCursor
						.getColumnIndex("sync"));
				t.setSync(sync == 1 ? true : false);
				t.setTrackId(trackCursor.getInt(trackCursor
						.getColumnIndex("trackId")));
				tracks.add(t);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (playListItemCursor != null) {
				playListItemCursor.close();
			}
			if (trackCursor != null) {
				trackCursor.close();
			}
		}

		return tracks;
	}
	
	/**
	 * Updates the rating of a track
	 * 
	 * @param itemId
	 *            : item ID of the track
	 * @param rating
	 *            : new rating
	 */
	public boolean rateTrack(int itemId, int rating) {
		TrackDao trackDao = new TrackDao(getWritableDatabase());
		boolean updated = trackDao.updateTrackRating(itemId, rating);
		if (!updated) {
			Log.e("rate Track","Fail");
		}
		return updated;
	}
	
	/**
	 * Updates the rating of a playlist
	 * 
	 * @param playlistId
	 *            : playlist ID
	 * @param rating
	 *            : new rating
	 */
	public boolean ratePlayList(int playlistId, int rating) {
		PlaylistDao playlistDao = new PlaylistDao(getWritableDatabase());
		boolean updated = false;
		try {
			updated = playlistDao.updatePlayList(playlistId,rating);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		return updated;
	}

	/**
	 * Returns the tracks imported after the given time, newest first
	 * 
	 * @param lastSyncTime
	 *            : lower bound, one week ago when null
	 */
	public ArrayList<Track> getRecentltAdded(Date lastSyncTime) {
		ArrayList<Track> list = new ArrayList<Track>();
		TrackDao trackDao = new TrackDao(getReadableDatabase());

		Cursor c = null;
		String date = null;
		try {
			if (lastSyncTime == null) {
				// Seven days in milliseconds: 60 * 60 * 24 * 7 * 1000 = 604,800,000, which still
				// fits in an int.
				lastSyncTime = new Date(
						new Date().getTime() - 60 * 60 * 24 * 7 * 1000);
			}
			c = trackDao.getAllTracks();
			int count = c.getCount();
			// The cursor starts at its last row so that the results come newest first.
			c.moveToLast();
			for (int i = 0; i < count; i++) {
				date = c.getString(c
						.getColumnIndex("importDate"));
				// Rows are walked from the last one backwards and the loop stops at the first
				// import date older than the bound. This assumes the cursor is ordered by import
				// date ascending; an older row placed after a newer one hides every row before it.
				if (lastSyncTime.after(sdf.parse(date))) {
					break;
				}
				Track t = new Track();
				t.setAlbumId(c.getInt(c
						.getColumnIndex("albumId")));
				t.setFilename(c.getString(c
						.getColumnIndex("filename")));
				t.setImportDate(sdf.parse(c.getString(c
						.getColumnIndex("importDate"))));
				t.setItemId(c.getInt(c.getColumnIndex("itemId")));
				String lastPlayDate = c.getString(c
						.getColumnIndex("lastPlayDate"));
				if (!"".equals(lastPlayDate) && lastPlayDate != null) {
					t.setLastPlayDate(sdf.parse(lastPlayDate));
				}
				t.setName(c.getString(c.getColumnIndex("name")));
				t.setPlayCount(c.getInt(c
						.getColumnIndex("playCount")));
				t.setRating(c.getInt(c.getColumnIndex("rating")));
				int sync = c.getInt(c.getColumnIndex("sync"));
				t.setSync(sync == 1 ? true : false);
				t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
				list.add(t);
				c.moveToPrevious();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns the most recently downloaded tracks, newest first
	 * 
	 * @param limit
	 *            : maximum index of the returned tracks
	 */
	public ArrayList<Track> getRecentlyAdded(int limit) {
		ArrayList<Track> list = new ArrayList<Track>();
		Cursor c = null;
		TrackDao trackDao = new TrackDao(getReadableDatabase());

		try {
			// Only downloaded tracks are included. A null cursor yields an empty list.
			c = trackDao.getAllDownloadedTracks();
			if(c==null)return list;
			int count = c.getCount();
			c.moveToLast();
			// Both counters advance together, so the bound is inclusive: a limit of 5 yields up to
			// 6 tracks, and a negative limit yields none.
			for (int i = 0,imp=0; i < count && imp <=limit; i++,imp++) {
				Track t = new Track();
				t.setAlbumId(c.getInt(c
						.getColumnIndex("albumId")));
				t.setFilename(c.getString(c
						.getColumnIndex("filename")));
				t.setImportDate(sdf.parse(c.getString(c
						.getColumnIndex("importDate"))));
				t.setItemId(c.getInt(c.getColumnIndex("itemId")));
				String lastPlayDate = c.getString(c
						.getColumnIndex("lastPlayDate"));
				if (!"".equals(lastPlayDate) && lastPlayDate != null) {
					t.setLastPlayDate(sdf.parse(lastPlayDate));
				}
				t.setName(c.getString(c.getColumnIndex("name")));
				t.setPlayCount(c.getInt(c
						.getColumnIndex("playCount")));
				t.setRating(c.getInt(c.getColumnIndex("rating")));
				int sync = c.getInt(c.getColumnIndex("sync"));
				t.setSync(sync == 1 ? true : false);
				t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
				list.add(t);
				c.moveToPrevious();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}
	/**
	 * Returns list of Artists
	 * 
	 * @return ArrayList of Artists
	 */
	public ArrayList<Artist> getAllArtists() {
		ArrayList<Artist> list = new ArrayList<Artist>();

		ArtistDao artistDao = new ArtistDao(getReadableDatabase());
		Cursor cursor = null;
		try {
			cursor = artistDao.getAllArtists();
			if (cursor == null) {
				return list;
			}
			// Every row is converted, so the result holds one artist per row in cursor order.
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				Artist artist = convert2Artist(cursor);
				list.add(artist);
				cursor.moveToNext();
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}
	/**
	 * Returns the artists of all downloaded tracks
	 * 
	 * @return ArrayList of Artists
	 */
	public ArrayList<Artist> getAllDownloadArtists() {
		ArrayList<Artist> list = new ArrayList<Artist>();
		Cursor c = null;
		Cursor c1 = null;
		Cursor c2 = null;
		ArrayList<Integer> trackIdList = null;
		ArrayList<Integer> artistIdList = null ;
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		TrackArtistDao tad = new TrackArtistDao(getReadableDatabase());
		ArtistDao artistDao = new ArtistDao(getReadableDatabase());
		try {
			c1 = trackDao.getAllDownloadedTracks();
			if (c1 == null) {
				return list;
			}
			trackIdList = new ArrayList<Integer>();
			// The cursor is read from its initial position without moveToFirst.
			for (int i = 0; i < c1.getCount(); i++) {
				trackIdList.add(c1.getInt(c1
						.getColumnIndex("trackId")));
				c1.moveToNext();
			}
			artistIdList = new ArrayList<Integer>();
			for (int i = 0; i < trackIdList.size(); i++) {
				// Each iteration closes the previous c2, and the last one is closed in the finally
				// block. The ids are kept in first-seen order, with duplicates dropped by
				// contains(), which makes the loop quadratic in the number of artists.
				if (c2 != null) c2.close();
				c2 = tad.getTrackArtist(trackIdList.get(i), TrackArtistDao.BY_TRACK_ID);
				if (c2 != null) {
					for (int j = 0; j < c2.getCount(); j++) {
						int artistId = c2.getInt(c2
								.getColumnIndex("artistId"));
						if (!artistIdList.contains(artistId)) {
							artistIdList.add(artistId);
						}
						c2.moveToNext();
					}
				}
			}
			c = null;
			for (int i = 0; i < artistIdList.size(); i++) {
				// Each artist cursor is closed on the next pass. The last one is closed below.
				if (c != null) c.close();
				c =   artistDao.getArtist(artistIdList.get(i));
				if(c!=null&&c.getCount()>0) {
		        Artist a = convert2Artist(c);
		        list.add(a);
		        c.moveToNext();
				}
			}

		} catch (Exception e) {
			Log.e(this.getClass().getSimpleName(), e.toString());
		} finally {
			if (c1 != null) {
				c1.close();
			}
			if (c2 != null) {
				c2.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return list;
	}
	/**
	 * Returns list of tracks for a given ArtistId
	 * 
	 * @return ArrayList of tracks
	 */
	public ArrayList<Track> getTracksByArtistId(int artistId) {
		ArrayList<Track> list = new ArrayList<Track>();
		TrackArtistDao trackArtistDao = new TrackArtistDao(
				getReadableDatabase());
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		ArrayList<Integer> itemList = new ArrayList<Integer>();
		Cursor c = null;
		Cursor trackArtistCursor = null;
		try {
			// The artist id selects the rows, and the trackId column of each row is collected.
			c = trackArtistDao.getTrackArtist(artistId,
					TrackArtistDao.BY_ARTIST_ID);
			if (c != null) {
				// trackArtistCursor keeps the first cursor so it can still be closed after c is reused for the
				// track lookups. The finally block skips c when it is the same object, so the same
				// cursor is never closed twice.
				trackArtistCursor = c;
				int count = c.getCount();
				for (int i = 0; i < count; i++) {
					itemList.add(c.getInt(c
							.getColumnIndex("trackId")));
					c.moveToNext();
				}
				for (int i = 0; i < itemList.size(); i++) {
					Track t = new Track();
					// Each track lookup closes the previous track cursor first.
					if (c != null && c != trackArtistCursor) c.close();
					c = trackDao.getTrack(itemList.get(i),
							TrackDao.BY_TRACK_ID);
				// A track row that is missing is skipped rather than added as an empty Track.
				if (c.getCount() != 0) {
					t.setAlbumId(c.getInt(c
							.getColumnIndex("albumId")));
					t.setFilename(c.getString(c
							.getColumnIndex("filename")));
					t.setImportDate(sdf.parse(c.getString(c
							.getColumnIndex("importDate"))));
					t.setItemId(c.getInt(c.getColumnIndex("itemId")));
					String lastPlayDate = c.getString(c
							.getColumnIndex("lastPlayDate"));
					if (!"".equals(lastPlayDate) && lastPlayDate != null) {
						t.setLastPlayDate(sdf.parse(lastPlayDate));
					}
					t.setName(c.getString(c.getColumnIndex("name")));
					t.setPlayCount(c.getInt(c
							.getColumnIndex("playCount")));
					t.setRating(c.getInt(c.getColumnIndex("rating")));
					int sync = c.getInt(c.getColumnIndex("sync"));
					t.setSync(sync == 1 ? true : false);
					t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
					list.add(t);
				    }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (trackArtistCursor != null) {
				trackArtistCursor.close();
			}
			if (c != null && c != trackArtistCursor) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Returns list of tracks for a given AlbumId
	 * 
	 * @return ArrayList of tracks
	 */
	public ArrayList<Track> getTracksByAlbumId(int albumId) {
		ArrayList<Track> list = new ArrayList<Track>();

		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor c = null;
		try {
			c = trackDao.getTrack(albumId, TrackDao.BY_ALBUM_ID);
			if(c==null) return list;
			int count = c.getCount();
			for (int i = 0; i < count; i++) {
				Track t = new Track();
				t.setAlbumId(c.getInt(c
						.getColumnIndex("albumId")));
				t.setFilename(c.getString(c
						.getColumnIndex("filename")));
				t.setImportDate(sdf.parse(c.getString(c
						.getColumnIndex("importDate"))));
				t.setItemId(c.getInt(c.getColumnIndex("itemId")));
				String lastPlayDate = c.getString(c
						.getColumnIndex("lastPlayDate"));
				if (!"".equals(lastPlayDate) && lastPlayDate != null) {
					t.setLastPlayDate(sdf.parse(lastPlayDate));
				}
				t.setName(c.getString(c.getColumnIndex("name")));
				t.setPlayCount(c.getInt(c
						.getColumnIndex("playCount")));
				t.setRating(c.getInt(c.getColumnIndex("rating")));
				int sync = c.getInt(c.getColumnIndex("sync"));
				t.setSync(sync == 1 ? true : false);
				t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
				list.add(t);
				c.moveToNext();
			}

		} catch (ParseException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return list;
	}

	/**
	 * Deletes a playlist by its id
	 * 
	 * @return boolean
	 */
	public boolean deletePlayList(int playlistId) {
		PlaylistDao playListDao = new PlaylistDao(getWritableDatabase());
		return playListDao.deletePlayList(playlistId);
	}

	/**
	 * updates name and shared state of a playlist
	 * 
	 * @return boolean
	 */
	public boolean updatePlayList(int playlistId, String name, boolean shared) {
		PlaylistDao playListDao = new PlaylistDao(getWritableDatabase());
		return playListDao.updatePlayList(playlistId, name, shared);
	}
	/**
	 * updates a playlist
	 * 
	 * @return boolean
	 */
	public boolean updatePlaylist(PlayList playlist) {
		PlaylistDao playlistDao = new PlaylistDao(getWritableDatabase());
		boolean updated = false;
		try {
			updated = playlistDao.updatePlayList(playlist);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return updated;
	}

	/**
	 * Returns the artist names of a given AlbumId
	 * 
	 * @return comma separated artist names
	 */
	public String getArtistsNameByAlbumId(int albumId) {
		AlbumArtistDao albumArtistDao = new AlbumArtistDao(getReadableDatabase());
		ArtistDao artistDao = new ArtistDao(getReadableDatabase());
		Cursor cursor = null;
		Cursor cursor2 = null;
		try {
			cursor = albumArtistDao.getAlbumArtist(albumId,
					1);
			if (cursor != null) {
				StringBuffer sb = new StringBuffer();
				// Only adjacent duplicates are dropped, compared without regard to case. The same
				// name that appears again later in the list is appended a second time.
				String previousArtistName = "";
				for (int i = 0; i < cursor.getCount(); i++) {
					int artistId = cursor.getInt(cursor
							.getColumnIndex("artistId"));
					// A null artist cursor here throws out of the method, because there is no
					// catch block. The previous artist cursor is closed first.
					if (cursor2 != null) cursor2.close();
					cursor2 = artistDao.getArtist(artistId);
					if (!previousArtistName.equalsIgnoreCase(cursor2
							.getString(cursor2
									.getColumnIndex("name")))) {
						sb.append(cursor2.getString(cursor2
								.getColumnIndex("name")));
						previousArtistName = cursor2.getString(cursor2
								.getColumnIndex("name"));
						sb.append(",");
					}
					cursor.moveToNext();
				}
				String tracks = sb.toString();
				// Removes the trailing comma. A position of 0 would mean a single empty name, so
				// that case returns "".
				final int pos = tracks.lastIndexOf(",");
				if (pos > 0) {
					return tracks.substring(0, pos);
				}
			}
		}

		finally {
			if (cursor != null) {
				cursor.close();
			}

			if (cursor2 != null) {
				cursor2.close();
			}
		}
		return "";
	}

	/**
	 * Returns an artist by name
	 * 
	 * @return Artist
	 */
	public Artist getArtistByName(String artistName) {
		// When nothing matches, a blank Artist is returned rather than null.
		Artist artist = new Artist();
		ArtistDao artistDao = new ArtistDao(getReadableDatabase());
		Cursor cursor = null;
		try {
			cursor = artistDao.getArtist(artistName);
			if (cursor != null && cursor.getCount() > 0) {
				artist = convert2Artist(cursor);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}

		}

		return artist;
	}

	/**
	 * Returns the artists of a track
	 * 
	 * @return ArrayList of Artists
	 */
	public ArrayList<Artist> getArtistByTrackID(int trackId) {
		ArrayList<Artist> list = new ArrayList<Artist>();
		TrackArtistDao tad = new TrackArtistDao(getReadableDatabase());
		ArtistDao artistDao = new ArtistDao(getReadableDatabase());
		Log.i(getClass().getName(), "getArtistByTrackID");
		Cursor cursor = null;
		Cursor c = null;
		try {
			c = tad.getTrackArtist(trackId, TrackArtistDao.BY_TRACK_ID);
			ArrayList<Integer> itemList = new ArrayList<Integer>();

			for (int i = 0; i < c.getCount(); i++) {
				itemList.add(c.getInt(c
						.getColumnIndex("artistId")));
				c.moveToNext();
			}
			for (Integer artistId : itemList) {
				if (cursor != null) cursor.close();
				cursor = artistDao.getArtist(artistId);
				if (cursor != null && cursor.getCount() > 0) {
					list.add(convert2Artist(cursor));
					cursor.moveToNext();
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			if (cursor != null) {
				cursor.close();
			}

		}

		return list;
	}

	/**
	 * Converting Cursor data to Artist object
	 * 
	 * @return Converted Artist object
	 */
	private Artist convert2Artist(Cursor cursor) {
		Artist artist = new Artist();
		artist.setName(cursor.getString(cursor
				.getColumnIndex("name")));
		artist.setArtistId(cursor.getInt(cursor
				.getColumnIndex("artistId")));
		artist.setRating(cursor.getInt(cursor
				.getColumnIndex("rating")));
		return artist;
	}

	/**
	 * Returns a list of all the playlist table data
	 * 
	 * @return ArrayList of all the playlist
	 */
	public ArrayList<PlayList> getAllPlayList() {
		ArrayList<PlayList> playlist = new ArrayList<PlayList>();
		PlaylistDao playlistDao = new PlaylistDao(getReadableDatabase());
		Cursor c = null;
		try {
			c = playlistDao.getAllPlayList();
			// Unlike getAllLocalPlayList, any non-zero shared or sync value counts as true.
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					for (int i = 0; i < c.getCount(); i++) {
						PlayList pl = new PlayList();
						pl.setCreationDate(sdf.parse(c.getString(c
								.getColumnIndex("creationDate"))));
						pl.setModificationDate(sdf.parse(c.getString(c
								.getColumnIndex("modificationDate"))));
						pl.setName(c.getString(c.getColumnIndex("name")));
						pl.setPlaylistId(c.getInt(c
								.getColumnIndex("playlistId")));
						pl.setRank(c
								.getInt(c.getColumnIndex("rank")));
						pl.setRating(c.getInt(c
								.getColumnIndex("rating")));
						if (c.getInt(c.getColumnIndex("shared")) == 0) {
							pl.setShared(false);
						} else {
							pl.setShared(true);
						}

						if (c.getInt(c.getColumnIndex("sync")) == 0) {
							pl.setSync(false);
						} else {
							pl.setSync(true);
						}

						playlist.add(pl);
						c.moveToNext();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}

		}
		return playlist;
	}

	/**
	 * Returns a list of all the playlist id
	 * 
	 * @return ArrayList of all the playlistId, null when there is none
	 */
	public ArrayList<String> getAllPlayListId() {
		ArrayList<String> playlist = new ArrayList<String>();
		PlaylistDao playlistDao = new PlaylistDao(getReadableDatabase());
		Cursor c = null;
		try {
			c = playlistDao.getAllPlayList();
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					for (int i = 0; i < c.getCount(); i++) {
						String id  = c.getString(c
									.getColumnIndex("playlistId"));
						
						// Null or empty ids are skipped.
						if (id != null && id.length() > 0) {
							playlist.add(id);
						}
						c.moveToNext();
					}
					// A list is returned only when the cursor has rows. When there are none, or on
					// any error, the method returns null instead of an empty list.
					return playlist;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}

		}
		return null;
	}

	/**
	 * Reteive playlist by playlist id
	 * 
	 * @param playListId
	 *            of the playlist
	 * @return playlist object
	 */
	public PlayList getPlayListById(int playListId) {
		PlayList pl = new PlayList();
		PlaylistDao playlistDao = new PlaylistDao(getReadableDatabase());
		Cursor c = null;
		try {
			c = playlistDao.getPlayList(playListId);
			// Reads the current row as is. When the cursor is empty or an error occurs, a blank
			// PlayList is returned.
			if (c != null && c.getCount() > 0) {
				pl.setCreationDate(sdf.parse(c.getString(c
						.getColumnIndex("creationDate"))));
				pl.setModificationDate(sdf.parse(c.getString(c
						.getColumnIndex("modificationDate"))));
				pl.setName(c.getString(c.getColumnIndex("name")));
				pl.setPlaylistId(c.getInt(c
						.getColumnIndex("playlistId")));
				pl.setRank(c.getInt(c.getColumnIndex("rank")));
				pl.setRating(c.getInt(c.getColumnIndex("rating")));

				if (c.getInt(c.getColumnIndex("shared")) == 0) {
					pl.setShared(false);
				} else {
					pl.setShared(true);
				}

				if (c.getInt(c.getColumnIndex("sync")) == 0) {
					pl.setSync(false);
				} else {
					pl.setSync(true);
				}
			}
		} catch (Exception e) {

		} finally {
			if (c != null) {
				c.close();

			}

		}
		return pl;
	}

	/**
	 * Fetch List of all local tracks in the database
	 * 
	 * @return ArrayList of all local track from the database
	 */
	public ArrayList<Track> getAllLocalTracks() {
		ArrayList<Track> trackList = new ArrayList<Track>();
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor c = null;
		try {
			c = trackDao.getAllDownloadedTracks();
			// Rows are read in the cursor's own order, which is the play order used by
			// getSeqTrack.
			if (c != null && c.getCount() > 0) {
				for (int i = 0; i < c.getCount(); i++) {
					Track t = new Track();
					t.setAlbumId(c.getInt(c
							.getColumnIndex("albumId")));
					t.setFilename(c.getString(c
							.getColumnIndex("filename")));
					t.setImportDate(sdf.parse(c.getString(c
							.getColumnIndex("importDate"))));
					t.setItemId(c.getInt(c.getColumnIndex("itemId")));
					String lastPlayDate = c.getString(c
							.getColumnIndex("lastPlayDate"));
					if (!"".equals(lastPlayDate) && lastPlayDate != null) {
						t.setLastPlayDate(sdf.parse(lastPlayDate));
					}
					t.setName(c.getString(c.getColumnIndex("name")));
					t.setPlayCount(c.getInt(c
							.getColumnIndex("playCount")));
					t.setRating(c.getInt(c.getColumnIndex("rating")));
					int sync = c.getInt(c.getColumnIndex("sync"));
					t.setSync(sync == 1 ? true : false);
					t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
					trackList.add(t);
					c.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}

		}
		return trackList;
	}

	public Album getAlbum(int idAlbum) {
		Album album = null;
		AlbumDao albumDao = new AlbumDao(getReadableDatabase());
		Cursor cursor = null;
		try {
			cursor = albumDao.getAlbum(idAlbum);
			// Returns null when no album matches.
			if(cursor!=null&&cursor.getCount()>0){
				album = convert2Album(cursor);
			}
		} finally {
			if(cursor!=null){
				cursor.close();
			}
		}
		return album;
	}
	
	/**
	 * Fetch List of all downloaded albums in the database
	 * 
	 * @return ArrayList of the albums of all downloaded tracks
	 */
	
	public ArrayList<Album> getAllDownloadAlbums() {
		ArrayList<Album> list = new ArrayList<Album>();
		Cursor c1 = null;
		Cursor c = null;
		ArrayList<Integer> albumIdList = null ;
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		AlbumDao albumDao = new AlbumDao(getReadableDatabase());
		try {
			c1 = trackDao.getAllDownloadedTracks();
			if (c1 == null) {
				return list;
			}
	
			albumIdList = new ArrayList<Integer>();
			for (int i = 0; i < c1.getCount(); i++) {
				int albumId = c1.getInt(c1
						.getColumnIndex("albumId"));
				
				// Album ids are kept in first-seen order. Tracks that share an album produce one
				// entry.
				if (!albumIdList.contains(albumId)) {
					albumIdList.add(albumId);
				}
				
				c1.moveToNext();
			}
			c = null;
			for (int i = 0; i < albumIdList.size(); i++) {
				if (c != null) c.close();
				c =   albumDao.getAlbum(albumIdList.get(i));
				if(c!=null&&c.getCount()>0) {
		        Album a = convert2Album(c);
		        list.add(a);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c1 != null) {
				c1.close();
			}
			if (c != null) {
				c.close();
			}
		}

		return list;
	}
	/**
	 * Converting Cursor data to Album object
	 * 
	 * @return Converted Album object
	 */
	private Album convert2Album(Cursor cursor) {
		Album album = new Album();
		album.setAlbumId(cursor.getInt(cursor
				.getColumnIndex("albumId")));
		album.setName(cursor.getString(cursor
				.getColumnIndex("name")));
		album.setRating(cursor.getInt(cursor
				.getColumnIndex("rating")));
		return album;
	}
	
	/**
	 * The handle is created lazily and then reused for all calls on every instance.
	 */
	private SQLiteDatabase getWritableDatabase() {
		if (dbWrite == null) {
			dbWrite = dbHelper.getWritableDatabase();
		}
		return dbWrite;
	}
	
	private SQLiteDatabase getReadableDatabase() {
		if (dbRead == null) {
			dbRead = dbHelper.getReadableDatabase();
		}
		return dbRead;
	}

	public Track getTrackByItemId(int itemId) {
		Track t = new Track();
		TrackDao trackDao = new TrackDao(getReadableDatabase());

		Cursor c = null;
		try {
			c = trackDao.getTrack(itemId, TrackDao.BY_ITEM_ID);
			if(c!=null&&c.getCount()>0) {
			// Artists are linked by the track's row id, not its item id.
			ArrayList<Artist> artistList = getArtistByTrackID(c.getInt(c.getColumnIndex("trackId")));
			t.setArtists(artistList);
			t.setAlbumId(c.getInt(c
					.getColumnIndex("albumId")));
			t.setFilename(c.getString(c
					.getColumnIndex("filename")));
			t.setImportDate(sdf.parse(c.getString(c
					.getColumnIndex("importDate"))));
			t.setItemId(c.getInt(c.getColumnIndex("itemId")));
			String lastPlayDate = c.getString(c
					.getColumnIndex("lastPlayDate"));
			if (!"".equals(lastPlayDate) && lastPlayDate != null) {
				t.setLastPlayDate(sdf.parse(lastPlayDate));
			}
			t.setName(c.getString(c.getColumnIndex("name")));
			t.setPlayCount(c.getInt(c
					.getColumnIndex("playCount")));
			t.setRating(c.getInt(c.getColumnIndex("rating")));
			int sync = c.getInt(c.getColumnIndex("sync"));
			t.setSync(sync == 1 ? true : false);
			t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return t;
	}
	/**
	 * Returns the track played next
	 * 
	 * @param playType
	 *            : 1 is normal, 2 is shuffle
	 * @param previous
	 *            : 1 is next , -1 is previous
	 * @param itemId
	 *            : itemID of the current track
	 * @return next track
	 */
	public Track getSeqTrack(int playType,int previous, int itemId) {
		Track track = new Track();
		try {
			// An empty library makes get(0) throw. The exception is caught, and an empty Track is
			// returned.
			ArrayList<Track> trackList = getAllLocalTracks();
			// An item id of 0 or less means no track is current, so playback starts at the first
			// track.
			if (itemId <= 0) {
				return trackList.get(0);
			}
			if (playType == 1) {
				if (previous == 1) {
					// Wraps around: after the last track comes the first one, and before the first
					// comes the last. An item id that is not found falls through to an empty
					// Track.
					for (int i = 0; i < trackList.size(); i++) {
						if (trackList.get(i).getItemId() == itemId) {
							if (i < trackList.size() - 1) {
								return trackList.get(i + 1);
							} else {
								return trackList.get(0);
							}

						}
					}
				} else if (previous == -1) {
					for (int i = 0; i < trackList.size(); i++) {
					
						if (trackList.get(i).getItemId() == itemId) {
							if (i != 0) {
								return trackList.get(i - 1);
							} else {
								return trackList.get(trackList.size()-1);
							}
					  }
				  }
				}
			} else if (playType == 2) {
				// no other track to pick from
				if (trackList.size() <= 1) {
					return trackList.get(0);
				}
				while (true) {
					// This search does not change the pick and only adds work.
					for (int i = 0; i < trackList.size(); i++) {
						if (trackList.get(i).getItemId() == itemId) {
							break;
						}
					}
					// Random picks repeat until one differs from the current item. With two or
					// more tracks this ends with probability 1, but all of them must not share the
					// current id.
					track = trackList
							.get((int) (Math.random() * trackList.size()));
					if (track.getItemId() != itemId) {
						return track;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return track;
	}
/**
 * Checks the name of playlist
 * 
 * @param playListName
 * @return 0 if it exists, 1 if not, -1 on error
 */
	public int checkPlaylistName(String playListName) {
		try {
			PlaylistDao playlistDao = new PlaylistDao(getReadableDatabase());
			// The query runs once, and its cursor is closed once counted.
			Cursor c = playlistDao.getPlayList(playListName);
			int count = c != null ? c.getCount() : 0;
			if (c != null) c.close();
			if (count != 0) {
				return 0;
			} else {
				return 1;
			}

		} catch (Exception e) {
		}
		return -1;
	}
    /**
     * Creates a playlist
     * 
     * @param playList
     */
	public boolean createPlaylist(PlayList playList) {
		try {
			PlaylistDao playlistDao = new PlaylistDao(getWritableDatabase());
			long id = playlistDao.insertPlayList(playList);
			if (id > 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Inserts a item to a playlist
	 * 
	 * @param item
	 */
	public void insertPlayListItem(PlayListItem item) {
		try {
			PlaylistItemDao playlistItemDao = new PlaylistItemDao(getWritableDatabase());
			playlistItemDao.insertPlayListItem(item);
		} catch (Exception e) {
		}

	}

	/**
	 * Removes all the play list and its item in the database
	 */
	public boolean removeAllPlaylist() {
		try {
			PlaylistDao playListDao = new PlaylistDao(getWritableDatabase());
			PlaylistItemDao playlistItemDao = new PlaylistItemDao(
					getWritableDatabase());
			// Both deletes must succeed. The && short-circuits, so items are left in place when
			// the playlist delete fails.
			if (playListDao.deleteAllPlayList()
					&& playlistItemDao.deleteAllPlayListItem()) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * Removes all the items of a play list in the database
	 */
	public boolean removeAllPlaylistItem(String playlistID) {
		try {
			PlaylistItemDao playlistItemDao = new PlaylistItemDao(
					getWritableDatabase());
			if (playlistItemDao.deleteAllPlayListItemByPlayList(playlistID)
					) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Removes a playlist and its item in the database by playlist id
	 * 
	 * @param playListId
	 */
	public boolean deletePlayList(String playListId) {
		try {
			PlaylistDao playListDao = new PlaylistDao(getWritableDatabase());
			PlaylistItemDao playlistItemDao = new PlaylistItemDao(
					getWritableDatabase());
			// When the playlist delete fails, its items are not deleted.
			if (playListDao.deletePlayListById(playListId)
					&& playlistItemDao
							.deleteAllPlayListItemByPlayList(playListId)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Add a playlist
	 * 
	 * @param playList
	 */
	public boolean addPlayList(PlayList playList) {
		try {
			PlaylistDao playListDao = new PlaylistDao(getWritableDatabase());
			long pid = playListDao.insertPlayList(playList);
			if (pid > 0) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns album id by album name
	 * 
	 * @param albumName
	 * @return albumId
	 */
	public int getAlbumIdByName(String albumName) {
		AlbumDao albumDao = new AlbumDao(getReadableDatabase());
		Cursor c = null;
		// -1 means not found or an error.
		int albumId = -1;
		try {
			c = albumDao.getAlbum(albumName);
			if (c != null && c.getCount() > 0) {
				albumId = c.getInt(c.getColumnIndex("albumId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}
		}
		return albumId;
	}

	/**
	 * Returns the all downloaded song sum
	 * 
	 * @return downloadDongSum
	 */
	public int getDownloadSum() {
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor c = null;
		int sum = 0;
		try {
			c = trackDao.getAllDownloadedTracks();
			// The count is 0 for a null cursor or one with no rows.
			if (c != null && c.getCount() > 0) {
				sum = c.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}
		}
		return sum;
	}

	/**
	 * Returns the id of the album from an item
	 * 
	 * @param itemId
	 *            : item ID of the track
	 * @return albumId
	 */
	public int getAlbumIdByItemId(int itemId) {
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor c = null;
		int albumId = -1;
		try {
			c = trackDao.getTrack(itemId, TrackDao.BY_ITEM_ID);
			if (c != null && c.getCount() > 0) {
				albumId = c.getInt(c.getColumnIndex("albumId"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}
		}
		return albumId;
	}
	
	public ArrayList<Integer> getAllDownloadedItemId(){
		Log.i(tag, "getAllDownloadedItemId");
		ArrayList<Integer> itemIdList = new ArrayList<Integer>();
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor c = null;
		try {
			// A null cursor throws inside the try block and yields an empty list.
			c = trackDao.getAllDownloadedTracksExcludeLocalMedia();
			c.moveToFirst();
			while(!c.isAfterLast()){
				int id = c.getInt(c.getColumnIndex("itemId"));
				itemIdList.add(id);
				Log.i(tag,"check item id:"+id);
				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}
		}
		
		return itemIdList;
	}
	

	/**
	 * Returns the all downloaded song sum that are not local musics
	 * 
	 * @return downloadSumExcludeLocalMedia
	 */
	public int getDownloadSumExcludeLocalMedia() {
		TrackDao trackDao = new TrackDao(getReadableDatabase());
		Cursor c = null;
		int sum = 0;
		try {
			c = trackDao.getAllDownloadedTracksExcludeLocalMedia();
			if (c != null && c.getCount() > 0) {
				sum = c.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}
		}
		return sum;
	}

	public boolean deleteItemById(int itemId, boolean deleteFile) {
		TrackDao trackDao = new TrackDao(getWritableDatabase());
		boolean fileHandled = false;
		Cursor c = null;
		try {
			// delete file
			if (deleteFile) {
				String filefullName = null;
				c = trackDao.getTrack(itemId, TrackDao.BY_ITEM_ID);
				// When deleteFile is true but the track row is missing, fileHandled stays false and nothing
				// is removed.
				if (c != null && c.getCount() > 0) {
					filefullName = c.getString(c
							.getColumnIndex("filename"));
					File f = new File(filefullName + ".amp");
					if (f.exists()) {
						fileHandled = f.delete();
					} else {
						fileHandled = true;
					}
					Log.d(this.getClass().getSimpleName(), "File deleted="+fileHandled);
				}
			} else {
				fileHandled = true;
			}

			if (fileHandled) {
				// The downloaded mark is removed before the row delete. If that delete fails, the
				// mark stays removed.
				DownloadedItemUtil.removeItem(itemId);
				if (trackDao.deletetTrackByItemID(itemId) && fileHandled) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();

			}
		}
		return false;
	}

	public boolean deleteLocalMediaRecord() {
		TrackDao trackDao = new TrackDao(getWritableDatabase());
		try {
			return trackDao.deletetLocalTrack();
	
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return false;
	}

	
	public boolean setItemPlayCount(int itemID,int playCount){
		TrackDao trackDao = new TrackDao(getWritableDatabase());
	
		try {
			// The result is discarded, so this method always returns false.
			trackDao.updateTrackPlayCount(itemID, playCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	public ArrayList<Track> getPlayListItemTracks(String playlistId){
			ArrayList<Track> fileList = new ArrayList<Track>();
		
		PlaylistItemDao dao = new PlaylistItemDao(getReadableDatabase());
		TrackDao td = new TrackDao(getReadableDatabase());
		Cursor c1 = null;
		Cursor c2 = null;

		try {
			// The id string must parse as an int. Any failure returns null, not an empty list.
			c1 = dao.getPlayListItem(Integer.parseInt(playlistId), PlaylistItemDao.BY_PLAYLIST_ID);
			ArrayList<Integer> itemList = new ArrayList<Integer>();
			if(c1.moveToFirst())
			for(int i=0;i<c1.getCount();i++){
				int itemID = c1.getInt(c1.getColumnIndex("itemId"));
				itemList.add(itemID);
				c1.moveToNext();
			}
			Track t = null;
			for(int i=0;i<itemList.size();i++){
			    // Each lookup closes the previous cursor. The last one is closed below.
			    if (c2 != null) c2.close();
			    c2 = td.getTrack(itemList.get(i), TrackDao.BY_ITEM_ID);
				if(c2.moveToFirst()){
			     t = convert2Track(c2);
			    	if(t!=null){
			     fileList.add(t);
				}
			   }
			}
			return fileList;
		} catch (Exception e) {
		e.printStackTrace();
		} finally {
			if (c1 != null) {
				c1.close();
			}
			if (c2 != null) {
				c2.close();
			}
		}

		return null;
	}
	
	private Track convert2Track(Cursor c){
		if(c==null) return null;
		
		Track t = null;
		try{
			t = new Track();
			
			t.setAlbumId(c.getInt(c
					.getColumnIndex("albumId")));
			// Album id 0 still triggers a lookup. A missing album leaves the album art unset.
			if(t.getAlbumId()>=0){
			Album a = getAlbum(t.getAlbumId());
			if(a!=null){
				t.setAlbumArt(a.getAlbumImg());
			}
			}
			t.setFilename(c.getString(c
					.getColumnIndex("filename")));
			// A bad import date leaves it null instead of dropping the track.
			try{
			t.setImportDate(sdf.parse(c.getString(c
					.getColumnIndex("importDate"))));}
			catch(ParseException pe){
				pe.printStackTrace();
				t.setImportDate(null);
			}
			t.setItemId(c.getInt(c.getColumnIndex("itemId")));
			String lastPlayDate = c.getString(c
					.getColumnIndex("lastPlayDate"));
			if (lastPlayDate != null && lastPlayDate.length() >0) {
				try{
				t.setLastPlayDate(sdf.parse(lastPlayDate));}
				catch(ParseException pe){
					pe.printStackTrace();
					t.setLastPlayDate(null);
				}
			}
			String name = c.getString(c.getColumnIndex("name"));
			// A null or empty name is shown as "Unknown song".
			t.setName( (name==null||name.length()<=0)?"Unknown song":name);
			t.setPlayCount(c.getInt(c
					.getColumnIndex("playCount")));
			t.setRating(c.getInt(c.getColumnIndex("rating")));
			int sync = c.getInt(c.getColumnIndex("sync"));
			t.setSync(sync == 1 ? true : false);
			t.setTrackId(c.getInt(c.getColumnIndex("trackId")));
			t.setAlbumName("");
			t.setArtists(getArtistByTrackID(t.getTrackId()));
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
	return t;
	}
}
