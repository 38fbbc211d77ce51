package com.gd.digi.music.play.viewpagerindicator;

/**
 * A pager adapter that also gives an icon for each page.
 */
public interface IconPagerAdapter {

	/**
	 * The icon resource for the page at index, from 0 to getCount() - 1.
	 */
	int getIconResId(int index);

	int getCount();
}
