/*
 * Looks up a genre key in a properties resource that is loaded from the classpath on every call,
 * and returns the pipe-separated values stored under that key as a new list.
 */
package com.gd.digi.music.play.db.util;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class GenreUtil{
	
	private String propLocation;
	
	public GenreUtil(String loc){
		propLocation = loc;
	}
	
	public List<String> findGenreKeys(String check) {
		
		Log.i(getClass().getSimpleName(), "Check key " + check );
		
		List<String> genreKeys = null;
		Properties prop = new Properties();
		InputStream is = getClass().getResourceAsStream(propLocation);
		String[] values = null;
		try {
			prop.load(is);

			// A value of "rock|pop" yields [rock, pop]. A missing key leaves values null, so the
			// method returns null rather than an empty list.
			String mapping = prop.getProperty(check);
			if (mapping != null) {
				values = mapping.split("\\|");
			}
			
		} catch (IOException e) {
			Log.e(getClass().getSimpleName(), "Cannot read genre mapping", e);
			// A read failure is logged and rethrown unchecked, so callers never see an
			// IOException.
			throw new RuntimeException("Cannot read genre mapping", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}

		if (values != null) {
			genreKeys = new ArrayList<String>(Arrays.asList(values));
		}
		
		Log.d(getClass().getSimpleName(), "genreList=" + genreKeys);
		
		return genreKeys;
	}	
	
}
