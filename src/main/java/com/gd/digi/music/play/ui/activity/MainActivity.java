package com.gd.digi.music.play.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.fragment.FragmentDownloadQueue;
import com.gd.digi.music.play.fragment.FragmentDownloadedSong;
import com.gd.digi.music.play.fragment.FragmentNBrowse;
import com.gd.digi.music.play.fragment.FragmentOfflineCategory;
import com.gd.digi.music.play.fragment.FragmentPlaylist;
import com.gd.digi.music.play.fragment.FragmentSetting;
import com.gd.digi.music.play.fragment.FragmentSubscription;
import com.gd.digi.music.play.login.LoginProcess;
import com.gd.digi.music.play.util.SharedPreferenceUtil;

/**
 * The home screen: a header (menu button, page title, user icon) over the page, one of the
 * fragments, which writes its own title into the header. The menu swaps the pages and opens the
 * search, genre and top-download screens. At start it logs in (the network's number, else the
 * stored one); with no number it shows the tour, whose skip leads to the login screen.
 */
public class MainActivity extends CustomActivity {

	/** Results of the screens this one starts: the tour's skip, and the login screen's verify. */
	public static final int RESULT_TOUR_SKIPPED = 2;
	/**
	 * The values 2, 3 and 8 differ from RESULT_OK (-1) and RESULT_CANCELED (0), so they are never
	 * taken for a plain finish.
	 */
	public static final int RESULT_LOGIN_VERIFIED = 3;
	/**
	 * onActivityResult routes the tour and login answers on the result code alone, never on these
	 * request codes.
	 */
	private static final int REQUEST_TOUR = 2;
	private static final int REQUEST_LOGIN = 3;
	/** Result of a screen that finishes to add an item ("itemObject" {itemId}) to a playlist. */
	public static final int RESULT_ADD_TO_PLAYLIST = 8;
	/** FragmentPlaylist starts the playlist detail (1) and editor (10) from this activity. */
	public static final int REQUEST_PLAYLIST_DETAIL = 1;
	public static final int REQUEST_PLAYLIST_EDIT = 10;

	private View menu;
	private ImageView imgUserIcon;
	private TextView tvLogin, tvMSISDN, tvSubscribe;
	private LoginProcess loginProcess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getName();
		createPageLayout();
		// Runs after the layout, because showUser and the first page need the views found there.
		obtainContent();
	}

	@Override
	protected void createPageLayout() {
		setContentView(R.layout.activity_main);
		menu = findViewById(R.id.llMenu);
		imgUserIcon = (ImageView) findViewById(R.id.imgUserIcon);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		tvMSISDN = (TextView) findViewById(R.id.tvMSISDN);
		tvSubscribe = (TextView) findViewById(R.id.tvSubscribe);
		findViewById(R.id.activity_main_content_button_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button opens and closes the menu.
				menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
		for (int id : new int[] { R.id.tvLogin, R.id.tvSubscribe, R.id.tvMenu_browse, R.id.tvMenu_search,
				R.id.tvMenugenre, R.id.tvMenutopdownload, R.id.tvMenu_playlist, R.id.tvMenu_downloaded_songs,
				R.id.tvMenu_download_queue, R.id.tvMenu_setting }) {
			findViewById(id).setOnClickListener(menuListener);
		}
	}

	@Override
	protected void obtainContent() {
		showUser();
		// The browse page shows at once. The login runs behind it and refreshes the header when it
		// ends.
		openOnline(R.string.menu_browse, new FragmentNBrowse(), null);
		loginProcess = new LoginProcess(this, loginListener);
		// The outcome arrives through loginListener.
		loginProcess.isDiGiNetworkAsync();
	}

	private final View.OnClickListener menuListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every menu entry closes the menu first.
			menu.setVisibility(View.GONE);
			switch (v.getId()) {
			case R.id.tvLogin:
				startActivityForResult(new Intent(mContext, LoginUI.class), REQUEST_LOGIN);
				break;
			case R.id.tvSubscribe:
				show(new FragmentSubscription());
				break;
			case R.id.tvMenu_browse:
				openOnline(R.string.menu_browse, new FragmentNBrowse(), null);
				break;
			case R.id.tvMenu_search:
				openOnline(R.string.menu_search, null, SearchUI.class);
				break;
			case R.id.tvMenugenre:
				openOnline(R.string.menu_genre, null, GenreUI.class);
				break;
			case R.id.tvMenutopdownload:
				openOnline(R.string.menu_topdownload, null, TopDownloadUI.class);
				break;
			case R.id.tvMenu_playlist:
				openOnline(R.string.menu_playlist, new FragmentPlaylist(), null);
				break;
			case R.id.tvMenu_downloaded_songs:
				show(new FragmentDownloadedSong());
				break;
			case R.id.tvMenu_download_queue:
				openOnline(R.string.menu_download_queue, new FragmentDownloadQueue(), null);
				break;
			case R.id.tvMenu_setting:
				show(new FragmentSetting());
				break;
			}
		}
	};

	/**
	 * A page that needs the network: in offline mode the offline page stands in for it, and its
	 * title (stored for FragmentOfflineCategory, which routes on it) names the page to go back to.
	 */
	private void openOnline(int titleId, Fragment page, Class<?> screen) {
		// Offline mode overrides both the page and the screen, whichever one is given.
		if (SharedPreferenceUtil.getOfflineMode()) {
			SharedPreferenceUtil.editOfflineTitle(getString(titleId));
			show(new FragmentOfflineCategory());
		} else if (screen != null) {
			startActivity(new Intent(this, screen));
		} else {
			show(page);
		}
	}

	private void show(Fragment page) {
		// Replaced without the back stack, so Back leaves the activity instead of returning to the
		// previous page.
		fm.beginTransaction().replace(R.id.activity_main_content_fragment, page).commit();
	}

	/** The user icon (subscriber or not, online or offline) and the menu's login entries. */
	private void showUser() {
		boolean offline = SharedPreferenceUtil.getOfflineMode();
		if (AMPedApp.isSubscriber) {
			imgUserIcon.setImageResource(offline ? R.drawable.menu_offline_activeuser : R.drawable.menu_activeuser);
		} else {
			imgUserIcon.setImageResource(offline ? R.drawable.menu_offline_inactiveuser : R.drawable.menu_inactiveuser);
		}
		// The login entry and the number are never both shown.
		tvLogin.setVisibility(AMPedApp.isSuccessLogin ? View.GONE : View.VISIBLE);
		tvMSISDN.setVisibility(AMPedApp.isSuccessLogin ? View.VISIBLE : View.GONE);
		tvMSISDN.setText(Config.msisdn);
		tvSubscribe.setVisibility(AMPedApp.isSubscriber ? View.GONE : View.VISIBLE);
	}

	private final LoginProcess.LoginProcessListener loginListener = new LoginProcess.LoginProcessListener() {
		@Override
		public void onLoginStart() {
		}

		@Override
		public void onLoginResume() {
		}

		/** No number to log in with: the tour, then the login screen. */
		@Override
		public void onLoginFail() {
			startActivityForResult(new Intent(mContext, TourScreenUI.class), REQUEST_TOUR);
		}

		/** Upgrade opens the new version's address; the compulsory upgrade and exit end the app. */
		@Override
		public void onLoginUpgradeExits(String upgradePath) {
			// EXIT_APP: no browser, then finish. UPGRADE_OPTIONAL: browser, and the app stays. Any
			// other code: browser, then finish.
			if (!LoginProcess.EXIT_APP.equals(loginProcess.getResultCode())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(upgradePath)));
			}
			if (!LoginProcess.UPGRADE_OPTIONAL.equals(loginProcess.getResultCode())) {
				finish();
			}
		}

		/** A member whose subscription is not active is offered the subscription. */
		@Override
		public void onLoginEnd(LoginProcess process) {
			showUser();
			// Only a known member (memberInfo set) whose login failed or expired is sent to
			// subscribe.
			if ((LoginProcess.LOGIN_FAIL.equals(process.getResultCode())
					|| LoginProcess.LOGIN_EXPIRED.equals(process.getResultCode())) && AMPedApp.memberInfo != null) {
				startActivity(new Intent(mContext, SubscribeUI.class));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail and editor answer RESULT_OK after a change, and the playlist page is rebuilt
		// to show it.
		if ((requestCode == REQUEST_PLAYLIST_DETAIL || requestCode == REQUEST_PLAYLIST_EDIT) && resultCode == RESULT_OK) {
			show(new FragmentPlaylist());
		} else if (resultCode == RESULT_ADD_TO_PLAYLIST) {
			Bundle args = data.getBundleExtra("itemObject");
			args.putInt("MISSIONTYPE", FragmentPlaylist.MISSION_ADD_TO_PLAYLIST);
			Fragment playlists = new FragmentPlaylist();
			playlists.setArguments(args);
			show(playlists);
		} else if (resultCode == RESULT_TOUR_SKIPPED) {
			startActivityForResult(new Intent(this, LoginUI.class), REQUEST_LOGIN);
		} else if (resultCode == RESULT_LOGIN_VERIFIED) {
			// The login screen left the verified number in the settings.
			loginProcess.doLogin(SharedPreferenceUtil.getMSISDN());
		}
	}
}
