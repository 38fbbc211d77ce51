/*
 * A base for listeners that holds a web-service helper and a context; its add-to-playlist hook is
 * empty unless a subclass overrides it.
 */
package com.gd.digi.music.play.listener;

import android.content.Context;

import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

public class BaseListenser {
	protected GlobalWS globalWS = new GlobalWS();

	private Context context;

	public BaseListenser(final Context context) {
		this.context = context;
	}

	protected void addToPlayList(final ItemInfo itemInfo) {

	}
}
