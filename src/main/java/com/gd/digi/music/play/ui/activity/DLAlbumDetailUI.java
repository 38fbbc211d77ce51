/*
 * Empty activity that runs CustomActivity's setup and the create-then-obtain order, but builds no
 * layout and loads no content.
 */
package com.gd.digi.music.play.ui.activity;

import android.os.Bundle;

public class DLAlbumDetailUI extends CustomActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void obtainContent() {

	}

	@Override
	protected void createPageLayout() {

	}

}
