/*
 * A MediaPlayer that sets its data source from a background thread: for encrypted input it first
 * writes a decoded copy of the source file to a destination file, then passes that copy's file
 * descriptor to setDataSource, while plain input is passed directly. Both paths run on the shared
 * drmThread through drmHandler and call the optional start, error and complete listeners, in that
 * order, on that thread. Decoding tries the header-checked format first and falls back to the
 * whole-file XOR format when that throws an IOException. The class also holds track, artist, album
 * and item ID values and two pause flags, which it only stores and returns.
 */
package com.gd.digi.music.play.db.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DRMPlayerUtil extends MediaPlayer{

	private String mTrackName = "";
	private String mArtistName = "";
	private String mAlbumName = "";
	
	private int mItemId;
	/**
	 * Static, so every instance decodes with the key passed to the most recent constructor.
	 */
	private static String mKey ;
	private boolean pauseByPrelisten=false;
	private boolean pausedByCaller=false;
	private OnDecodeCompleteListenser onDecodeCompleteListenser;
	private OnDecodeStartListenser onDecodeStartListenser;
	private OnDecodeErrorListenser onDecodeErrorListenser;
	public static HandlerThread drmThread = new HandlerThread("drmThread") {
		@Override
		protected void onLooperPrepared() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			super.onLooperPrepared();
		}
	};
	public static Handler drmHandler;
	
	/**
	 * The shared thread is started only on first use. getLooper blocks until that thread's looper
	 * is ready. drmHandler is replaced by each new instance, but every instance's handler points
	 * at the same looper.
	 */
	public DRMPlayerUtil(String key) {
		super();
		mKey = key;
		if(drmThread.getState()==Thread.State.NEW)
			drmThread.start();
		
		drmHandler = new Handler(drmThread.getLooper());
	}
	
	/**
	 * Returns at once, and the data source is set only by the time the complete callback runs. The
	 * complete listener fires even after the error listener has been called, so a listener must
	 * not treat completion as success.
	 */
	public void setEncryptedDataSource(final File sourceFile, final File desFile) throws IllegalArgumentException, IllegalStateException, IOException {
		drmHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(onDecodeStartListenser!=null)
					onDecodeStartListenser.onDecodeStart();
				decode(sourceFile, desFile);
				try {
					FileInputStream is = new FileInputStream(desFile);
					// The stream is closed only after setDataSource has taken the descriptor.
					setDataSource(is.getFD());
					is.close();
				} catch (Exception e1) {
					e1.printStackTrace();
					if(onDecodeErrorListenser!=null)
						onDecodeErrorListenser.onDecodeError(e1);
				}
				if(onDecodeCompleteListenser!=null)
					onDecodeCompleteListenser.onDecodeComplete();
			}
			
		});
	
		
	}
	
	public void setNonEncryptedDataSource(final File sourceFile) throws IllegalArgumentException, IllegalStateException, IOException {
		drmHandler.post(new Runnable() {
			
			@Override
			public void run() {
				if(onDecodeStartListenser!=null)
					onDecodeStartListenser.onDecodeStart();
					try {
						FileInputStream is = new FileInputStream(sourceFile);
						setDataSource(is.getFD());;
					} catch (Exception e) {
						e.printStackTrace();
						if(onDecodeErrorListenser!=null)
							onDecodeErrorListenser.onDecodeError(e);
					}
				
				
				if(onDecodeCompleteListenser!=null)
					onDecodeCompleteListenser.onDecodeComplete();
			}
			
		});
		
	}
	
	
	public boolean isPauseByPrelisten() {
		return pauseByPrelisten;
	}

	public void setPauseByPrelisten(boolean pauseByPrelisten) {
		this.pauseByPrelisten = pauseByPrelisten;
	}

	public boolean isPausedByCaller() {
		return pausedByCaller;
	}

	public void setPausedByCaller(boolean pausedByCaller) {
		this.pausedByCaller = pausedByCaller;
	}

	public void setPlayedItemID(int itemID){
		mItemId = itemID;
	}
	
	public void setTrackName(String trackName){
		mTrackName = trackName;
	}
	
	public void setArtistName(String artistName){
		mArtistName = artistName;
	}
	
	public void setAlbumName(String albumName){
		mAlbumName = albumName;
	}
	
	public int getItemId() {
		return mItemId;
	}

	public String getTrackName() {
		return mTrackName;
	}
	
	public String getArtistName() {
		return mArtistName;
	}
	
	public String getmAlbumName() {
		return mAlbumName;
	}

	/**
	 * Any IOException from the header-checked decoder, including a header mismatch, sends the same
	 * files to the XOR decoder, which rewrites desFile from the start.
	 */
	private void decode(File sourceFile, File desFile){
		try{
			decodeGDDRM2(sourceFile, desFile);
		}catch(IOException e){
			decodeGDWPDRM(sourceFile, desFile);
		}
		 
	}
	
 	
 	/**
 	 * Each byte is XORed with the key character at its offset within the current read, modulo 16.
 	 * The key therefore needs at least 16 characters, and the key index restarts at 0 with every
 	 * read of up to 640000 bytes. Failures are only printed.
 	 */
 	private void decodeGDWPDRM(File sourceFile, File desFile){
		FileInputStream fis = null;
		FileOutputStream fos = null;
 		try{
 			fis = new FileInputStream(sourceFile);
 			fos = new FileOutputStream(desFile);
			byte[] rn = new byte[640000];
			byte[] rl = new byte[640000];
			int len = 0;
			while ((len = fis.read(rn)) > 0) {
			    for (int n = 0; n < len; ++n) {
			    	rl[n] = (byte) (rn[n] ^ mKey.charAt(n % 16));
			    }
			    fos.write(rl, 0, len);
			}
 		}catch(Exception e){
 			e.printStackTrace();
 		}
 		finally 	{
 			if(fis!=null)
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
 			if(fos!=null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
 		}
 		
 		
 	}
 	
 	
 		
 	
 	
 	/**
 	 * The source must begin with the five bytes in header. They are skipped rather than copied,
 	 * and a mismatch throws IOException.
 	 */
 	private void decodeGDDRM2(File sourceFile, File desFile) throws IOException{
 		String DRM3KEY = mKey ;
 		byte[] header = {0X47, 0X44, 0X56, 0X30, 0X31};
 		BufferedInputStream bis = null;
 		FileOutputStream fos =null;
 		try {
 			
 			
 			final int BUFF_SIZE = 100000;
 			bis = new BufferedInputStream(new FileInputStream(sourceFile), BUFF_SIZE / 2);
 			fos = new FileOutputStream(desFile);
 			// Reads in 500-byte chunks (100000 / 200) through a 50000-byte input buffer.
 			byte[] buff = new byte[BUFF_SIZE / 200];
 			byte encKey;
 			byte[] testHeader = new byte[header.length];
 			
 			// A file shorter than five bytes leaves part of testHeader zero, so the comparison
 			// fails.
 			bis.read(testHeader);

 			if (!Arrays.equals(testHeader, header))
 				throw new IOException("Incorrect file format");

 			// k indexes the key and is not reset between chunks. A full 500-byte chunk alters
 			// offsets 0, 50, ..., 450, which is ten key characters, so with a 16-character key the
 			// second chunk starts at key index 10 and wraps after index 15.
 			int k = 0;
 			int size;
 			while ((size = bis.read(buff)) == -1? false: true) {
 				for(int i = 0; i<size; i += 50) { // only every 50th byte is XORed with the key
 					encKey = (byte)DRM3KEY.charAt(k);
 					buff[i] ^= encKey;
 					k++;
 					k %= DRM3KEY.length();							
 				}			
 				fos.write(buff, 0, size);
 			}	
 			
	 			fos.flush();
 		} finally {
 			if (bis != null)
 				try { bis.close(); } catch (Exception e) { }
 			if (fos != null)
 				try { fos.close(); } catch (Exception e) { }
 		}
 	
 	}
	
	public void setOnDecodeCompleteListenser(
			OnDecodeCompleteListenser onDecodeCompleteListenser) {
		this.onDecodeCompleteListenser = onDecodeCompleteListenser;
	}

	public void setOnDecodeErrorListenser(
			OnDecodeErrorListenser onDecodeErrorListenser) {
		this.onDecodeErrorListenser = onDecodeErrorListenser;
	}

	public void setOnDecodeStartListenser(
			OnDecodeStartListenser onDecodeStartListenser) {
		this.onDecodeStartListenser = onDecodeStartListenser;
	}

	public interface OnDecodeCompleteListenser{
		public void onDecodeComplete();
	}
	
	public interface OnDecodeStartListenser{
		public void onDecodeStart();
	}
	
	public interface OnDecodeErrorListenser{
		public void onDecodeError(Exception e);
	}	
	
	
	
}
