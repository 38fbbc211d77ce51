/*
 * Handles a tap on a row's delete control. A logged-in user is asked to confirm, and the item's
 * local record is then deleted on an AsyncTask. onClick resolves the group row and reads the item
 * id from a LibraryRecord or ItemInfo into fields. The dialog and the task read those same fields
 * later, so their values belong to the most recent tap. After a successful delete, the row is
 * removed from itemList only for LibraryRecord items; the adapter is refreshed either way and a
 * toast reports the result.
 */
package com.gd.digi.music.play.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.ws.PlaylistItemWS;
import com.gd.digi.music.play.ws.object.ItemInfo;

import java.util.List;

public class ItemDeleteListener<T> extends ItemChildOnClickListener<T> {

    private String TAG = "ItemLikedListener";
    Context mContext;
    /**
     * The fields below are written by onClick and read later by the confirm button and the delete
     * task.
     */
    LibraryRecord mLibraryRecord;
    ItemInfo mItemInfo;
    LocalDataHandler ldh;
    int itemId;
    String trackName;
    int groupPosition;

    private FragmentManager fm;

    PlaylistItemWS plws = new PlaylistItemWS();

    public ItemDeleteListener(List<T> itemList, BaseExpandableListAdapter adapter, ViewGroup viewGroup,
            FragmentManager fm) {
        super(itemList, adapter, viewGroup);

        this.fm = fm;
    }

    public void onClick(View view) {
        super.onClick(view);

        if (!AMPedApp.isSuccessLogin) {
            Toast.makeText(view.getContext(), "Please login", Toast.LENGTH_SHORT).show();
            return;
        }

        // A missing or null tag gives -1, which falls back to the first row.
        int groupPos = getGroupPositionByViewTag(view);

        if(groupPos<0){
            groupPosition = 0;
        }else{
            groupPosition = groupPos;
        }
        
        mContext = view.getContext();

        DLog.e(TAG, "ItemDeleteListener " + groupPosition);

        // A new database handler is made on each tap and reused by the delete task.
        ldh = new LocalDataHandler(view.getContext(), AMPedApp.DATABASE_NAME);

        if (itemList != null && itemList.size() > 0) {
            Object dataItem = itemList.get(groupPosition);

            if (dataItem != null && dataItem instanceof LibraryRecord) {
                mLibraryRecord = (LibraryRecord) dataItem;
                itemId = (int) mLibraryRecord.getItemId();
                
                confirmDeleteAlertDialog(mLibraryRecord.getTrack()).show();
                
            }

            if (dataItem != null && dataItem instanceof ItemInfo) {
                mItemInfo = (ItemInfo) dataItem;
                itemId = mItemInfo.getItemID();
                
                // The dialog needs a non-null first data entry; an empty data list makes get(0)
                // throw.
                if(mItemInfo.getDataInfoCol()!=null&&mItemInfo.getDataInfoCol().get(0)!=null){
                    confirmDeleteAlertDialog(mItemInfo.getDataInfoCol().get(0).getName()).show();
                }
            }

        }

    }

    /**
     * trackName only fills the message. The Yes button reads the itemId field when pressed, not
     * the value it had when the dialog was built.
     */
    private AlertDialog confirmDeleteAlertDialog(String trackName) {
        return new AlertDialog.Builder(mContext)
                .setTitle("Delete Track")
                .setMessage("Are you sure want to delete \"" + trackName + "\"")
                .setPositiveButton(R.string.string_yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteItemAsync(itemId);
                    }
                }).setNeutralButton(R.string.string_cancel, null).create();
    }

    /**
     * The parameter fixes the id for this task; groupPosition is still read from the field after
     * the delete.
     */
    private void deleteItemAsync(final int itemId) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The local delete runs off the main thread; the result decides the toast.
                return ldh.deleteItemById(itemId, false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // The row at groupPosition is fetched again. Only LibraryRecord rows are
                    // removed, and ItemInfo rows stay in the list.
                    Object dataItem = itemList.get(groupPosition);

                    if (dataItem != null && dataItem instanceof LibraryRecord) {
                        itemList.remove(groupPosition);
                    }
                    
                    adapterNotifyDataSetChanged();
                    
                    Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

}
