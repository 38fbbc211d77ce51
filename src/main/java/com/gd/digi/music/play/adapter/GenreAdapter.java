package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.digi.music.play.R;

/**
 * List adapter showing genre names
 */
public class GenreAdapter extends BaseAdapter {

    /**
     * Inflater is kept from the constructor's context; setContext does not change it.
     */
    private LayoutInflater mInflater;
    String[] genreNames;
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * The array is held by reference, not copied; a null array makes getCount throw.
     */
    public GenreAdapter(Context context, String[] genreNames) {
        // Cache the LayoutInflate to avoid asking for a new one each time.
        mInflater = LayoutInflater.from(context);

        this.genreNames = genreNames;
    }

    public int getCount() {
        return genreNames.length;
    }

    /**
     * Returns the position itself rather than the genre name, so callers get the name from genreNames.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
    }

    /**
     * set view element
     * get view item in the listview
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView = mInflater.inflate(R.layout.genre_list_item, null);
        holder.tv = (TextView) rowView.findViewById(R.id.genreTitle);
        // set the text view
        holder.tv.setText(genreNames[position]);

        // return the generated view
        return rowView;
    }
}
