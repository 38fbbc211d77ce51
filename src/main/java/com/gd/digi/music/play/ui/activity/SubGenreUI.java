/*
 * Shows a genre list for one language and lets the user drill down. The language index comes from
 * the "position" extra or the stored language, and the parent row from "genrePosition", which is
 * -1 at the top level. findGenreMenu picks the string array for that pair. A tap builds a key from
 * the positions and looks it up in GenreUtil. Mapped keys open GenreDetailUI; unmapped ones open
 * another SubGenreUI one level down, passing the positions on. An analytics screen view named
 * "Genres" is sent on creation.
 */
package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gd.digi.music.play.Language;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.GenreAdapter;
import com.gd.digi.music.play.db.util.GenreUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.List;

public class SubGenreUI extends CustomActivity {
	private ListView mList;
	private String[] mGenre;
	private GenreAdapter genreAdapter;
	private EasyTracker easyTracker = null;
	/**
	 * The mapping from position keys to genre keys is loaded from this properties resource.
	 */
	private GenreUtil genreUtil = new GenreUtil("/com/gd/digi/music/play/GenreMapping.properties");
	private final View.OnClickListener backListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			// Back just finishes, returning to the previous level.
			SubGenreUI.this.finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
		
		// Google analytics
		easyTracker = EasyTracker.getInstance(this);
		easyTracker.set("&cd", "Genres");
		easyTracker.send(MapBuilder.createAppView().build());
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	protected void createPageLayout() {
		setContentView( R.layout.activity_layout_genre_main);
		LinearLayout mainlistLayout = (LinearLayout) this.findViewById( R.id.genremainlistLayout);
		//navigation bar
		addNavigationBarToLayout( mainlistLayout);
	
		navBar.setNavigationLeftBtnOnClickListener( backListener);
			
		setNavigationText( "Genres");
	}
	
	/**
	 * Maps the stored language to a display name; a language outside these five gives an empty
	 * string.
	 */
	private String getGenreName() {
		Language lang = SharedPreferenceUtil.getLanguage();
		String genreName = "";
		if(lang.equals(Language.ENGLISH)) {
			genreName = "English";
		} else if(lang.equals(Language.MALAY)) {
			genreName = "Malay";
		} else if(lang.equals(Language.CHINESE)) {
			genreName = "Chinese";
		} else if(lang.equals(Language.TAMIL_HINDI)) {
			genreName = "Indian";
		} else if(lang.equals(Language.INDIES)) {
			genreName = "Other Languages";
		}
		
		return genreName;
	}

	/**
	 * Unmatched languages fall back to 0, English. findGenreMenu reads this number back through
	 * Language.values(), so the numbering must match the enum's declaration order.
	 */
	private int getLanguagePosition() {
		Language lang = SharedPreferenceUtil.getLanguage();
		int languagePosition = 0;
		if(lang.equals(Language.ENGLISH)) {
			languagePosition = 0;
		} else if(lang.equals(Language.MALAY)) {
			languagePosition = 1;
		} else if(lang.equals(Language.CHINESE)) {
			languagePosition = 2;
		} else if(lang.equals(Language.TAMIL_HINDI)) {
			languagePosition = 3;
		} else if(lang.equals(Language.INDIES)) {
			languagePosition = 4;
		}
		
		return languagePosition;
	}
	
	@Override
	protected void obtainContent() {
		Bundle bundle = getIntent().getExtras();
		
		// A missing extras bundle is replaced by an empty one, so the defaults below apply.
		if(bundle == null)
			bundle = new Bundle();
		
		final int languagePosition = bundle.getInt("position", getLanguagePosition());
		// -1 marks the top level of a language.
		final int genrePosition = bundle.getInt("genrePosition", -1);
		mList = (ListView) findViewById(R.id.genrelanguageList);
		mGenre = findGenreMenu(languagePosition, genrePosition);
		genreAdapter = new GenreAdapter( SubGenreUI.this, mGenre);
		mList.setAdapter( genreAdapter);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View item, int position, long id) {
				Intent intent = null;
		    	// Example: Malay (1) at the top level, row 0 gives "1-0"; one level down under
		    	// parent 0, row 2 gives "1-0-2".
		    	String genreKey = (genrePosition < 0 ? (languagePosition + "-" + position ):(languagePosition + "-" + genrePosition + "-" + position));
		    	// A null result is handled the same as an empty list below.
		    	List<String> genreSupport = genreUtil.findGenreKeys(genreKey);
		    	
		    	// no mapped genre keys: open the next sub-genre level
		    	if(genreSupport == null || genreSupport.isEmpty()) {
		    		Log.i(this.getClass().getSimpleName(), "Next level");
		    		intent = new Intent(SubGenreUI.this, SubGenreUI.class);
		    		Bundle bundle = new Bundle();
		    		// The language and the top-level row are passed on, so a deeper level keeps the
		    		// same list and keys.
		    		bundle.putInt("position", languagePosition);
		    		bundle.putInt("genrePosition", genrePosition < 0 ? position : genrePosition);
		    		// The tapped row's text becomes the title of the next screen.
		    		bundle.putString("genreTitle", mGenre[position]);
			   		intent.putExtras(bundle);
		    		 } else {
			    	intent = new Intent(SubGenreUI.this, GenreDetailUI.class);
			    	Bundle bundle = new Bundle();
			    	// Only the key is passed to the detail screen, not the language or positions.
			    	bundle.putString("genreKey", genreKey);
			    	bundle.putString("genreTitle", mGenre[position]);
			   		intent.putExtras(bundle);
			    }
			    
				startActivity( intent);
			}
		});
	}
	
	/**
	 * The list is chosen by language (position, numbered as in getLanguagePosition) and parent row.
	 * English has one level only.
	 */
	private String[] findGenreMenu(int position, int genrePosition) {
		// A position outside Language.values() throws here. A language matching none of the
		// branches leaves the result null.
		Language lang = Language.values()[position];
		String[] listGenre = null;
		if(lang.equals(Language.ENGLISH)) {
			// English ignores genrePosition, so it always shows the same list.
			listGenre = getResources().getStringArray(R.array.genre_english);
		} else if(lang.equals(Language.MALAY)) {
			// Parent rows 0 and 1 have their own lists; -1 and any other row give the top-level
			// Malay list.
			switch (genrePosition) {
				case 0:
					listGenre = getResources().getStringArray(R.array.genre_malay_malaysia);
					break;
				case 1:
					listGenre = getResources().getStringArray(R.array.genre_malay_indonesia);
					break;
				default:
					listGenre = getResources().getStringArray(R.array.genre_malay);
					break;
			}
		} else if(lang.equals(Language.CHINESE)) {
			switch (genrePosition) {
				case 0:
					listGenre = getResources().getStringArray(R.array.genre_chinese_mandarin);
					break;
				case 1:
					listGenre = getResources().getStringArray(R.array.genre_chinese_cantonese);
					break;
				default:
					listGenre = getResources().getStringArray(R.array.genre_chinese);
					break;
			}
			
		} else if(lang.equals(Language.TAMIL_HINDI)) {
			switch (genrePosition) {
				case 0:
					listGenre = getResources().getStringArray(R.array.genre_indian_hindi);
					break;
				case 1:
					listGenre = getResources().getStringArray(R.array.genre_indian_tamil);
					break;
				default:
					listGenre = getResources().getStringArray(R.array.genre_indian);
					break;
			}
			
		} else if(lang.equals(Language.INDIES)) {
			// Only parent rows 0, 1, 2 and 7 have their own lists; every other value, including
			// -1, gives the top-level list.
			switch (genrePosition) {
			case 0:
				listGenre = getResources().getStringArray(R.array.genre_otherslanguage_korean);
				break;
			case 1:
				listGenre = getResources().getStringArray(R.array.genre_otherslanguage_japanese);
				break;
			case 2:
				listGenre = getResources().getStringArray(R.array.genre_otherslanguage_thai);
				break;
			case 7:
				listGenre = getResources().getStringArray(R.array.genre_indies);
				break;
			default:
				listGenre = getResources().getStringArray(R.array.genre_otherslanguage);
				break;
			}
		}
		
		return listGenre;
	}
}
