/*
 * Reads and writes artist rows (id, name, rating) through a caller-owned SQLiteDatabase held in a
 * final field. Both insert methods are guarded by checkDup, which looks the id up with
 * getArtist(int), closes the cursor and returns true when no row has that id. The retrying insert
 * uses replace-on-conflict, so a row that clashes with a constraint is replaced instead of failing
 * the insert.
 */
package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ArtistDao {
	
	public static final String KEY_ARTISTID = "artistId";
	public static final String KEY_NAME = "name";
	public static final String KEY_RATING = "rating";

	private static final String DATABASE_TABLE = "artist";
	private final SQLiteDatabase db;

	public ArtistDao(SQLiteDatabase db) {
		this.db = db;
	}

	// ---insert a artist into the database---
	public long insertArtist(Artist artist) {
		// Returns -1 without inserting when the artist id is already stored.
		if (checkDup(artist.getArtistId())) {
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_ARTISTID, artist.getArtistId());
			initialValues.put(KEY_NAME, artist.getName());
			initialValues.put(KEY_RATING, artist.getRating());
			return db.insert(DATABASE_TABLE, null, initialValues);
		}
		return -1;
	}
	
	// ---insert a artist into the database---
	public long insertArtistWithRetry(Artist artist) {
		long ret = 0;
		int count = 0;
		
		if (checkDup(artist.getArtistId())) {
			do {
				ContentValues initialValues = new ContentValues();
				initialValues.put(KEY_ARTISTID, artist.getArtistId());
				initialValues.put(KEY_NAME, artist.getName());
				initialValues.put(KEY_RATING, artist.getRating());
				// CONFLICT_REPLACE deletes a conflicting row and inserts this one. A return of 0
				// or less still counts as failure and is followed by a one-second sleep, for up to
				// three tries.
				ret=db.insertWithOnConflict(DATABASE_TABLE, null, initialValues,SQLiteDatabase.CONFLICT_REPLACE);
				
				if (ret > 0)
					return ret;
				
				count++;
				
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				Log.e("ArtistDao insertArtist", " count:" + count
						+ " ret:" + ret);
				
			} while (count < 3);
		}

		return -1;
		
	}

	// ---deletes a particular artist---
	public boolean deleteArtist(int rowId) {
		// rowId is matched against the artistId column; the result is true when at least one row
		// was deleted.
		return db.delete(DATABASE_TABLE, KEY_ARTISTID + "=" + rowId, null) > 0;
	}

	// ---retrieves all the artists---
	public Cursor getAllArtists() {
		return db.query(DATABASE_TABLE, new String[] { KEY_ARTISTID, KEY_NAME,
				KEY_RATING }, null, null, null, null, null);
	}

	// ---retrieves a particular artist---
	public Cursor getArtist(int rowId) throws SQLException {
		Cursor mCursor = null;
		// A closed database gives null, and any exception from the query below is printed and also
		// gives null; checkDup treats both as absent.
		if(!db.isOpen())
			return mCursor;
		
		try{
		mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_ARTISTID,
				KEY_NAME, KEY_RATING }, KEY_ARTISTID + "=" + rowId, null, null,
				null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		}
		catch(Exception ex){
			ex.printStackTrace();
			return null;
		}
		return mCursor;
	}

	// ---retrieves a particular artist
	// have same name---
	public Cursor getArtist(String name) throws SQLException {
		Cursor mCursor = db.query(true, DATABASE_TABLE, new String[] {
				KEY_ARTISTID, KEY_NAME, KEY_RATING }, KEY_NAME + "=?",
				new String[] { String.valueOf(name) }, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	// ---updates a artist---
	public boolean updateArtist(Artist artist) {
		ContentValues args = new ContentValues();
		args.put(KEY_ARTISTID, artist.getArtistId());
		args.put(KEY_NAME, artist.getName());
		args.put(KEY_RATING, artist.getRating());
		// Matched on artistId, which is rewritten with the same value.
		return db.update(DATABASE_TABLE, args, KEY_ARTISTID + "="
				+ artist.getArtistId(), null) > 0;
	}

	public boolean checkDup(int artistId) {
		Cursor musicCursor = null;

		try {
			// Returning from inside the try still runs the finally block, so the cursor is closed
			// on the early-return path too.
			musicCursor = getArtist(artistId);
			if (musicCursor != null && musicCursor.getCount() != 0) {
				return false;
			}
		} finally {
			if (musicCursor != null)
				musicCursor.close();
		}
		return true;

	}
}
