/*
 * Shows the fragment_search layout, inflated without a parent container, and adds no listeners,
 * state or data loading of its own.
 */
package com.gd.digi.music.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gd.digi.music.play.R;

public class FragmentSearch extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_search,null);
	}
}
