/*
 * Supplies the intro pages to a ViewPager, one TourScreenFragment per page, with titles and
 * indicator icons picked by position modulo each array's length.
 */
package com.gd.digi.music.play.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.fragment.TourScreenFragment;
import com.gd.digi.music.play.viewpagerindicator.IconPagerAdapter;

public class TourScreenFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
	protected static final String[] CONTENT = new String[] { "Unlimited Music Download", "Searcch By Keyword", "Sharing is caring",  "My Playlist" };
	protected static final int[] ICONS = new int[] { R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3,};
	
	/**
	 * Starts at 3, the icon count, so the fourth title shows only if setCount raises it.
	 */
	private int mCount = ICONS.length;

	public TourScreenFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The modulo lets larger counts reuse icons; position 4 gets ICONS[1].
		return TourScreenFragment.newInstance(ICONS[position % ICONS.length]);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position % CONTENT.length];
	}

	@Override
	public int getIconResId(int index) {
		return ICONS[index % ICONS.length];
	}

	public void setCount(int count) {
		// Counts outside 1 to 10 are ignored, with no refresh.
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
}
