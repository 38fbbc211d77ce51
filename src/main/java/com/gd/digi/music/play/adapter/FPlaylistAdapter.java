package com.gd.digi.music.play.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.R;
import com.gd.digi.music.play.ws.object.CategoryInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Row adapter over a list of CategoryInfo, showing one title per row; the list is built once and
 * later lists are appended to it.
 */
public class FPlaylistAdapter extends CustomBaseAdapter implements DiGiListViewAdapter<CategoryInfo>{

    private final LayoutInflater inflater;
    private List<CategoryInfo> categoryInfos;
    private LayoutInflater mInflater;
    private Handler notificationHandler;
    private Resources resources;
    private Context context;
    private String TAG = this.getClass().getName();


    public FPlaylistAdapter(Context c, List<CategoryInfo> ci) {
        inflater = LayoutInflater.from(c);
        if (c != null) resources = c.getResources();
        setup(c, ci, null);
    }    

    public void setContext(Context context) {
		this.context = context;
	}
    
    private void setup(Context c, 
			List<CategoryInfo> categories, 
			final BaseAdapter notifyAdapter) {
		// Handler bound to the constructing thread's looper, so posted messages refresh the list
		// on that thread; with no notifyAdapter given it refreshes this adapter itself.
		notificationHandler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				if (notifyAdapter != null)
					notifyAdapter.notifyDataSetChanged();
				else
					notifyDataSetChanged();
			}
		};
		// Runs after the handler exists; on the first call categoryInfos is null, so the passed
		// list is copied into a new ArrayList, or an empty one when ci is null.
		replaceList(categories);
    }
    
    
    /**
     * Never null once constructed, because setup always leaves a list in place.
     */
    public int getCount() {
        return categoryInfos.size();
    }

    /**
     * Rows are recycled: a fresh row gets a new holder, and a recycled row takes the holder stored
     * in its tag by an earlier call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        CategoryViewHolder holder = new CategoryViewHolder();

        // When convertView is not null, we can reuse it directly, there is no need
        // to reinflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_category_info_item, null);

            // Creates a ViewHolder and stores a reference to the child view
            // we want to bind data to.
            holder = new CategoryViewHolder();

            
            holder.title = (TextView) convertView.findViewById(R.id.catTitle);
            
        } else {
            // Get the ViewHolder back to get fast access to the TextView.
            holder = (CategoryViewHolder) convertView.getTag();
        }

        
        // Bind the data efficiently with the holder.
        CategoryInfo ci = categoryInfos.get(position);
       
        // The name is set after the alternative name, so when both are present the name wins; when
        // both are null, a recycled row keeps its previous text.
        if(ci != null){
            if(ci.getAltName() != null) holder.title.setText(ci.getAltName());
            if(ci.getName() != null) holder.title.setText(ci.getName());
        }
        
        // Stored on every call so that a later pass over this recycled view finds its holder.
        convertView.setTag(holder);
        
        return convertView;
    }

    
    
    /**
     * Appends rather than replaces: items in cal are added after the current ones, null cal adds
     * nothing, and duplicates are kept. Both branches below do the same thing.
     */
    public void replaceList(Collection<CategoryInfo> cal) {
    	if (categoryInfos == null) {
        	categoryInfos = (cal != null) ?
        			new ArrayList<CategoryInfo>(cal) : new ArrayList<CategoryInfo>();
        } 
        else {
            if (categoryInfos.size() <= 0 && cal != null) categoryInfos.addAll(cal);
            else if (cal != null) categoryInfos.addAll(cal);
        }
    	
    	 notifyDataSetChanged();
    }
    
    
    /**
     * Returns the live backing list, not a copy; changes to it show in the adapter only after
     * notifyDataSetChanged.
     */
    public Collection<CategoryInfo> getList() {
    	return categoryInfos;
    }

    @SuppressWarnings("rawtypes")
	@Override
    public void cleanUpAdapter() {
    	super.cleanUpAdapter();
    	
    	notifyDataSetChanged();
    }
    
    
    private class CategoryViewHolder {
    	TextView title;
    	TextView trackInfo;
        ImageView albumIcon;
        ImageView rating_icon;
    }
}
