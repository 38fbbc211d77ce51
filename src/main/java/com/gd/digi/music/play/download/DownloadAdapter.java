/*
 * Shows the shared download list in a list view and turns download callbacks into screen updates.
 * The DownloadListener methods may be called from download worker threads, so each one only posts
 * a Message to the Handler. handleMessage logs or shows a toast for that message type, then
 * redraws every row from DownloadQueue.getList(). Each row shows the title, the first artist and a
 * percent parsed from the Music's percent string. Its delete icon cancels that song through the
 * application-wide queue.
 */
package com.gd.digi.music.play.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;

public class DownloadAdapter extends BaseAdapter implements DownloadListener {

	/**
	 * Message codes sent in msg.what; the values must stay distinct because handleMessage switches
	 * on them.
	 */
	private static final int FILE_DOWNLOAD_UPDATE = 1;
	private static final int FILE_DOWNLOAD_CONNECT = 0;
	private static final int FILE_DOWNLOAD_COMPLETE = 2;
	private static final int FILE_DOWNLOAD_ERROR = -1;
	private static final String ERROR = "Error";
    private static final String DONE = "Done";
    private LayoutInflater mInflater;
	private ViewHolder vHolder;
	private Handler handler;
	private Context mContext;

	private static class ViewHolder {
		TextView tvTitleDLQ;
		TextView tvArtistDLQ;
		TextView progressStatus;
		ImageView imgDeleteDLQ;
		ProgressBar trackProgressDLQ;
	}

	public DownloadAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		// A Handler built with no arguments binds to the looper of the constructing thread, so the
		// adapter must be constructed on the UI thread for toasts and redraws to run there.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Music music;
				switch (msg.what) {
					case FILE_DOWNLOAD_ERROR:
						DownloadErrorData data = (DownloadErrorData)msg.obj;
						Log.e(getClass().getSimpleName(), "Download Error: " + data.getException());
						Toast.makeText(mContext, "Cannot find music: " + data.getMusic().getName() + ", please try again later...",
								Toast.LENGTH_LONG).show();
						break;
					case FILE_DOWNLOAD_CONNECT:
						Log.i(getClass().getSimpleName(), "Connected to Download Gateway");
						break;
					case FILE_DOWNLOAD_COMPLETE:
						Log.i(getClass().getSimpleName(), "Download Complete");
						music = (Music)msg.obj;
						Toast.makeText(mContext, "Completed " + music.getName() + " song download", Toast.LENGTH_SHORT).show();
						break;
					case FILE_DOWNLOAD_UPDATE:
						Log.d(getClass().getSimpleName(), "Percent=" + msg.arg1);
						break;
				}
				// Runs for every message type, including each progress update, so every percent
				// tick redraws the whole list.
				DownloadAdapter.this.notifyDataSetChanged();
			}
		};
	}

	@Override
	public int getCount() {
		return DownloadQueue.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return DownloadQueue.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is the position, so a row's ID changes whenever earlier items leave the queue.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			vHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_layout_download_queue, null);

			vHolder.tvTitleDLQ = (TextView) convertView.findViewById(R.id.tvTitleDLQ);
			vHolder.tvArtistDLQ = (TextView) convertView.findViewById(R.id.tvArtistDLQ);
			vHolder.progressStatus = (TextView) convertView.findViewById(R.id.progressStatus);
			vHolder.imgDeleteDLQ = (ImageView) convertView.findViewById(R.id.imgDeleteDLQ);
			vHolder.trackProgressDLQ = (ProgressBar) convertView.findViewById(R.id.trackProgressDLQ);

			convertView.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) convertView.getTag();
		}

		// Download callbacks can remove items after getCount was read; this guard returns the
		// recycled view untouched instead of indexing past the end.
		if (DownloadQueue.getList().size() <= position) {
			return convertView;
		}

        vHolder.tvTitleDLQ.setText(DownloadQueue.getList().get(position)
                .getName());
        if (DownloadQueue.getList().get(position).getItemInfo() != null && DownloadQueue.getList().get(position).getItemInfo().getArtistInfoCol() != null
                && !DownloadQueue.getList().get(position).getItemInfo().getArtistInfoCol().isEmpty())
            vHolder.tvArtistDLQ.setText((DownloadQueue.getList().get(position)
                    .getItemInfo().getArtistInfoCol().get(0)).getName());
        int percent = getPercent(DownloadQueue.getList().get(position)
                .getPercent());
        vHolder.trackProgressDLQ.setIndeterminate(false);
        vHolder.trackProgressDLQ.setProgress(percent);
        vHolder.progressStatus.setText(String.valueOf(percent) + "%");
        // The Music is captured at bind time, so a click cancels that song even if positions have
        // shifted since.
        final Music music = DownloadQueue.getList().get(position);
        vHolder.imgDeleteDLQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AMPedApp.downloadQueue.cancelDownload(music);
                notifyDataSetChanged();
            }
        });

		return convertView;
	}

	/**
	 * "Done" gives 100 and "Error" gives 0, ignoring case; any other text has "%" stripped and is
	 * parsed, so "42%" gives 42. Unparsable text, and null (whose replaceAll throws inside the
	 * try), gives 0.
	 */
	private int getPercent(String value) {
        if (DONE.equalsIgnoreCase(value)) {
            return 100;
        } else if (ERROR.equalsIgnoreCase(value)) {
            return 0;
        } else {
            try {
                return (new Integer(value.replaceAll("%", "")));
            } catch (Exception e) {
                return 0;
            }
        }
    }

	/**
	 * Cancel and stop events post nothing, so no redraw follows them.
	 */
	@Override
	public void onDownloadCancel(Music music) {}

	@Override
	public void onDownloadComplete(Music music) {
		Message message = handler.obtainMessage(FILE_DOWNLOAD_COMPLETE, music);
		handler.sendMessage(message);
	}

	@Override
	public void onDownloadConnect() {
		Message message = handler.obtainMessage(FILE_DOWNLOAD_CONNECT);
		handler.sendMessage(message);
	}

	@Override
	public void onDownloadError(Music music, Exception e) {
		DownloadErrorData data = new DownloadErrorData();
		data.setException(e);
		data.setMusic(music);
		Message message = handler.obtainMessage(FILE_DOWNLOAD_ERROR, data);
		handler.sendMessage(message);
	}

	@Override
	public void onDownloadStop(Music music) {}

	@Override
	public void onDownloadUpdate(int percent) {
		// The percent travels in arg1 with no object attached.
		Message message = handler.obtainMessage(FILE_DOWNLOAD_UPDATE, percent, 0);
		handler.sendMessage(message);
	}

	/**
	 * Bundles the song and the exception because a Message carries only one obj.
	 */
	private class DownloadErrorData {
		private Exception exception;
		private Music music;

		public void setException(Exception exception) {
			this.exception = exception;
		}

		public Exception getException() {
			return exception;
		}

		public void setMusic(Music music) {
			this.music = music;
		}

		public Music getMusic() {
			return music;
		}
	}

}
