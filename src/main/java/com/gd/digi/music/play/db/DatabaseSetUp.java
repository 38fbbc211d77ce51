package com.gd.digi.music.play.db;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies a bundled raw resource into the app database path on first run only; an existing file is
 * never overwritten.
 */
public class DatabaseSetUp {

	private Context ctx = null;
	private String dbName;

	public DatabaseSetUp(Context ctx, String dbname) {
		this.ctx = ctx;
		this.dbName = dbname;
	}

	// create db file
	public void openDatabase(int id) {
		try {
			// The directory can be found in DDMS
			File dbFile = ctx.getDatabasePath(dbName);
			boolean fileExists = dbFile.exists();
			Log.d(this.getClass().getSimpleName(), "File exists=" + fileExists);

			// Copying starts only when the file is missing; a copy that fails midway is removed, so
			// the next run copies again.
			if (!fileExists) {
				Log.d(this.getClass().getSimpleName(), "Creating default DB");
				dbFile.getParentFile().mkdirs();
				dbFile.createNewFile();
				// open raw db file
				InputStream is = ctx.getResources().openRawResource(id);
					
				FileOutputStream fos = new FileOutputStream(dbFile);
				
				// read data from db into buffer
				byte[] buffer = new byte[8192];
				int count = 0;
				// 寫buffer到db檔
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}

		} catch (IOException e) {
			// Errors are logged and swallowed; the partly written file is removed.
			Log.w("IOException", "read Database file error", e);
			ctx.getDatabasePath(dbName).delete();
		} catch (IllegalStateException ise) {
			// 若讀取db檔時發生異常，則以空db跑程式

			Log.w("IllegalStateException", "open Database error");
		} catch (Exception e) {

			Log.w("Database", "open Database error");
		}
	}

}
