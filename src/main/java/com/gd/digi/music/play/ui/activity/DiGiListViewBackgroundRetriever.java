package com.gd.digi.music.play.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.gd.digi.music.play.R;

import java.util.Collection;

class DiGiListViewBackgroundRetriever<T> extends AsyncTask<Integer, Void, Collection<T>>  {
	
	private Context context;
	
	/**
	 * the parent of this class, used to refer data to be handled or works to be done
	 */
	private DiGiListView<T> parent;
	
	public void setContext(Context c) {
		this.context = c;
	}
	
	public DiGiListViewBackgroundRetriever(Context context, DiGiListView<T> parent) {
		this.parent = parent;
		this.context = context;
	}

	/**
	 * get the new incoming records from the background
	 * 
	 * @param params
	 *            1 parameters as the page number needed to be requested remote server
	 * @return Collection<T> the new records to add to the list(bind to ListView)
	 */
	@Override
	protected Collection<T> doInBackground(Integer... params) {
		// Only the first parameter is used, as the page number.
		return parent.getProcessedNew(params[0]);
	}

	/**
	 * override the onPostExecute function, the method will be invoked when the
	 * task has been done; an empty or missing result is reported to the user
	 */
	@Override
	protected void onPostExecute(Collection<T> array) {
		Log.d(getClass().getSimpleName(), "array.size=" + (array != null ? array.size() : "null"));
		// A cancelled load reports nothing.
		if(parent != null && parent.isCancel()) return;
		
		// A null result (the request failed) raises the high-traffic alert; an empty one is
		// reported as no record found.
		if(array== null) {
			FailHandler mHandler = new FailHandler(context);
			mHandler.sendMessage(mHandler.obtainMessage());
		}
		else {
			if(array.isEmpty()) {
				Toast.makeText(context, R.string.no_record_found, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * provide convenient method for warning fail download from server
	 */
	private class FailHandler extends Handler {
		
		private Context context;
		
		public FailHandler(Context context) {
			this.context = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This cast assumes the context is an Activity, and the alert is skipped once the
			// Activity is finishing.
			if(!((Activity)context).isFinishing()){
				new AlertDialog.Builder(context)
					.setMessage(R.string.msg_prompt_high_traffic)
					.setPositiveButton(R.string.string_ok, null)
					.show();
			}
		}
		
	}
}
