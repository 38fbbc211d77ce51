package com.gd.digi.music.play;

/**
 * The catalogue language chosen in the settings, with the artist region codes its store queries
 * ask for.
 */
public enum Language {
	ENGLISH("EN"),
	MALAY("MY", "ID"),
	CHINESE("CN", "HK", "TW"),
	TAMIL_HINDI("IN"),
	INDIES("KR", "JP", "TH");

	private final String[] artistRegionCodes;

	/**
	 * Varargs, so a constant may list one or several codes. The getter hands out this same array,
	 * not a copy.
	 */
	Language(String... artistRegionCodes) {
		this.artistRegionCodes = artistRegionCodes;
	}

	public String[] getArtistRegionCodes() {
		return artistRegionCodes;
	}
}
