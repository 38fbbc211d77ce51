/*
 * Reads and writes rows of the "track" table through the SQLiteDatabase handed to the constructor.
 * Both insert paths first call isAbsent, which reuses getTrack by item id, so a track whose itemId
 * is already stored is never inserted again. The read methods return cursors already moved to
 * their first row, and the caller must close them. Updates select the row by trackId for a full
 * rewrite, or by itemId to change a single rating, sync or play-count column.
 */
package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Holds no state besides the database handle and one date formatter, so instances are cheap but
 * share the caller's database lifetime.
 */
public class TrackDao {

	public static final String KEY_TRACKID = "trackId";
	public static final String KEY_ITEMID = "itemId";
	public static final String KEY_IMPORTDATE = "importDate";
	public static final String KEY_LASTPLAYDATE = "lastPlayDate";
	public static final String KEY_NAME = "name";
	public static final String KEY_FILENAME = "filename";
	public static final String KEY_PLAYCOUNT = "playCount";
	public static final String KEY_RATING = "rating";
	public static final String KEY_SYNC = "sync";
	public static final String KEY_ALBUMID = "albumId";

	private static final String DATABASE_TABLE = "track";
	private SQLiteDatabase db;

	/**
	 * Selector values for getTrack's type argument; any other value makes getTrack return null.
	 */
	public static final int BY_TRACK_ID = 0;
	public static final int BY_ITEM_ID = 1;
	public static final int BY_ALBUM_ID = 2;
	/**
	 * The import date is stored with "HH", the 24-hour clock, so a morning time and an evening time
	 * are written apart. SimpleDateFormat is not thread-safe, so this instance must not be shared
	 * across threads.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss");
	public TrackDao(SQLiteDatabase db) {
		this.db = db;

	}

	/**
	 * 
	 * @param track
	 * @return -1 if error and > 0 if success
	 */
	public long insertTrack(Track track) {

		// The initial true is always overwritten by isAbsent before it is read.
		boolean bInsert = true;

		// check if record is already there 

		bInsert = isAbsent(track.getItemId());
		// A -1 from this method means either the itemId already exists or SQLite's insert failed;
		// callers cannot tell the two apart.
		if (bInsert) {

			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ITEMID, track.getItemId());
			initialValues.put(KEY_IMPORTDATE, sdf.format(track.getImportDate()));
			

			// When there is no last play date the column is left out of the insert rather than
			// written as null text.
			if (track.getLastPlayDate() != null) {
				initialValues.put(KEY_LASTPLAYDATE, track.getLastPlayDate().toString());
			}
			initialValues.put(KEY_NAME, track.getName());
			initialValues.put(KEY_FILENAME, track.getFilename());
			initialValues.put(KEY_PLAYCOUNT, track.getPlayCount());
			initialValues.put(KEY_RATING, track.getRating());
			initialValues.put(KEY_SYNC, track.isSync());
			initialValues.put(KEY_ALBUMID, track.getAlbumId());

			return db.insert(DATABASE_TABLE, null, initialValues);
		}

		return -1;
	}

	/**
	 * Same duplicate check and row contents as insertTrack, but a failed insert is tried up to
	 * three times in all. Each failure sleeps one second before logging, so three failures block
	 * the calling thread about three seconds before -1 is returned. Any exception, including one
	 * from isAbsent or the formatter, is caught and also yields -1.
	 */
	public long insertTrackWithRetry(Track track) {

		try {
			boolean bInsert = true;

			// check if record is already there 

			bInsert = isAbsent(track.getItemId());

			if (bInsert) {
				int count = 0;
				long ret = -1;

				do {
					ContentValues initialValues = new ContentValues();
					initialValues.put(KEY_ITEMID, track.getItemId());
					initialValues.put(KEY_IMPORTDATE, sdf.format(track.getImportDate()));

					if (track.getLastPlayDate() != null) {
						initialValues.put(KEY_LASTPLAYDATE, track.getLastPlayDate().toString());
					}
					initialValues.put(KEY_NAME, track.getName());
					initialValues.put(KEY_FILENAME, track.getFilename());
					initialValues.put(KEY_PLAYCOUNT, track.getPlayCount());
					initialValues.put(KEY_RATING, track.getRating());
					initialValues.put(KEY_SYNC, track.isSync());
					initialValues.put(KEY_ALBUMID, track.getAlbumId());

					ret = db.insert(DATABASE_TABLE, null, initialValues);

					// SQLite row ids start at 1, so any positive value is a stored row and ends
					// the loop at once.
					if (ret > 0) {
						return ret;
					} else {
						count++;
						// An interrupt during the pause is printed and the loop continues with the
						// next attempt.
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						Log.e("TrackDao insertTrack", " count:" + count + " ret:" + ret);
					}
				} while (count < 3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * @param rowId
	 *            id of track to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deletetTrack(int rowId) {

		return db.delete(DATABASE_TABLE, KEY_TRACKID + "=" + rowId, null) > 0;

	}

	public boolean deletetTrackByItemID(int rowId) {

		int rowsDeleted = db.delete(DATABASE_TABLE, KEY_ITEMID + "=" + rowId, null);
		Log.d(getClass().getSimpleName(), "Number of rows deleted=" + rowsDeleted);
		return rowsDeleted > 0;
	}

	public boolean deletetLocalTrack() {

		// Negative itemIds mark rows that getAllDownloadedTracksExcludeLocalMedia also leaves out;
		// rows with itemId zero or above are kept.
		int rowsDeleted = db.delete(DATABASE_TABLE, KEY_ITEMID  + " < 0", null);
		Log.d(getClass().getSimpleName(), "Number of rows deleted=" + rowsDeleted);
		return rowsDeleted > 0;
	}

	public Cursor getAllTracks() {

		return db.query(DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME, KEY_PLAYCOUNT,
				KEY_RATING, KEY_SYNC, KEY_ALBUMID }, null, null, null, null, null);
	}

	public Cursor getAllDownloadedTracks() {

		// A closed database gives null instead of an exception, so callers must null-check as well
		// as check the row count.
		if (!db.isOpen()) {
			return null;
		}
		
		try {
			// sync is put as a boolean, which SQLite stores as 1 or 0, so "=1" selects rows marked
			// as synced.
			Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME,
					KEY_PLAYCOUNT, KEY_RATING, KEY_SYNC, KEY_ALBUMID }, KEY_SYNC + "=" + "1", null, null, null, null, null);

			if (mCursor != null) {
				// On an empty result moveToFirst returns false but the cursor is still returned,
				// with a count of zero.
				mCursor.moveToFirst();
			}
			return mCursor;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Cursor getAllDownloadedTracksExcludeLocalMedia() {

		if (!db.isOpen()) {
			return null;
		}

		try {
			// Adds the itemId > 0 condition to the synced filter, removing the rows that
			// deletetLocalTrack would delete.
			Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME,
					KEY_PLAYCOUNT, KEY_RATING, KEY_SYNC, KEY_ALBUMID }, KEY_SYNC + "='1' AND "+ KEY_ITEMID+" > '0' " , null, null, null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 
	 * @param itemId
	 * @return Cursor positioned to the tracks with the given item id, or null on error
	 */
	public Cursor getTracksByItemId(int itemId) {
		// Returns the same rows as getTrack with BY_ITEM_ID, but as a separate method with its own
		// null-on-error handling.
		if (!db.isOpen()) {
			return null;
		}
		try {
			
			Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME,
					KEY_PLAYCOUNT, KEY_RATING, KEY_SYNC, KEY_ALBUMID }, KEY_ITEMID + "=" + itemId, null, null, null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Return a Cursor positioned at the track that matches the given value by type
	 * 
	 * @param value
	 *            id of track to retrieve
	 * @param type
	 *            BY_TRACK_ID, BY_ITEM_ID or BY_ALBUM_ID of value
	 * @return Cursor positioned to matching track, if found
	 * @throws SQLException
	 *             if track could not be found/retrieved
	 */
	public Cursor getTrack(int value, int type) throws SQLException {
		if (!db.isOpen()) {
			return null;
		}
		Cursor mCursor = null;
		try {
			if (type == BY_TRACK_ID) {
				// Logs the selector constant, not the looked-up value.
				Log.i(getClass().getName(), "getTrack by " + BY_TRACK_ID);
				mCursor = db
						.query(true, DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME,
								KEY_PLAYCOUNT, KEY_RATING, KEY_SYNC, KEY_ALBUMID }, KEY_TRACKID + "=" + value, null, null, null, null, null);
			} else if (type == BY_ITEM_ID) {

				mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME,
						KEY_PLAYCOUNT, KEY_RATING, KEY_SYNC, KEY_ALBUMID }, KEY_ITEMID + "=" + value, null, null, null, null, null);

			} else if (type == BY_ALBUM_ID) {

				mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_TRACKID, KEY_ITEMID, KEY_IMPORTDATE, KEY_LASTPLAYDATE, KEY_NAME, KEY_FILENAME,
						KEY_PLAYCOUNT, KEY_RATING, KEY_SYNC, KEY_ALBUMID }, KEY_ALBUMID + "=" + value, null, null, null, null, null);

			}
			// mCursor is still null when type matched no selector, and that null is returned
			// unchanged.
			if (mCursor != null) {
				mCursor.moveToFirst();
			}
			return mCursor;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 
	 * @param track
	 * @return true if updated, false otherwise
	 */
	public boolean updateTrack(Track track) {

		ContentValues args = new ContentValues();
		// The trackId is written back into its own row; the where clause below uses the same id,
		// so it stays unchanged.
		args.put(KEY_TRACKID, track.getTrackId());
		args.put(KEY_ITEMID, track.getItemId());
		// The import date is written as the value's toString() text rather than through sdf.
		args.put(KEY_IMPORTDATE, track.getImportDate().toString());
		// Leaving the column out of the update keeps whatever last play date the row already had.
		if (track.getLastPlayDate() != null) {
			args.put(KEY_LASTPLAYDATE, track.getLastPlayDate().toString());
		}
		args.put(KEY_NAME, track.getName());
		args.put(KEY_FILENAME, track.getFilename());
		args.put(KEY_PLAYCOUNT, track.getPlayCount());
		args.put(KEY_RATING, track.getRating());
		args.put(KEY_SYNC, track.isSync());
		args.put(KEY_ALBUMID, track.getAlbumId());

		return db.update(DATABASE_TABLE, args, KEY_TRACKID + "=" + track.getTrackId(), null) > 0;
	}

	/**
	 * The row is matched on itemId, as in updateTrackSync and updateTrackPlayCount.
	 */
	public boolean updateTrackRating(int itemId, int rating) {

		ContentValues args = new ContentValues();
		args.put(KEY_RATING, rating);

		return db.update(DATABASE_TABLE, args, KEY_ITEMID + "=" + itemId, null) > 0;
	}

	public boolean updateTrackSync(int itemId, boolean sync) {

		ContentValues args = new ContentValues();
		args.put(KEY_SYNC, sync);

		return db.update(DATABASE_TABLE, args, KEY_ITEMID + "=" + itemId, null) > 0;
	}

	public boolean updateTrackPlayCount(int itemId, int count) {

		ContentValues args = new ContentValues();
		// Stores the count as given; the method does not add to the existing value.
		args.put(KEY_PLAYCOUNT, count);

		return db.update(DATABASE_TABLE, args, KEY_ITEMID + "=" + itemId, null) > 0;
	}

	/**
	 * Returns true when no row with this itemId exists. It also returns true when getTrack gives
	 * null because the database is closed, a query failed or nothing matched, so in those cases
	 * the insert methods still go ahead.
	 */
	public boolean isAbsent(int itemId) {
		Cursor cursor = null;
		boolean bInsert = true;
		try {
			cursor = getTrack(itemId, TrackDao.BY_ITEM_ID);

			if (cursor != null) {
				if (cursor.getCount() != 0) {
					bInsert = false;
				}
			}

		} finally {
			// The lookup cursor is used only for its count and is always closed here, even if
			// getCount throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return bInsert;
	}
}
