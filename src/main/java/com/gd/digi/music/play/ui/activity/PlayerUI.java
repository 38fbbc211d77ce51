package com.gd.digi.music.play.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.PlayerMenuAdapter;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.db.Track;
import com.gd.digi.music.play.db.util.DRMPlayerUtil;
import com.gd.digi.music.play.db.util.LibraryRecord;
import com.gd.digi.music.play.db.util.LibraryUtil;
import com.gd.digi.music.play.listener.PlayerAddToPlaylistListener;
import com.gd.digi.music.play.listener.PlayerGotoArtistListener;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.KeygenUtil;
import com.gd.digi.music.play.util.ShareUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.AlbumWS;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * The player. Its callers give "LIST", the item ids of downloaded tracks, and "ITEMID", the index
 * in LIST to start at; it plays from there on through LIST, round (or at random in shuffle mode),
 * a swipe moving to the next or previous one. Started with no extras it shows what is playing.
 * Each track plays in a new DRMPlayerUtil in AMPedApp.trackPlayer, keyed to this handset's code
 * (the one the downloads send to the server, to which the server binds the file): it decodes the
 * file into the cache, takes it as its data source and the decoded file is deleted.
 */
public class PlayerUI extends CustomActivity {

	/** LIST, and the index in it of the track in AMPedApp.trackPlayer. */
	private static ArrayList<Integer> list = new ArrayList<Integer>();
	private static int index;
	/**
	 * Static like list and index, so it outlasts the screen. The static play() and step() read it
	 * from player callbacks, and a screen reopened with no extras still drives the running track.
	 */
	private static boolean shuffle;
	/** Whether AMPedApp.trackPlayer has been prepared (its duration and position can be read). */
	private static boolean prepared;

	private View menu;
	private ListView lvPlayerMenu;
	private ImageView playerMode, imgPlayerPause, largeAlbumImg;
	private TextView pTrackName, pArtitsName, pAlbumName, tvCurrentTime, tvDuration;
	private SeekBar seekProgress;
	private LocalDataHandler ldh;
	private Track track;
	/**
	 * -1 matches no item, so the first show() loads the labels, cover and menu.
	 */
	private int shownItemId = -1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable update = new Runnable() {
		@Override
		public void run() {
			show();
			// Runs every 500 ms while the screen is resumed; onPause removes it.
			handler.postDelayed(this, 500);
		}
	};

	/** Whether a track has been put in the player; the screens then offer a way back to it. */
	public static boolean isPlayerStarted() {
		return AMPedApp.trackPlayer != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createPageLayout();
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_layout_player);
		ldh = new LocalDataHandler(this, AMPedApp.DATABASE_NAME);
		menu = findViewById(R.id.llyPlayerMenu);
		lvPlayerMenu = (ListView) findViewById(R.id.lvPlayerMenu);
		playerMode = (ImageView) findViewById(R.id.playerMode);
		imgPlayerPause = (ImageView) findViewById(R.id.imgPlayer_pause);
		largeAlbumImg = (ImageView) findViewById(R.id.largeAlbumImg);
		pTrackName = (TextView) findViewById(R.id.pTrackName);
		pArtitsName = (TextView) findViewById(R.id.pArtitsName);
		pAlbumName = (TextView) findViewById(R.id.pAlbumName);
		tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
		tvDuration = (TextView) findViewById(R.id.tvDuration);
		seekProgress = (SeekBar) findViewById(R.id.seekProgress);

		findViewById(R.id.playerBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		playerMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shuffle = !shuffle;
				show();
			}
		});
		findViewById(R.id.player_menubtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		imgPlayerPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DRMPlayerUtil player = AMPedApp.trackPlayer;
				if (player == null) {
					return;
				}
				if (player.isPlaying()) {
					player.pause();
					// Marks a pause by the user, so the next tap resumes instead of restarting the
					// track.
					player.setPausedByCaller(true);
				} else if (player.isPausedByCaller()) {
					player.setPausedByCaller(false);
					player.start();
				} else if (prepared) {
					// stopped from elsewhere (a preview stops it): play the track again
					play(getApplicationContext(), index);
				}
				show();
			}
		});
		seekProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// fromUser keeps show()'s own setProgress from seeking. prepared keeps seeks off
				// an unprepared player.
				if (fromUser && prepared) {
					AMPedApp.trackPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		lvPlayerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				menu.setVisibility(View.GONE);
				onMenu(position, view);
			}
		});

		final GestureDetector swipe = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Taking the down event lets the detector see the whole gesture and report the
				// fling.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Only mostly horizontal flings count. e1 can be null when the down event was not
				// seen.
				if (e1 == null || list.isEmpty() || Math.abs(velocityX) < Math.abs(velocityY)) {
					return false;
				}
				// A right-to-left fling (negative velocity) goes to the next track, and a
				// left-to-right fling to the previous one.
				play(getApplicationContext(), step(velocityX < 0 ? 1 : -1));
				show();
				return true;
			}
		});
		findViewById(R.id.playerView).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return swipe.onTouchEvent(event);
			}
		});
	}

	@Override
	protected void obtainContent() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.getIntegerArrayList("LIST") != null) {
			list = extras.getIntegerArrayList("LIST");
			// ITEMID is an index into LIST, and it is 0 when absent.
			play(getApplicationContext(), extras.getInt("ITEMID"));
		}
		show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(update);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(update);
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/** The index after (1) or before (-1) the current one in LIST, round; in shuffle mode another one. */
	private static int step(int direction) {
		// Shuffle picks any index but the current one, each with equal chance. Example: size 5,
		// index 2: nextInt(4) gives 0 to 3; 0 and 1 stay, 2 becomes 3, 3 becomes 4. With one track
		// it falls through to the round step, which gives 0.
		if (shuffle && list.size() > 1) {
			int i = new Random().nextInt(list.size() - 1);
			return i < index ? i : i + 1;
		}
		// Adding the size keeps -1 from going negative: index 0, size 4 gives (0 - 1 + 4) % 4 = 3.
		return (index + direction + list.size()) % list.size();
	}

	/** Plays LIST[position] in a new DRM player, which decodes it first; at its end the next one follows. */
	private static void play(final Context context, int position) {
		index = position;
		// False until onPrepared, so show() and the seek bar do not read the new player early.
		prepared = false;
		final int itemId = list.get(position);
		final LocalDataHandler ldh = new LocalDataHandler(context, AMPedApp.DATABASE_NAME);
		final Track track = ldh.getTrackByItemId(itemId);
		LibraryRecord record = new LibraryUtil(context, AMPedApp.DATABASE_NAME)
				.convert2LibraryRecord(Collections.singletonList(track)).get(0);

		if (AMPedApp.trackPlayer != null) {
			// The old player is released before the new one replaces it.
			AMPedApp.trackPlayer.release();
		}
		final DRMPlayerUtil player = new DRMPlayerUtil(
				KeygenUtil.getKey("android:" + SharedPreferenceUtil.getHandsetIMEI()));
		AMPedApp.trackPlayer = player;
		player.setPlayedItemID(itemId);
		player.setTrackName(record.getTrack());
		player.setArtistName(record.getArtist());
		player.setAlbumName(record.getAlbum());

		// One fixed file in the cache, so each track's decode reuses it.
		final File decoded = new File(context.getCacheDir(), "playing");
		final Handler main = new Handler(Looper.getMainLooper());
		// An array, so the anonymous listener can set it from the DRM thread.
		final boolean[] failed = { false };
		player.setOnDecodeErrorListenser(new DRMPlayerUtil.OnDecodeErrorListenser() {
			@Override
			public void onDecodeError(Exception e) {
				failed[0] = true;
			}
		});
		player.setOnDecodeCompleteListenser(new DRMPlayerUtil.OnDecodeCompleteListenser() {
			@Override
			public void onDecodeComplete() {
				// the player keeps its own descriptor of the decoded file
				decoded.delete();
				// Back on the main thread before preparing or showing a toast.
				main.post(new Runnable() {
					@Override
					public void run() {
						// A later play() has replaced this player, so its decode result is
						// dropped.
						if (player != AMPedApp.trackPlayer) {
							return;
						}
						if (failed[0]) {
							Toast.makeText(context, R.string.player_cannot_play, Toast.LENGTH_SHORT).show();
						} else {
							player.prepareAsync();
						}
					}
				});
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				mp.start();
				// Counted from the row read when play() began.
				ldh.setItemPlayCount(itemId, track.getPlayCount() + 1);
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The list wraps round, so playback goes on until it is stopped.
				play(context, step(1));
			}
		});
		try {
			player.setEncryptedDataSource(new File(track.getFilename() + ".amp"), decoded);
		} catch (IOException e) {
			// declared, but the work is done on the DRM thread, which reports through the listeners
		}
	}

	/** Shows the track in the player and where it is. */
	private void show() {
		playerMode.setImageResource(shuffle ? R.drawable.player_shuffle : R.drawable.player_loop);
		DRMPlayerUtil player = AMPedApp.trackPlayer;
		if (player == null) {
			return;
		}
		// Labels, cover and menu are reloaded only when the item changes, not on every 500 ms
		// tick.
		if (player.getItemId() != shownItemId) {
			shownItemId = player.getItemId();
			track = ldh.getTrackByItemId(shownItemId);
			pTrackName.setText(player.getTrackName());
			pArtitsName.setText(player.getArtistName());
			pAlbumName.setText(player.getmAlbumName());
			Bitmap cover = new AlbumWS().getAlbumImg(track.getAlbumId(), 0);
			if (cover != null) {
				largeAlbumImg.setImageBitmap(cover);
			} else {
				largeAlbumImg.setImageResource(R.drawable.songlist_default_album);
			}
			lvPlayerMenu.setAdapter(new PlayerMenuAdapter(this, shownItemId));
		}
		imgPlayerPause.setImageResource(player.isPlaying() ? R.drawable.player_pause : R.drawable.songlist_play);
		// 0 until the player is prepared.
		int duration = prepared ? player.getDuration() : 0;
		int position = prepared ? player.getCurrentPosition() : 0;
		seekProgress.setMax(duration);
		seekProgress.setProgress(position);
		tvCurrentTime.setText(time(position));
		tvDuration.setText(time(duration));
	}

	private static String time(int millis) {
		int seconds = millis / 1000;
		// Example: 125000 ms is 125 s, shown as "2:05". Minutes are not folded into hours, so
		// 3725000 ms gives "62:05".
		return seconds / 60 + ":" + (seconds % 60 < 10 ? "0" : "") + seconds % 60;
	}

	/** The menu of PlayerMenuAdapter: Go to Artist, Add to Playlist, Share, Like, Hints. */
	private void onMenu(int position, View view) {
		// Positions follow PlayerMenuAdapter's order, and 4 or anything past it opens the hints.
		switch (position) {
		case 0:
			new PlayerGotoArtistListener<Track>(this, track).onClick(view);
			break;
		case 1:
			new PlayerAddToPlaylistListener<Track>(this, track).onClick(view);
			break;
		case 2:
			new ShareUtil().shareDialog(this, this, pTrackName.getText() + " - " + pArtitsName.getText(), "",
					"album", String.valueOf(track.getAlbumId()));
			break;
		case 3:
			like(shownItemId);
			break;
		default:
			startActivity(new Intent(this, HintsUI.class));
		}
	}

	/** Rates the track 5 for the member, as the song lists' Like does; once done it shows as liked. */
	private void like(final int itemId) {
		// Needs a logged-in member, whose id goes to the rating call.
		if (!AMPedApp.isSuccessLogin || AMPedApp.memberInfo == null) {
			Toast.makeText(this, R.string.player_please_login, Toast.LENGTH_SHORT).show();
			return;
		}
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return new AlbumWS().rateItem("5", itemId, AMPedApp.memberInfo.getMemberID());
			}

			@Override
			protected void onPostExecute(Boolean liked) {
				if (liked) {
					// Only a successful rating marks the track liked and refreshes the menu.
					FunctionUtil.addLiked(String.valueOf(itemId), "TRACK");
					((BaseAdapter) lvPlayerMenu.getAdapter()).notifyDataSetChanged();
				}
			}
		}.execute();
	}
}
