/*
 * Calls AMPedListView.getProcessedNew off the UI thread, then reports the result on the UI thread:
 * a null result shows an alert dialog and an empty one shows a toast. Subclasses override
 * onPostExecute and call super first, as AMPedListView does before it stores the result.
 */
package com.gd.digi.music.play.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.gd.digi.music.play.R;

import java.util.Collection;

class AMPedListViewBackgroundRetriever<T> extends AsyncTask<Integer, Void, Collection<T>> {
	private AMPedListView<T> parent;
	private Context context;

	public AMPedListViewBackgroundRetriever(Context context, AMPedListView<T> parent) {
		this.parent = parent;
		this.context = context;
	}

	@Override
	protected Collection<T> doInBackground(Integer... args) {
		// Only the first execute argument is used, so callers must pass at least one integer.
		return parent.getProcessedNew(args[0]);
	}

	@Override
	protected void onPostExecute(Collection<T> array) {
		Log.d(getClass().getSimpleName(), "array.size="
				+ (array != null ? array.size() : "null"));

		if (array == null) {
			Log.w(getClass().getSimpleName(), "No record");
			new AlertDialog.Builder(context).setTitle("")
					.setMessage("High Traffic")
					.setPositiveButton(R.string.string_ok, null).show();
		} else if (array.isEmpty()) {
			Log.w(getClass().getSimpleName(), "Showing warning msg");
			Toast.makeText(context, "No records found.", Toast.LENGTH_SHORT).show();
		}
	}
}
