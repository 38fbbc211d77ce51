/*
 * Reads and writes rows of the albumArtist table, which pairs an album id with an artist id under
 * its own albumArtistId key, through the SQLiteDatabase passed to the constructor. The caller
 * opens and owns that database, and must close the cursors returned here.
 */
package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AlbumArtistDao {
	public static final String KEY_ALBUMARTISTID = "albumArtistId";
	public static final String KEY_ALBUMID = "albumId";
	public static final String KEY_ARTISTID = "artistId";

	private static final String DATABASE_TABLE = "albumArtist";
	private SQLiteDatabase db;

	public AlbumArtistDao(SQLiteDatabase db) {
		this.db = db;
	}

	// ---insert a AlbumArtist into the database---
	public long insertAlbumArtist(AlbumArtist albumArtist) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ALBUMID, albumArtist.getAlbumId());
		initialValues.put(KEY_ARTISTID, albumArtist.getArtistId());
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// ---insert a AlbumArtist into the database---
	public long insertAlbumArtistWithRetry(AlbumArtist albumArtist) {
		// Tries the insert up to three times and sleeps one second after each failed try,
		// including the last, so a run of failures blocks the calling thread about three seconds
		// before returning -1. Only a row id above 0 counts as success.
		long ret = 0;
		int count = 0;

		do {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ALBUMID, albumArtist.getAlbumId());
			initialValues.put(KEY_ARTISTID, albumArtist.getArtistId());

			ret = db.insert(DATABASE_TABLE, null, initialValues);

			if (ret > 0)
				return ret;

			count++;

			try {
				// An interrupt during the sleep is printed and the loop goes on; the thrown
				// exception clears the thread's interrupt flag.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			Log.e("AlbumArtistDao insertAlbumArtist", " count:" + count
					+ " ret:" + ret);

		} while (count < 3);

		return -1;

	}

	// ---deletes a particular AlbumArtist---
	public boolean deleteAlbumArtist(int rowId) {
		// rowId is an int, so the built where clause holds only digits; the result is true when at
		// least one row was deleted.
		return db.delete(DATABASE_TABLE, KEY_ALBUMARTISTID + "=" + rowId, null) > 0;
	}

	// ---retrieves all the AlbumArtists---
	public Cursor getAllAlbumArtists() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ALBUMARTISTID,
				KEY_ALBUMID, KEY_ARTISTID }, null, null, null, null, null);
	}

	// ---retrieves a particular AlbumArtist---
	public Cursor getAlbumArtist(int id, int type) throws SQLException {
		// type picks the column matched against id: 0 for albumArtistId, 1 for albumId, 2 for
		// artistId. Any other type returns null. A non-null cursor is moved to its first row, and
		// with no match it is simply empty.
		Cursor mCursor = null;
		if (type == 0) {
			mCursor = db.query(true, DATABASE_TABLE, new String[] {
					KEY_ALBUMARTISTID, KEY_ALBUMID, KEY_ARTISTID },
					KEY_ALBUMARTISTID + "=" + id, null, null, null, null, null);
		} else if (type == 1) {
			mCursor = db.query(true, DATABASE_TABLE, new String[] {
					KEY_ALBUMARTISTID, KEY_ALBUMID, KEY_ARTISTID }, KEY_ALBUMID
					+ "=" + id, null, null, null, null, null);
		} else if (type == 2) {
			mCursor = db.query(true, DATABASE_TABLE, new String[] {
					KEY_ALBUMARTISTID, KEY_ALBUMID, KEY_ARTISTID }, KEY_ARTISTID
					+ "=" + id, null, null, null, null, null);
		}
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// ---updates a AlbumArtist---
	public boolean updateAlbumArtist(AlbumArtist albumArtist) {
		ContentValues args = new ContentValues();

		args.put(KEY_ALBUMID, albumArtist.getAlbumId());
		args.put(KEY_ARTISTID, albumArtist.getArtistId());
		// The row is found by albumArtistId, which is not itself changed; false means no row had
		// that id.
		return db.update(DATABASE_TABLE, args, KEY_ALBUMARTISTID + "="
				+ albumArtist.getAlbumArtistId(), null) > 0;
	}
}
