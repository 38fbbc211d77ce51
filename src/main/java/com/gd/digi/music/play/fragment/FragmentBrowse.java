/*
 * Shows the browse screen: a grid filled by BrowseAdapter whose cells react to raw touch events
 * instead of item clicks. On a press the touched cell switches to highlighted text and the image
 * from BrowseAdapter.getOnItemId, and the activity for that cell starts at once. On release the
 * cell goes back to white text and the image from getOffItemId. Both handlers find the cell the
 * same way, from the touch coordinates through pointToPosition and getChildAt.
 */
package com.gd.digi.music.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.BrowseAdapter;
import com.gd.digi.music.play.ui.activity.FArtistUI;
import com.gd.digi.music.play.ui.activity.FPlaylistUI;
import com.gd.digi.music.play.ui.activity.NAlbumUI;
import com.gd.digi.music.play.ui.activity.PickUI;
import com.gd.digi.music.play.ui.activity.SubGenreUI;
import com.gd.digi.music.play.ui.activity.TopDownloadUI;

public class FragmentBrowse extends Fragment {

    TextView mainTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_layout_browse, container, false);
        // The title view is looked up in the host activity, not in the inflated fragment view, so
        // the activity's layout must contain activity_main_content_title.
        mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
        mainTitle.setText("BROWSE");

        final GridView gridView = (GridView)view.findViewById(R.id.gridview);

        gridView.setAdapter(new BrowseAdapter(view.getContext()));

        // A touch listener, rather than an item click listener, lets a cell change its look on
        // press and change back on release.
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // Get the x and y position of the touch-down event
                    float touchX = event.getX();
                    float touchY = event.getY();

                    // Use the location to identify grid item
                    int gridIndex = gridView.pointToPosition((int) touchX, (int) touchY);
                    // Get the child at gridIndex
                    FrameLayout child = (FrameLayout)gridView.getChildAt(gridIndex);
                    // Touch outside any grid item
                    if (child == null) {
                        // pointToPosition returns -1 when no item lies under the point, and
                        // getChildAt(-1) gives null. Returning true still consumes the press, so a
                        // touch between cells starts nothing.
                        return true;
                    }

                    // getChildAt counts visible children while pointToPosition gives an adapter
                    // position, so the two agree while the grid's first visible item is position
                    // 0.
                    TextView mText = (TextView)child.findViewById(R.id.text);
                    mText.setTextColor(getResources().getColor(R.color.light_yellow));

                    int resId = BrowseAdapter.getOnItemId(gridIndex);

                    ImageView iv = (ImageView)child.findViewById(R.id.picture);
                    iv.setImageResource(resId);

                    // Indices 0 to 5 map to the six target screens, and any other index highlights
                    // the cell but starts nothing. The activity is started on press, before the
                    // finger lifts.
                    switch (gridIndex){
                    case 0:
                        Intent intent0 = new Intent(getActivity(),PickUI.class);
                        startActivity(intent0);
                        break;
                    case 1:
                        Intent intent1 = new Intent(getActivity(),FPlaylistUI.class);
                        startActivity(intent1);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getActivity(),FArtistUI.class);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent3 = new Intent(getActivity(),NAlbumUI.class);
                        startActivity(intent3);
                        break;
                    case 4:
                        Intent intent4 = new Intent(getActivity(),SubGenreUI.class);
                        startActivity(intent4);
                        break;
                    case 5:
                        Intent intent5 = new Intent(getActivity(),TopDownloadUI.class);
                        startActivity(intent5);
                        break;
                    }

                    return true;
                }else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Release repeats the lookup at the release point, so if the finger moved onto
                    // another cell, that cell is the one reset.
                    float touchX = event.getX();
                    float touchY = event.getY();
                    int gridIndex = gridView.pointToPosition((int) touchX, (int) touchY);

                    FrameLayout child = (FrameLayout)gridView.getChildAt(gridIndex);
                    // Touch outside any grid item
                    if (child == null) {
                        return true;
                    }

                    TextView mText = (TextView)child.findViewById(R.id.text);
                    mText.setTextColor(getResources().getColor(R.color.White));

                    int resId = BrowseAdapter.getOffItemId(gridIndex);

                    ImageView iv = (ImageView)child.findViewById(R.id.picture);
                    iv.setImageResource(resId);

                    return true;

                }else{
                    // Other actions, such as moves and cancels, return false so the grid still
                    // handles them.
                    return false;
                }
            }
        });

        return view;
    }

}
