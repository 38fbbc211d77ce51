/*
 * Creates a tour page through newInstance, which stores the image resource id in the fragment's
 * arguments. onCreateView reads the id back and shows the image scaled to fit. Arguments survive
 * the system re-creating the fragment.
 */
package com.gd.digi.music.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the tour: a full-page image.
 */
public class TourScreenFragment extends Fragment {

	private static final String KEY_IMAGE = "imageResId";

	public static TourScreenFragment newInstance(int imageResId) {
		TourScreenFragment fragment = new TourScreenFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_IMAGE, imageResId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView image = new ImageView(getActivity());
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Precondition: the fragment must come from newInstance; otherwise getArguments() is null
		// here.
		image.setImageResource(getArguments().getInt(KEY_IMAGE));
		return image;
	}
}
