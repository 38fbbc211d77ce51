/*
 * Handles taps on playlist track rows. When the tapped item is already downloaded, it opens
 * PlayerUI with the IDs of the downloaded items from the list it was given and the tapped item's
 * index among them; a tap on an item that is not downloaded does nothing. A separate private
 * routine fetches a preview location off the main thread, downloads it into the prelisten cache
 * folder and plays it through the app-wide prelisten player, pausing and later resuming the
 * app-wide track player. Both paths read the itemId field set by the last click, and the preview
 * path shares its download manager and players through static AMPedApp fields.
 */
package com.gd.digi.music.play.listener;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.ui.activity.PlayerUI;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.DownloadUtil;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.PlayerUtil;
import com.gd.digi.music.play.ws.GlobalWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class PlaylistDetailItemOnClickListener implements AdapterView.OnItemClickListener {

    private boolean directToPlayer = true;
    int itemId;
    LocalDataHandler ldh = null;
    LibraryRecord mLibraryRecord;
    Context mContext;
    private FragmentManager fm;
    /**
     * Must hold the same items in the same order as the adapter, because onItemClick indexes it
     * with the adapter position; with the default empty list a downloaded tap sends an empty LIST
     * and index 0.
     */
    private List<ItemInfo> itemInfolist = new ArrayList<ItemInfo>();
    private GlobalWS globalWS = new GlobalWS();
    private String TAG = this.getClass().getName();

    public PlaylistDetailItemOnClickListener() {

    }

    public PlaylistDetailItemOnClickListener(List<ItemInfo> itemInfolist) {

        this.itemInfolist = itemInfolist;

    }

    public PlaylistDetailItemOnClickListener(boolean directToPlayer) {
        this.directToPlayer = directToPlayer;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View v, int position, long id) {

        // A new database handler is built on every click from the tapped row's context.
        ldh = new LocalDataHandler(v.getContext(), AMPedApp.DATABASE_NAME);
        mContext = parent.getContext();
        // When the tapped entry is null or not an ItemInfo, itemId keeps its previous value, which
        // is 0 before any click.
        Object item = parent.getItemAtPosition(position);
        if (item != null) {
            if (item instanceof ItemInfo) {
                itemId = ((ItemInfo) item).getItemID();
            }
        }

        // There is no else branch, so taps on items that are not downloaded are ignored.
        if (ldh.hasDownloaded(itemId)) {
            Intent intent = new Intent(mContext, PlayerUI.class);
            ArrayList<Integer> idList = new ArrayList<Integer>();
            // Filters the full list down to downloaded items and keeps their order; for example,
            // items 5, 7 and 9 with only 5 and 9 downloaded give idList [5, 9].
            for (ItemInfo itemInfo : itemInfolist) {
                if (ldh.hasDownloaded(itemInfo.getItemID()))
                    idList.add(itemInfo.getItemID());
            }

            // index of the clicked item within the downloaded-only list
            int realPos = 0;
            for (int i = 0; i < idList.size(); i++) {
                // Continuing the example, tapping position 2 (item 9) gives realPos 1; if the ID
                // is not found, realPos stays 0.
                if(idList.get(i) == itemInfolist.get(position).getItemID()){
                    realPos = i;
                    break;
                }
            }
            Bundle b = new Bundle();
            b.putIntegerArrayList("LIST", idList);
            // The ITEMID key carries the index into LIST, not an item ID.
            b.putInt("ITEMID", realPos);
            b.putString("TYPE", "ALBUM");
            intent.putExtras(b);
            mContext.startActivity(intent);
        }
    }

    private void getPreviewPath() {
        // The web-service call runs in doInBackground off the UI thread, and onPostExecute runs
        // back on the UI thread to start the download.
        AsyncTask<Void, Void, String> previewPathTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... arg0) {
                DLog.e(TAG, "preparePlaylistAsync");
                return globalWS.getPreListen(itemId);
            }

            @Override
            protected void onPostExecute(final String result) {
                DLog.e("getPreviewPath", result);
                // When FunctionUtil.isSet rejects the result, nothing further happens and no
                // message is shown.
                if (FunctionUtil.isSet(result)) {
                    // Replaces the shared download manager with a fresh one for this item, so the
                    // listeners below belong only to this download.
                    AMPedApp.prelistenDLManager = new DownloadUtil();
                    AMPedApp.prelistenDLManager.setDownloadItemId(itemId);
                    AMPedApp.prelistenDLManager.setOnDownloadCompleteListener(new DownloadUtil.OnDownloadCompleteListener() {
                        @Override
                        public void onDownloadComplete() {

                            // Resets the manager's item ID to -1 once the file is ready; the error
                            // listener does the same.
                            AMPedApp.prelistenDLManager.setDownloadItemId(-1);

                            // A playing preview is stopped and dropped before the new one is
                            // created, but the track player is only stopped and kept.
                            if (AMPedApp.prelistenPlayer != null && AMPedApp.prelistenPlayer.isPlaying()) {
                                AMPedApp.prelistenPlayer.stop();
                                AMPedApp.prelistenPlayer = null;
                            }

                            if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPlaying()) {
                                AMPedApp.trackPlayer.stop();
                            }


                            AMPedApp.prelistenPlayer = new PlayerUtil();
                            // This path must match the target passed to downloadThreaded below,
                            // because playback reads the file that the download wrote.
                            File localFile = new File(Config.getCacheFolderPrelisten() + itemId + ".mp3");
                            FileInputStream fis;
                            try {
                                try {
                                    fis = new FileInputStream(localFile);
                                    AMPedApp.prelistenPlayer.setDataSource(fis.getFD());
                                    AMPedApp.prelistenPlayer.prepare();
                                    AMPedApp.prelistenPlayer.setPlayedItemID(itemId);
                                    // When the preview ends, the track player resumes only if it
                                    // was flagged as paused by a preview, and that flag is cleared
                                    // first.
                                    AMPedApp.prelistenPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            mp.stop();
                                            if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()) {
                                                AMPedApp.trackPlayer.setPauseByPrelisten(false);
                                                AMPedApp.trackPlayer.start();
                                            }

                                        }
                                    });
                                    AMPedApp.prelistenPlayer.start();
                                } catch (Exception e) {
                                    // Any failure while opening, preparing or starting the file is
                                    // printed, and no preview plays.
                                    e.printStackTrace();
                                }
                            } catch (Throwable e1) {
                                throw e1;
                            }
                        }
                    });

                    AMPedApp.prelistenDLManager.setOnDownloadErrorListener(new DownloadUtil.OnDownloadErrorListener() {
                        @Override
                        public void onDownloadError(Exception e) {
                            AMPedApp.prelistenDLManager.setDownloadItemId(-1);
                            String text = mContext.getResources().getText(R.string.prelisten_fail_msg01) + " " +
                                    mContext.getResources().getText(R.string.prelisten_fail_msg02);

                            // A failed download resumes the track player the same way a finished
                            // preview does.
                            if (AMPedApp.trackPlayer != null && AMPedApp.trackPlayer.isPauseByPrelisten()) {
                                AMPedApp.trackPlayer.setPauseByPrelisten(false);
                                AMPedApp.trackPlayer.start();
                            }
                        }
                    });

                    // Starts the download from the fetched preview location into a cache file
                    // named after the item, such as 42.mp3 for item 42; the listeners above fire
                    // when it finishes or fails.
                    AMPedApp.prelistenDLManager.downloadThreaded(result, Config.getCacheFolderPrelisten() + itemId + ".mp3");

                }
            }
        };
        previewPathTask.execute();

    }
}
