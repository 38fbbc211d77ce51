/*
 * Lists downloaded albums in alphabetical order and opens DownloadedItemUI for the album tapped.
 * When the view is created, prepareLists reads every downloaded album through LocalDataHandler,
 * wraps each name and id in a LocalAlbum, and sorts them with AlbumComparator. That one list backs
 * LibraryAlbumItemAdapter and is also indexed by the click listener, so list positions and
 * mAlbumList indices line up. The tapped album is handed on as a bundle of type, name and id.
 */
package com.gd.digi.music.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.LibraryAlbumItemAdapter;
import com.gd.digi.music.play.db.Album;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.ui.activity.DownloadedItemUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentDLAlbum extends Fragment{
    private Context mContext;
    private ListView dlAlbumList;

    private List<LocalAlbum> mAlbumList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dl_album, null);

        dlAlbumList = (ListView) view.findViewById(R.id.dlAlbumList);

        // The context must be set before prepareLists runs, because it opens the database with it.
        mContext = getActivity();
        prepareLists();

        dlAlbumList.setAdapter(new LibraryAlbumItemAdapter(mContext, mAlbumList));
        dlAlbumList.setOnItemClickListener(listItemListener);
        dlAlbumList.setFooterDividersEnabled(true);
        // The empty footer view is added after the adapter, and with footer dividers enabled a
        // divider shows below the last album.
        dlAlbumList.addFooterView(new View(mContext), null, true);

        return view;
    }

    /**
     * List view item오브젝트를 관리하는 데 사용되는 Wrapper Class*/
    public class LocalAlbum{
        private String mName;
        private int mId;

        public LocalAlbum(String name, int id){
            mName = name;
            mId = id;
        }

        public String getAlbum() {
            return mName;
        }

        public int getAlbumId() {
            return mId;
        }
    }

    private void prepareLists() {
        // A fresh list is built on each call, so a recreated view rereads the database instead of
        // adding to old entries.
        mAlbumList = new ArrayList<>();

        LocalDataHandler handler = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);
        ArrayList<Album> albums = handler.getAllDownloadAlbums();

        for (int i=0; i<albums.size(); i++) {
            mAlbumList.add(new LocalAlbum(albums.get(i).getName(), albums.get(i).getAlbumId()));
        }

        // set an albumComparator object on the sort() method.
        Collections.sort(mAlbumList, new AlbumComparator());
    }

    // This class contains rules which will be used to sort list items alphabetically.
    private class AlbumComparator implements Comparator<LocalAlbum> {

        @Override
        public int compare(LocalAlbum a1, LocalAlbum a2) {

            // Names are trimmed and compared ignoring case, so " beta" sorts after "Alpha"; the
            // result is then clamped to -1, 0 or 1.
            int pos = a1.getAlbum().trim().compareToIgnoreCase(a2.getAlbum().trim());

            if (pos > 0) {
                return 1;
            } else if (pos == 0) {
                return 0;
            } else {
                 return -1;
            }
        }
    }

    private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            Intent intent = new Intent(mContext, DownloadedItemUI.class);
            // Position i indexes mAlbumList directly, since the list view has no header view to
            // shift positions.
            String tName = mAlbumList.get(i).getAlbum();
            int tId = mAlbumList.get(i).getAlbumId();

            Bundle extra = new Bundle();
            // DownloadedItemUI gets the type "ALBUM" under mTYPE, with the album's name under
            // mNAME and its id under mID.
            extra.putString("mTYPE", "ALBUM");
            extra.putString("mNAME", tName);
            extra.putInt("mID", tId);
            intent.putExtras(extra);

            mContext.startActivity(intent);

        }
    };
}
