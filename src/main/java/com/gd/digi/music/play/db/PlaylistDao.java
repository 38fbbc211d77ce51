/*
 * Stores playlists in the playlist table through a caller-owned SQLiteDatabase, writing dates as
 * text with the sdf formatter and the shared and sync flags as booleans. Inserts refuse a null
 * playlist or a blank name. Deletes work by name, by id as an int, by id as a bound string, or on
 * every row with a positive id. The three updatePlayList overloads rewrite the whole row, only
 * name and shared flag, or only the rating, and the last two also stamp the modification date with
 * the current time. Lookups return cursors moved to their first row, which the caller must close.
 */
package com.gd.digi.music.play.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PlaylistDao {

    public static final String KEY_PLID = "playlistId";
    public static final String KEY_CREATEDATE = "creationDate";
    public static final String KEY_MODIFYDATE = "modificationDate";
    public static final String KEY_NAME = "name";
    public static final String KEY_RANK = "rank";
    public static final String KEY_RATING = "rating";
    public static final String KEY_SHARED = "shared";
    public static final String KEY_SYNC = "sync";

    private static final String DATABASE_TABLE = "playlist";

    /**
     * HH is the 24-hour clock, so 01:00 and 13:00 format as 01 and 13; e.g. 13:05:09 on 2 Mar
     * 2020 gives "2020-03-02:13-05-09". SimpleDateFormat is not thread-safe, so one dao must not
     * be shared across threads.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:HH-mm-ss");

    private SQLiteDatabase db;

    public PlaylistDao(SQLiteDatabase db) {
        super();
        this.db = db;

    }

    /**
     * Create new playlist
     *
     * @param playList
     * @return long - Creation status
     */
    public long insertPlayList(PlayList playList) {
        // status stays -1 for a null playlist or a name that is empty after trim, such as "   ";
        // the database is not touched in that case.
        long status = -1;

        ContentValues initialValues = new ContentValues();

        // check name is not null or empty
        if ((playList != null) && (playList.getName() != null)
                && (playList.getName().trim().length() != 0)) {

            try {

                initialValues.put(KEY_PLID, playList.getPlaylistId());
                initialValues.put(KEY_NAME, playList.getName());
                // Both dates must be non-null, because format throws on null and only
                // SQLiteException is caught here.
                initialValues.put(KEY_CREATEDATE, sdf.format(playList
                        .getCreationDate()));
                initialValues.put(KEY_MODIFYDATE, sdf.format(playList
                        .getModificationDate()));
                initialValues.put(KEY_RANK, playList.getRank());
                initialValues.put(KEY_RATING, playList.getRating());
                initialValues.put(KEY_SHARED, playList.isShared());
                initialValues.put(KEY_SYNC, playList.isSync());

            } catch (SQLiteException sqle) {
                Log.v("ERRRRROR", sqle.getMessage());
                return -1;
            }

            // playlistId is written explicitly, so the row id comes from the PlayList object;
            // insert returns that row id, or -1 on error.
            status = db.insert(DATABASE_TABLE, null, initialValues);

        } else {
            status = -1;
        }

        return status;
    }

    /**
     * Delete the playlists with the given name
     *
     * @param name
     * @return boolean - Deletion status
     */
    public boolean deletePlayList(String name) {
        boolean status;
        // Removes every playlist with this name; a null name matches the literal text "null"
        // because of String.valueOf.
        status = db.delete(DATABASE_TABLE, KEY_NAME + "=?", new String[]{String.valueOf(name)}) > 0;

        return status;
    }

    public boolean deleteAllPlayList() {
        boolean status;
        // Only rows with a positive playlistId are removed; the result is true when at least one
        // row was deleted.
        status = db.delete(DATABASE_TABLE, KEY_PLID + ">0", null) > 0;

        return status;
    }

    public boolean deletePlayList(int plid) {
        boolean status;
        status = db.delete(DATABASE_TABLE, KEY_PLID + "=" + plid, null) > 0;

        return status;
    }

    public boolean deletePlayListById(String id) {
        // Same target as deletePlayList(int), but the id is bound as a parameter instead of being
        // built into the clause.
        return db.delete(DATABASE_TABLE, KEY_PLID + "=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * Return all playlists
     *
     * @return Collection
     */
    public Cursor getAllPlayList() {
        // No ordering is given, so rows come back in whatever order SQLite returns them.
        return db.query(DATABASE_TABLE, new String[]{KEY_PLID,
            KEY_CREATEDATE, KEY_MODIFYDATE, KEY_NAME, KEY_RANK,
            KEY_RATING, KEY_SHARED, KEY_SYNC}, null, null, null, null, null);
    }

    public Cursor getPlayList(int plid) throws SQLException {

        // An unknown plid yields an empty cursor rather than null, and moveToFirst then returns
        // false.
        Cursor mCursor = db.query(true, DATABASE_TABLE, new String[]{KEY_PLID,
            KEY_CREATEDATE, KEY_MODIFYDATE, KEY_NAME, KEY_RANK,
            KEY_RATING, KEY_SHARED, KEY_SYNC}, KEY_PLID + "="
                + plid, null, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getPlayList(String playListName) throws SQLException {

        // Names are not unique in this table, so the cursor may hold several playlists and is
        // positioned on the first.
        Cursor mCursor = db.query(true, DATABASE_TABLE, new String[]{KEY_PLID,
            KEY_CREATEDATE, KEY_MODIFYDATE, KEY_NAME, KEY_RANK,
            KEY_RATING, KEY_SHARED, KEY_SYNC}, KEY_NAME + "=?",
                new String[]{String.valueOf(playListName)}, null, null, null, null);

        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Update an existing playlist
     *
     * @param playList
     * @return boolean - Update status
     */
    public boolean updatePlayList(PlayList playList) {

        boolean status;

        ContentValues args = new ContentValues();
        // The row is found by playlistId, and every other column, creationDate included, is
        // overwritten from the object.
        args.put(KEY_NAME, playList.getName());
        args.put(KEY_CREATEDATE, sdf.format(playList.getCreationDate()));
        args.put(KEY_MODIFYDATE, sdf.format(playList.getModificationDate()));
        args.put(KEY_RANK, playList.getRank());
        args.put(KEY_RATING, playList.getRating());
        args.put(KEY_SHARED, playList.isShared());
        args.put(KEY_SYNC, playList.isSync());

        status = db.update(DATABASE_TABLE, args, KEY_PLID + "="
                + playList.getPlaylistId(), null) > 0;

        return status;
    }

    /**
     * Update a playlist's name and shared flag
     *
     * @return boolean
     */
    public boolean updatePlayList(int playlistId, String name,
                                  boolean shared) {

        boolean status;

        // Only name, modificationDate and shared change; rank, rating, sync and creationDate keep
        // their stored values.
        ContentValues args = new ContentValues();
        args.put(KEY_NAME, name);
        // Sets the modification time to now with the same 24-hour format.
        args.put(KEY_MODIFYDATE, sdf.format(new Date()));
        args.put(KEY_SHARED, shared);

        status = db.update(DATABASE_TABLE, args, KEY_PLID + "=" + playlistId,
                null) > 0;

        return status;
    }

    /**
     * Update playlist rating
     *
     * @param playlistId
     * @param rating
     * @return boolean
     */
    public boolean updatePlayList(int playlistId, int rating) {

        boolean status;

        ContentValues args = new ContentValues();
        // Stamps the modification time along with the new rating; other columns keep their stored
        // values.
        args.put(KEY_MODIFYDATE, sdf.format(new Date()));

        args.put(KEY_RATING, rating);

        status = db.update(DATABASE_TABLE, args, KEY_PLID + "=" + playlistId,
                null) > 0;

        return status;
    }

    // checks whether a playlist with this name already exists
    public boolean cheackPlaylistName(String name) {
        boolean status = false;

        Cursor c = db.query(true, DATABASE_TABLE, new String[]{KEY_PLID,
            KEY_CREATEDATE, KEY_MODIFYDATE, KEY_NAME, KEY_RANK,
            KEY_RATING, KEY_SHARED, KEY_SYNC}, KEY_NAME + "=?",
                new String[]{String.valueOf(name)}, null, null, null, null);

        // true when at least one playlist has exactly this name; the cursor is closed before
        // returning.
        if (c.getCount() != 0)
            status = true;
        else
            status = false;
        c.close();
        return status;
    }

}
