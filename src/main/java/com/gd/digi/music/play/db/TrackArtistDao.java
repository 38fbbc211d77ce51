package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

/**
 * Data access for the "trackArtist" link table between tracks and artists, using a handle that the
 * caller owns.
 */
public class TrackArtistDao {

	public static final String KEY_TRACKARTISTID = "trackArtistId";
	public static final String KEY_TRACKID = "trackId";
	public static final String KEY_ARTISTID = "artistId";

	public static final int BY_TRACK_ARTIST_ID = 0;
	public static final int BY_ARTIST_ID = 1;
	public static final int BY_TRACK_ID = 2;


	private static final String DATABASE_TABLE = "trackArtist";
	private SQLiteDatabase db;

	public TrackArtistDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 
	 * @param trackArtist
	 * @return -1 if error and > 0 if success
	 */
	public long insertTrackArtist(TrackArtist trackArtist) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_TRACKID, trackArtist.getTrackId());
		initialValues.put(KEY_ARTISTID, trackArtist.getArtistId());

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * This tries the insert at most 3 times, sleeping 1 second after each failure, so a full
	 * failure blocks the calling thread for about 3 seconds. A row id of 0 or less counts as a
	 * failure. An interrupt during the sleep is printed and the retrying goes on.
	 */
	public long insertTrackArtistWithRetry(TrackArtist trackArtist) {
		int count = 0;
		long ret = -1;

		do {
			// The values are rebuilt on each attempt, with the same track and artist ids each
			// time.
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_TRACKID, trackArtist.getTrackId());
			initialValues.put(KEY_ARTISTID, trackArtist.getArtistId());

			ret = db.insert(DATABASE_TABLE, null, initialValues);

			if (ret > 0) {
				return ret;
			} else {
				count++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Log.e( "TrackArtistDao insertTrackArtist", " count:" + count + " ret:" + ret);
			}
		} while (count < 3);

		return -1;
	}

	/**
	 * @param rowId
	 *            id of track artist to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteTrackrtist(int rowId) {

		return db.delete(DATABASE_TABLE, KEY_TRACKARTISTID + "=" + rowId, null) > 0;

	}

	public Cursor getAllTrackArtists() {

		return db.query(DATABASE_TABLE, new String[] { KEY_TRACKARTISTID, KEY_TRACKID, KEY_ARTISTID }, null, null, null, null,
				null);
	}

	/**
	 * Return a Cursor positioned at the track artist that matches the given value by type
	 * 
	 * @param value
	 *            id of track artist to retrieve
	 * @param type
	 *            BY_TRACK_ARTIST_ID, BY_ARTIST_ID or BY_TRACK_ID of value
	 * @return Cursor positioned to matching track artist, if found
	 * @throws SQLException
	 *             if track artist could not be found/retrieved
	 */
	public Cursor getTrackArtist(int value, int type) throws SQLException {
		Cursor mCursor = null;
		// On a closed handle this returns null without running a query, so callers must handle
		// both null and an empty cursor.
		if(!db.isOpen())
		{
			return null;
		}
		
		// Any exception in the query or in moveToFirst is printed, and the method returns whatever
		// cursor was assigned, which may be null.
		try{
		// An unknown type leaves the cursor null.
		if (type == BY_TRACK_ARTIST_ID) {
			mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKARTISTID, KEY_TRACKID, KEY_ARTISTID }, KEY_TRACKARTISTID + "=" + value,
					null, null, null, null, null);
		} else if (type == BY_ARTIST_ID) {

			mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKARTISTID, KEY_TRACKID, KEY_ARTISTID }, KEY_ARTISTID + "=" + value,
					null, null, null, null, null);

		} else if (type == BY_TRACK_ID) {

			mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKARTISTID, KEY_TRACKID, KEY_ARTISTID }, KEY_TRACKID + "=" + value, null,
					null, null, null, null);

		}

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return mCursor;

	}

	/**
	 * 
	 * @param trackArtist
	 * @return true if updated, false otherwise
	 */
	public boolean updateTrackArtist(TrackArtist trackArtist) {

		ContentValues args = new ContentValues();
		args.put(KEY_TRACKID, trackArtist.getTrackId());
		args.put(KEY_ARTISTID, trackArtist.getArtistId());

		// The row is found by getTrackArtistId, and only the track and artist columns are
		// rewritten.
		return db.update(DATABASE_TABLE, args, KEY_TRACKARTISTID + "=" + trackArtist.getTrackArtistId(), null) > 0;
	}

}
