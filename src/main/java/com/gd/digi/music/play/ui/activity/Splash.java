/*
 * Startup screen that asks for those of its four runtime permissions not yet granted. Once all are
 * granted it waits 1000 ms, then opens MainActivity and finishes. If any is denied, a
 * non-cancelable dialog offers the app settings page. The inSettings flag makes onRestart check
 * again on return. Cancel only dismisses the dialog, leaving the splash open.
 */
package com.gd.digi.music.play.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.gd.digi.music.play.R;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {

	/**
	 * The code passed with the request and matched again in onRequestPermissionsResult.
	 */
	private final int PERMISSION_ALL_REQUEST_CODE = 142;
	private final int SPLASH_DISPLAY_LENGTH = 1000;
	private boolean inSettings;
	String neededPermissions[] = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.CALL_PHONE,
			Manifest.permission.GET_ACCOUNTS,
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.startup);

		requestPermissions();

	}

	/**
	 * Back from the settings screen, the permissions are checked again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (inSettings) {
			inSettings = false;
			requestPermissions();
		}
	}

	public void goNext(){
		// The delayed start runs on the thread that created this Handler, the main thread when
		// called from onCreate or a permission callback.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run() {
				/* Create an Intent that will start the Menu-Activity. */
				Intent mainIntent = new Intent(Splash.this, MainActivity.class);
				Splash.this.startActivity(mainIntent);
				Splash.this.finish();
			}
		}, SPLASH_DISPLAY_LENGTH);
	}

	private void requestPermissions(){
		List<String> permissions = getPermissionsRequest(this, neededPermissions);
		// Only missing permissions are requested; if none are missing the app moves on at once.
		if(permissions.size() > 0){
			ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), PERMISSION_ALL_REQUEST_CODE);
		}else{
			goNext();
		}
	}


	/**
	 * Returns the permissions not yet granted, in array order; the list is empty when all are
	 * granted.
	 */
	private List<String> getPermissionsRequest(@NonNull Context context, @NonNull String[] permissions){
		List<String> permRequestList = new ArrayList<>();
		for(int i = 0; i < permissions.length; i++){
			if(ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED){
				permRequestList.add(permissions[i]);
			}
		}
		return permRequestList;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_ALL_REQUEST_CODE:
				// An empty grantResults array passes allGranted, so that case also leads on to
				// goNext.
				if(allGranted(grantResults)){
					goNext();
				}else{
					showGoToSettingsDialog(getString(R.string.permission_denied));
				}
				break;
			default:
				break;
		}
	}

	private void showGoToSettingsDialog(String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.permission_denied_title);
		builder.setMessage(message);
		builder.setPositiveButton(R.string.string_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				goToSettings();
			}
		});
		builder.setNegativeButton(R.string.string_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// With cancelable off, the dialog closes only through its two buttons.
		builder.setCancelable(false);
		builder.show();
	}

	private void goToSettings(){
		Intent myAppSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// NEW_TASK opens the settings page as its own task; the package URI targets this app's
		// details page.
		myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		myAppSettings.setData(Uri.fromParts("package", getPackageName(), null));
		// The flag is set before leaving, so the onRestart that follows the return triggers a new
		// check.
		inSettings = true;
		startActivity(myAppSettings);
	}

	// MARK: Utils
	private boolean allGranted(int[]grantResults){
		// Any single denial makes the whole request count as failed.
		for(int result : grantResults){
			if(result == PackageManager.PERMISSION_DENIED){
				return false;
			}
		}
		return true;
	}
}
