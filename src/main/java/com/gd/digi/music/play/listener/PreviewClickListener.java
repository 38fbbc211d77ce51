/*
 * Stops the app-wide preview player when it is playing the item this listener was built with. A
 * listener made with the adapter constructor binds no item and never stops anything. Both
 * constructors create a database handler from the given context.
 */
package com.gd.digi.music.play.listener;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.ws.object.ItemInfo;

public class PreviewClickListener implements View.OnClickListener{

    private LocalDataHandler ldh = null;
    private Context context;
    private BaseAdapter adapter;
    private ItemInfo itemInfo;
    private int position;

    public PreviewClickListener(Context context, BaseAdapter adapter){
        this.context = context;
        this.ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
        this.adapter = adapter;
    }

    public PreviewClickListener(Context context, ItemInfo itemInfo ){
        this.context = context;
        this.ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
        this.itemInfo = itemInfo;
    }


    @Override
    public void onClick(View v) {

        // itemInfo is set only by the ItemInfo constructor; with the adapter constructor no item is
        // bound, so nothing is stopped.
        if (itemInfo != null && AMPedApp.prelistenPlayer != null && AMPedApp.prelistenPlayer.isPlaying() && AMPedApp.prelistenPlayer.getItemId() == itemInfo.getItemID()) {
            // Only the preview player is stopped; the track player is not resumed here.
            AMPedApp.prelistenPlayer.stop();
        }

    }

}
