/*
 * Downloads one URL over HTTP into a file, either on the calling thread or on a new one, and
 * reports progress through optional listeners. A caller sets the listeners and optionally a Music
 * item, then calls download or downloadThreaded. download connects, fires connect, and streams the
 * body into the file in 1024-byte blocks. It fires update with whole percentages and ends by
 * calling the cancel, complete or error listener. Cancellation is shared state: doCancel sets a
 * local flag and the Music item's flag, and the loop polls both between blocks.
 */
package com.gd.digi.music.play.util;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.download.Music;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    private boolean mIsDownloading = false;
    /**
     * Static, so every instance shares one item id and the last setDownloadItemId call wins.
     */
    private static int mId;

    private OnDownloadConnectListener mOnDownloadConnectListener;
    private OnDownloadUpdateListener mOnDownloadUpdateListener;
    private OnDownloadErrorListener mOnDownloadErrorListener;
    private OnDownloadCompleteListener mOnDownloadCompleteListener;
    private OnDownloadCancelListener mOnDownloadCancelListener;

    /**
     * Optional; when set, its cancel flag is also polled, and it is passed to the cancel listener.
     */
    private Music music;


    public interface OnDownloadUpdateListener {
        void onDownloadUpdate(int percent);
    }

    public interface OnDownloadConnectListener {
        void onDownloadConnect();
    }

    public interface OnDownloadCompleteListener {
        void onDownloadComplete();
    }

    public interface OnDownloadErrorListener {
        void onDownloadError(Exception e);
    }

    public interface OnDownloadCancelListener {
        void onDownloadCancel(Music music);
    }

    public boolean isDownloading() {
        return mIsDownloading;
    }

    public void setDownloadItemId(int itemId) {
        mId = itemId;
    }

    public int getItemId() {
        return mId;
    }

    private boolean cancel = false;

    /**
     * Returns at once; download and every listener callback then run on the new thread, not the
     * caller's.
     */
    public void downloadThreaded(final String url, final String path) {
        // 쓰레드 사용해서 다운로드 실행
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, path);
            }
        }).start();
    }

    //다운로드 도중 취소
    public void doCancel() {
        cancel = true;
        if (music != null) {
            music.setCancel(true);
            music.setPercent("0");
            music.setDownloadProgress(0);
        }
    }

    private boolean isCancelled() {
        // True if doCancel ran on this instance or something else marked the Music item cancelled.
        return cancel || (music != null && music.isCancel());
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    // 실제 다운로드
    public void download(String url, String path) {
        mIsDownloading = true;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("User-Agent", Config.userAgent);

            connection.connect();

            // Fires only after connect() succeeds; a failed connect goes straight to the error
            // listener.
            if (mOnDownloadConnectListener != null) {
                mOnDownloadConnectListener.onDownloadConnect();
            }

            if (isCancelled()) {
                if (mOnDownloadCancelListener != null) {
                    mOnDownloadCancelListener.onDownloadCancel(music);
                }
                return;
            }

            // A cancel made before this point returns before anything is read or a file is touched.
            InputStream input = connection.getInputStream();
            BufferedInputStream in = new BufferedInputStream(input);
            int fileLength = connection.getContentLength();

            File file = new File(path);
            // Deleting and recreating the file guarantees it is empty, so the append-mode stream
            // below writes from the start.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream output = new FileOutputStream(path, true);

            byte data[] = new byte[1024];

            int total = 0;
            int count = 0;
            int progress = 0;

            // If the server sends no length, getContentLength returns -1 and the loop reads to the
            // end of the stream; a cancel stops it at the next block.
            while ((fileLength < 0 || total < fileLength) && count != -1 && !isCancelled()) {
                count = in.read(data);
                if (count > -1) {
                    output.write(data, 0, count);
                    total += count;
                    // Example: with fileLength 2048, the first 1024-byte block gives 1024*100/2048
                    // = 50 and the second gives 100; with a length of -1 the result is negative,
                    // so no update fires.
                    int nowProgress = total * 100 / fileLength;

                    // Only a rise in the whole percentage fires an update, so there are at most
                    // 100 calls per download.
                    if (nowProgress > progress) {
                        if (mOnDownloadUpdateListener != null) {
                            mOnDownloadUpdateListener.onDownloadUpdate(nowProgress);
                        }
                        progress = nowProgress;
                    }
                }
            }
            output.close();
            // Checked again so that a stop mid-stream reports cancel, not complete; the partly
            // written file is left on disk.
            if (isCancelled()) {
                if (mOnDownloadCancelListener != null) {
                    mOnDownloadCancelListener.onDownloadCancel(music);
                }
                return;
            }
            if (mOnDownloadCompleteListener != null) {
                mOnDownloadCompleteListener.onDownloadComplete();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (mOnDownloadErrorListener != null) {
                mOnDownloadErrorListener.onDownloadError(e);
            }
        }
    }

    public void setOnDownloadConnectListener(OnDownloadConnectListener onDownloadConnectListener) {
        this.mOnDownloadConnectListener = onDownloadConnectListener;
    }

    public void setOnDownloadUpdateListener(OnDownloadUpdateListener onDownloadUpdateListener) {
        this.mOnDownloadUpdateListener = onDownloadUpdateListener;
    }


    public void setOnDownloadCompleteListener(OnDownloadCompleteListener onDownloadCompleteListener) {
        this.mIsDownloading = false;
        this.mOnDownloadCompleteListener = onDownloadCompleteListener;
    }


    public void setOnDownloadErrorListener(OnDownloadErrorListener onDownloadErrorListener) {
        this.mIsDownloading = false;
        this.mOnDownloadErrorListener = onDownloadErrorListener;
    }

    public void setOnDownloadCancelListener(OnDownloadCancelListener onDownloadCancelListener) {
        this.mOnDownloadCancelListener = onDownloadCancelListener;
    }

}
