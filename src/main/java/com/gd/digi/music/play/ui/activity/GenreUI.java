/*
 * Shows a fixed list of genre groups taken from the string-array resource genre_language and opens
 * SubGenreUI for the tapped entry. obtainContent loads the array, builds the adapter from it and
 * installs the click listener. The same array is kept in mLanguages, so the click handler can read
 * the tapped title by position.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.GenreAdapter;
import com.gd.digi.music.play.db.util.GenreUtil;
import com.gd.digi.music.play.util.DLog;

/**
 * Genre menu controller
 */
public class GenreUI extends CustomActivity {
	private ListView mList;
	private String[] mLanguages;
	private GenreAdapter genreAdapter;
	private GenreUtil genreUtil = new GenreUtil("/com/gd/digi/music/play/GenreMapping.properties");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();		
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_genre_main);
		addNavigationBarToLayout((LinearLayout) findViewById(R.id.genremainlistLayout));
		
		navBar.setNavigationLeftBtnOnClickListener(backListener);
	}

	@Override
	protected void obtainContent() {
		setNavigationText("Genres");
		// Kept in a field because the click listener maps a row position back to its title through
		// this same array.
		mLanguages = getResources().getStringArray(R.array.genre_language);
		mList = (ListView) findViewById(R.id.genrelanguageList);
		genreAdapter = new GenreAdapter(this, mLanguages);
		mList.setAdapter(genreAdapter);
		mList.setOnItemClickListener(new GenreOnItemClickListener());
	}

	private final View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private class GenreOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long arg3) {
			try {
				Intent intent = new Intent(GenreUI.this,
						SubGenreUI.class);
				Bundle bundle = new Bundle();
				// Sends both the row position and its title ("genreTitle") to SubGenreUI; for
				// example, a tap on row 2 sends 2 and mLanguages[2].
				bundle.putInt("position", position);
				bundle.putString("genreTitle", mLanguages[position]);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				// A failure to start the sub-genre screen is logged and the tap is otherwise
				// ignored.
				DLog.e(TAG, e.getMessage());
			}

		}
	}
}
