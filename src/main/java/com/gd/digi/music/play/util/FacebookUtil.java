/*
 * Logs a user in to Facebook through the legacy Facebook SDK and opens its feed dialog to share an
 * album. loginToFacebook restores a saved access token and expiry from the activity's preferences.
 * It starts authorization for publish_actions only when that session is not valid, and saves the
 * new token on success. postToWall shares the same Facebook object, so the session restored or
 * granted by login is the one the dialog uses.
 */
package com.gd.digi.music.play.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

public class FacebookUtil {

    private SharedPreferences mPrefs;

    String FILENAME = "AndroidSSO_data";
    private static String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
    private Facebook facebook = new Facebook(FB_APP_ID);
    private AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);

    public void loginToFacebook(final Activity activity) {

        // getPreferences is private to this activity class, so a token saved from one activity is
        // not found from another.
        mPrefs = activity.getPreferences(Context.MODE_PRIVATE);
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);

        if (access_token != null) {
            facebook.setAccessToken(access_token);
        }

        // A stored expiry of 0 means none was saved, so the expiry is left unchanged.
        if (expires != 0) {
            facebook.setAccessExpires(expires);
        }

        if (!facebook.isSessionValid()) {
            facebook.authorize(activity, new String[]{"publish_actions"}, new Facebook.DialogListener() {

                @Override
                public void onComplete(Bundle values) {

                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("access_token", facebook.getAccessToken());
                    editor.putLong("access_expires", facebook.getAccessExpires());
                    // commit writes synchronously, so the token is on disk before the next login
                    // check.
                    editor.commit();
                }

                @Override
                public void onFacebookError(FacebookError e) {
                }

                @Override
                public void onError(DialogError e) {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    public void postToWall(Activity activity, String album, String picturePath) {

        Bundle params = new Bundle();
        params.putString("name", album);
        params.putString("description", "");
        params.putString("link", "http://link.example/app");
        params.putString("picture", picturePath);

        // Every callback is empty, so success, errors and cancel are all ignored.
        facebook.dialog(activity, "feed", params, new Facebook.DialogListener() {
            @Override
            public void onComplete(Bundle values) {
            }

            @Override
            public void onFacebookError(FacebookError error) {
            }

            @Override
            public void onError(DialogError error) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
