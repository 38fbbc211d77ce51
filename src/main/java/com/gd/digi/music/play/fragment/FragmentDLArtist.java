/*
 * Lists downloaded artists in alphabetical order and opens DownloadedItemUI for the artist tapped.
 * When the view is created, prepareLists reads every downloaded artist through LocalDataHandler,
 * wraps each name and id in a LocalArtist, and sorts them with ArtistComparator. That one list
 * backs LibraryArtistItemAdapter and is also indexed by the click listener, so list positions and
 * mArtistList indices line up. The tapped artist is handed on as a bundle of type, name and id.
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
import com.gd.digi.music.play.adapter.LibraryArtistItemAdapter;
import com.gd.digi.music.play.db.Artist;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.ui.activity.DownloadedItemUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentDLArtist extends Fragment {
    private Context mContext;
    private ListView dlArtistList;

    private List<LocalArtist> mArtistList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dl_artist, null);

        dlArtistList = (ListView) view.findViewById(R.id.dlArtistList);

        // The context must be set before prepareLists runs, because it opens the database with it.
        mContext = getActivity();
        prepareLists();

        dlArtistList.setAdapter(new LibraryArtistItemAdapter(mContext, mArtistList));
        dlArtistList.setOnItemClickListener(listItemListener);
        dlArtistList.setFooterDividersEnabled(true);
        // The empty footer view is added after the adapter, and with footer dividers enabled a
        // divider shows below the last artist.
        dlArtistList.addFooterView(new View(mContext), null, true);

        return view;
    }

    /**
     * List view item오브젝트를 관리하는 데 사용되는 Wrapper Class*/
    public class LocalArtist {
        private String mName;
        private int mId;

        public LocalArtist(String name, int id){
            mName = name;
            mId = id;
        }

        public String getArtist(){
            return mName;
        }

        public int getArtistId() {
            return mId;
        }
    }

    private void prepareLists() {
        // A fresh list is built on each call, so a recreated view rereads the database instead of
        // adding to old entries.
        mArtistList = new ArrayList<>();

        LocalDataHandler handler = new LocalDataHandler(mContext, AMPedApp.DATABASE_NAME);
        ArrayList<Artist> artists = handler.getAllDownloadArtists();

        for (int i=0; i<artists.size(); i++) {
            mArtistList.add(new LocalArtist(artists.get(i).getName(), artists.get(i).getArtistId()));
        }

        // set an artistComparator object on the sort() method.
        Collections.sort(mArtistList, new ArtistComparator());
    }

    // This class contains rules which will be used to sort list items alphabetically.
    private class ArtistComparator implements Comparator<LocalArtist> {

        @Override
        public int compare(LocalArtist a1, LocalArtist a2) {

            // Names are trimmed and compared ignoring case, so " beta" sorts after "Alpha"; the
            // result is then clamped to -1, 0 or 1.
            int pos = a1.getArtist().trim().compareToIgnoreCase(a2.getArtist().trim());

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
            // Position i indexes mArtistList directly, since the list view has no header view to
            // shift positions.
            String tName = mArtistList.get(i).getArtist();
            int tId = mArtistList.get(i).getArtistId();

            Bundle extra = new Bundle();
            // DownloadedItemUI gets the type "ARTIST" under mTYPE, with the artist's name under
            // mNAME and its id under mID.
            extra.putString("mTYPE", "ARTIST");
            extra.putString("mNAME", tName);
            extra.putInt("mID", tId);

            intent.putExtras(extra);

            mContext.startActivity(intent);

        }
    };
}
