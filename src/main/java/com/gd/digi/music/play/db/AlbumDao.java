/*
 * Reads and writes album rows (id, name, rating, image) through a caller-owned SQLiteDatabase.
 * Both insert methods first call checkDup, which runs getAlbum(int), closes its cursor and reports
 * whether the id is absent. They insert only when it is absent; otherwise they return -1, the same
 * value a failed insert gives. Lookups by id return null when the database is closed or the query
 * throws, and lookups by name return null when nothing matches.
 */
package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class AlbumDao {
	public static final String KEY_ALBUMID = "albumId";
	public static final String KEY_NAME = "name";
	public static final String KEY_RATING = "rating";
	public static final String KEY_ALBUMIMG = "albumImg";

	private static final String DATABASE_TABLE = "album";
	private SQLiteDatabase db;

	public AlbumDao(SQLiteDatabase db) {
		this.db = db;
	}

	// ---insert a album into the database---
	public long insertAlbum(Album album) {
		// checkDup returns true when the id is absent, so this branch runs only for a new album.
		if (checkDup(album.getAlbumId())) {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ALBUMID, album.getAlbumId());
			initialValues.put(KEY_NAME, album.getName());
			initialValues.put(KEY_RATING, album.getRating());
			initialValues.put(KEY_ALBUMIMG, album.getAlbumImg());
			return db.insert(DATABASE_TABLE, null, initialValues);
		}
		return -1;
	}

	// ---insert a album into the database---
	public long insertAlbumWithRetry(Album album) {
		long ret = 0;
		int count = 0;

		// The duplicate test runs once, before the loop, so an album already present returns -1 at
		// once with no sleeps. A failed insert is retried up to three times, with a one-second
		// sleep after each try.
		if (checkDup(album.getAlbumId())) {

			do {
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ALBUMID, album.getAlbumId());
				initialValues.put(KEY_NAME, album.getName());
				initialValues.put(KEY_RATING, album.getRating());
				initialValues.put(KEY_ALBUMIMG, album.getAlbumImg());

				ret = db.insert(DATABASE_TABLE, null, initialValues);

				if (ret > 0)
					return ret;

				count++;

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				Log.e("AlbumDao insertAlbum", " count:" + count + " ret:" + ret);

			} while (count < 3);
		}
		return -1;

	}

	// ---deletes a particular album---
	public boolean deleteAlbum(int rowId) {
		// rowId is matched against the albumId column.
		return db.delete(DATABASE_TABLE, KEY_ALBUMID + "=" + rowId, null) > 0;
	}

	// ---retrieves all the albums---
	public Cursor getAllAlbums() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ALBUMID, KEY_NAME,
				KEY_RATING, KEY_ALBUMIMG }, null, null, null, null, null);
	}

	// ---retrieves a particular album---
	public Cursor getAlbum(int rowId) throws SQLException {
		Cursor mCursor = null;
		// A closed database gives null instead of an exception, and checkDup reads null as absent.
		if(!db.isOpen())
			return mCursor;
		
		try{
		// Only albumId, name and rating are selected, so albumImg is not in this cursor.
		mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ALBUMID,
				KEY_NAME, KEY_RATING }, KEY_ALBUMID + "=" + rowId, null, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		}catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
		return mCursor;
	}

	// ---retrieves a particular album
	// have same name---
	public Cursor getAlbum(String name) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
				KEY_ALBUMID, KEY_NAME, KEY_RATING }, KEY_NAME + "=?",
				new String[] { name }, null, null, null, null);
		if (mCursor != null) {
			// Unlike the id lookup, an empty result is closed here and null is returned, so a
			// non-null cursor from this method is always on a matching row.
			if (mCursor.moveToFirst())
				return mCursor;
			mCursor.close();
			return null;
		}
		return mCursor;
	}

	// ---updates a album---
	public boolean updateAlbum(Album album) {
		ContentValues args = new ContentValues();
		// albumId is written back with the same value the row is found by, so the key does not
		// change.
		args.put(KEY_ALBUMID, album.getAlbumId());
		args.put(KEY_NAME, album.getName());
		args.put(KEY_RATING, album.getRating());
		args.put(KEY_ALBUMIMG, album.getAlbumImg());
		return db.update(DATABASE_TABLE, args, KEY_ALBUMID + "="
				+ album.getAlbumId(), null) > 0;
	}

	/**
	 * 檢查Library是否已有相同的item
	 */
	public boolean checkDup(int albumId) {
		// true means absent; it becomes false only when getAlbum finds at least one row. The
		// finally block closes the cursor on both paths.
		boolean absent = true;

		Cursor musicCursor = null;

		try {
			musicCursor = getAlbum(albumId);

			if (musicCursor != null && musicCursor.getCount() != 0) {
				absent = false;
			}
		} finally {
			if (musicCursor != null)
				musicCursor.close();
		}
		return absent;

	}
}
