package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Data access for the "playlistitem" table, which links a playlist id to an item id. It works on a
 * database handle that the caller opens and closes.
 */
public class PlaylistItemDao {

	public static final String KEY_PLAYLISTITEMID = "playListItemId";
	public static final String KEY_PLAYLISTID = "playListId";
	public static final String KEY_ITEMID = "itemId";


	private static final String DATABASE_TABLE = "playlistitem";
	private SQLiteDatabase db;

	/**
	 * Selector values for getPlayListItem: they choose which column rowId is matched against.
	 */
	public static final int BY_PLAYLIST_ITEMID = 0;
	public static final int BY_PLAYLIST_ID = 1;

	public PlaylistItemDao(SQLiteDatabase db) {
		this.db = db;
	}

	/**
	 * 
	 * @param playListItem
	 * @return -1 if error and > 0 if success
	 * @throws SQLException
	 */
	public long insertPlayListItem(PlayListItem playListItem) throws SQLException {

		// The playListItemId key is not set here, so the database assigns it. Its value is
		// returned as the row id.
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_PLAYLISTID, playListItem.getPlayListId());
		initialValues.put(KEY_ITEMID, playListItem.getItemId());

		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	/**
	 * @param rowId
	 *            id of playlist item to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deletePlayListItem(int rowId) {

		return db.delete(DATABASE_TABLE, KEY_PLAYLISTITEMID + "=" + rowId, null) > 0;
	}

	public boolean deleteAllPlayListItem() {

		// This removes every row with a positive id and returns false when the table was already
		// empty.
		return db.delete(DATABASE_TABLE, KEY_PLAYLISTITEMID + ">0", null) > 0;
	}

	public Cursor getAllPlayListItems() {

		return db.query(DATABASE_TABLE, new String[] { KEY_PLAYLISTITEMID, KEY_PLAYLISTID, KEY_ITEMID}, null, null, null, null, null);
	}

	public boolean deleteAllPlayListItemByPlayList(String rowId) {

		// The value is passed as a bound argument, so an id given as a string is compared as text
		// in the where clause.
		return db.delete(DATABASE_TABLE, KEY_PLAYLISTID + "=?", new String[] { String.valueOf(rowId) }) > 0;
	}

	/**
	 * Return a Cursor positioned at the playlist item that matches the given rowId by type
	 * 
	 * @param rowId
	 *            id of playlist item to retrieve
	 * @param type
	 *            BY_PLAYLIST_ITEMID or BY_PLAYLIST_ID of rowId
	 * @return Cursor positioned to matching playlist item, if found
	 * @throws SQLException
	 *             if playlist item could not be found/retrieved
	 */
	public Cursor getPlayListItem(int rowId, int type) throws SQLException {

		Cursor mCursor = null;

		// A type other than the two selectors leaves the cursor null, and null is returned.
		if (type == BY_PLAYLIST_ITEMID) {
			mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_PLAYLISTITEMID, KEY_PLAYLISTID, KEY_ITEMID }, KEY_PLAYLISTITEMID + "=" + rowId, null,
					null, null, null, null);
		} else if (type == BY_PLAYLIST_ID) {

			mCursor = db.query(true, DATABASE_TABLE, new String[] { KEY_PLAYLISTITEMID, KEY_PLAYLISTID, KEY_ITEMID }, KEY_PLAYLISTID + "=" + rowId, null,
					null, null, null, null);

		}
		// The cursor is moved to the first row so callers can read it straight away. If nothing
		// matches, moveToFirst returns false and the cursor stays empty rather than null.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

}
