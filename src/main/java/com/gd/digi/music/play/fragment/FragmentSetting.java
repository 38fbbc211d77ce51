/*
 * Builds the settings screen: it inflates the layout, sets the shared activity title and wires
 * each row to its action. Storage and Language share one list dialog at the bottom of the screen,
 * held in the dialog field. Their item listeners save the choice through SharedPreferenceUtil,
 * update the row and dismiss that dialog. Contact Us keeps its spinner and message box in fields
 * so the Send listener can build an email intent from them later. The offline mode row reads its
 * current state back from its own label text.
 */
package com.gd.digi.music.play.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Language;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.adapter.SettingAdapter;
import com.gd.digi.music.play.db.LocalDataHandler;
import com.gd.digi.music.play.listener.CustomOnItemSelectedListener;
import com.gd.digi.music.play.ui.activity.HintsUI;
import com.gd.digi.music.play.ui.activity.WebActivity;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class FragmentSetting extends Fragment {

    private Spinner spinner1;
    EditText textMessage;
    private EasyTracker easyTracker = null;
    private TextView  mainTitle,tvAbout,tvStorage,tvContactUs,tvOfflineMode,tvHints;
    private RelativeLayout rlPrivacyPolicy;
    private TextView tvDownloadedSong;
    /**
     * Choices offered by the storage dialog; StorageOnItemClickListener parses the tapped entry as
     * a song count, so each entry must be an integer string.
     */
    String storageitems[] ={"100", "200", "500"};
    /**
     * Display names whose order must match the position cases in LanguageOnItemClickListener,
     * which maps index 0 to ENGLISH through 4 to INDIES and then maps the enum back to a name.
     */
    String languageitems[] ={"English", "Malay & Indonesia", "Chinese", "Hindi & Tamil", "Others"};
    /**
     * dialog holds the most recently created storage or language list dialog so the item listeners
     * can dismiss it; contactUsDialog is closed by the contact form's Cancel listener.
     */
    AlertDialog dialog,contactUsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Application context and package data are captured once here for the About click and its
        // delayed reset.
        final Context context = getActivity().getApplicationContext();
        final PackageManager pm = context.getPackageManager();
        final String packageName = context.getPackageName();
        easyTracker = EasyTracker.getInstance(getActivity());
        mainTitle = (TextView) getActivity().findViewById(R.id.activity_main_content_title);
        mainTitle.setText("Settings");
        View view = inflater.inflate(R.layout.fragment_setting, null);

        //Display number of items downloaded
        tvDownloadedSong = (TextView) view.findViewById( R.id.tvDownloadedSong );
        LocalDataHandler  mLocalDataHandler = new LocalDataHandler(getActivity(), AMPedApp.DATABASE_NAME);
        String numberOfSong = String.valueOf(mLocalDataHandler.getAllLocalTracks().size());
        // A count of 0 is shown as "-", so with no local tracks the row reads "Downloaded Songs:
        // -", while 12 tracks read "Downloaded Songs: 12".
        if (numberOfSong.equalsIgnoreCase("0"))
            numberOfSong = "-";
        tvDownloadedSong.setText("Downloaded Songs: "+numberOfSong);

        // About: shows the version name for a few seconds
        tvAbout = (TextView) view.findViewById( R.id.tvAbout );
        tvAbout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                try {
                    PackageInfo info = pm.getPackageInfo(packageName, 0);
                    tvAbout.setText(info.versionName);
                    tvAbout.setTextColor(getResources().getColor(R.color.solid_yellow));
                    // The Handler is created inside the click on the main thread, so the restore
                    // runs there after 5000 ms; each tap posts its own restore.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            tvAbout.setText( R.string.set_about );
                            tvAbout.setTextColor(context.getResources().getColor(R.color.White));
                        }
                    }, 5000);
                }catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

     // Storage and Language: the same list dialog over their own items
     tvStorage = (TextView) view.findViewById( R.id.tvStorage );
     tvStorage.setText("Storage: " + String.valueOf(SharedPreferenceUtil.getStorage()) +
                                             " Songs");
       View.OnClickListener listDialogListener = new View.OnClickListener() {
          
          @Override
          public void onClick( View v ) {
              // Both rows share this listener and only the storage row counts as storage, so a
              // click from tvLanguage gets the language items and the language listener.
              boolean storage = v == tvStorage;


              LayoutInflater inflater = LayoutInflater.from(getActivity());
              View view1 = inflater.inflate(R.layout.dialog_list_main, null);

              final ListView listView = (ListView)view1.findViewById(R.id.dialog_list_item);

                  SettingAdapter adapter = new SettingAdapter(
                                  getActivity(), storage ? storageitems : languageitems);
                  listView.setAdapter(adapter);




              // The item listener saves the choice and then dismisses the dialog through the
              // field, which is assigned below before show(), so it is set by the time an item can
              // be tapped.
              listView.setOnItemClickListener(storage
                      ? new StorageOnItemClickListener() : new LanguageOnItemClickListener());


                      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                      // Cancel only closes the dialog and leaves the stored setting as it was.
                      builder.setNegativeButton("Cancel", new dialogClickListener());
              builder.setView(view1);
              dialog = builder.create();
              // The window attributes are changed before show() to pin the dialog to the bottom
              // centre with no x or y offset.
              WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
              params.gravity =Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
              params.x =0;
              params.y =0;
              dialog.show();
          }
       };
       tvStorage.setOnClickListener(listDialogListener);
       view.findViewById(R.id.tvLanguage).setOnClickListener(listDialogListener);
       
     // Hints
     tvHints = (TextView) view.findViewById( R.id.tvHints );
     tvHints.setOnClickListener( new View.OnClickListener() {
          
          @Override
          public void onClick( View v ) {
             Intent i= new Intent(getActivity(), HintsUI.class);
                startActivity(i);
          }
       }); 
     
     // Contact us
     tvContactUs = (TextView) view.findViewById( R.id.tvContactUs );
       tvContactUs.setOnClickListener( new View.OnClickListener() {
          
          @Override
          public void onClick( View v ) {
             
             AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      	   builder.setTitle("Contact Us");
      	   LayoutInflater inflater = LayoutInflater.from(getActivity());
      	   View view = inflater.inflate(R.layout.dialog_contact_us, null);
      	   // The spinner and message box are kept in fields because sendClickListener reads them
      	   // when Send is pressed; each opening of the form replaces them.
      	   spinner1 = (Spinner) view.findViewById(R.id.spinner1);
      	   spinner1.setOnItemSelectedListener(new CustomOnItemSelectedListener());

      	   textMessage = (EditText) view.findViewById( R.id.editTextMessage );
      	   builder.setView(view);
      	   builder.setPositiveButton("Send", new sendClickListener());
      	   builder.setNegativeButton("Cancel", new cancelClickListener());
      	   contactUsDialog = builder.create();
		   contactUsDialog.show();
          }
       }); 
     
     // Offline mode
     tvOfflineMode = (TextView) view.findViewById( R.id.tvOfflineMode );
     // Logged-out users see a disabled grey row labelled with the on text; logged-in users see the
     // off text when offline mode is stored as false and the on text otherwise.
     int buttonTextId = R.string.offline_mode_on;
    if (AMPedApp.isSuccessLogin) {
    	tvOfflineMode.setEnabled(true);
    	buttonTextId = !SharedPreferenceUtil.getOfflineMode() ? R.string.offline_mode_off
      																							: R.string.offline_mode_on;
    	
    } else {
    	tvOfflineMode.setEnabled(false);
    	tvOfflineMode.setTextColor(getResources().getColor(R.color.DarkGray));
    }
   tvOfflineMode.setText(buttonTextId);
     tvOfflineMode.setOnClickListener( new View.OnClickListener() {
          
          @Override
          public void onClick( View v ) {
        	  ImageView ivUserIcon = (ImageView) getActivity().findViewById(R.id.imgUserIcon);
        	  // The label is the state: if it shows the on text, offline mode is switched off,
        	  // otherwise it is switched on, and the preference, the label and the activity's user
        	  // icon change together.
        	  if (tvOfflineMode.getText().toString()
        			  .equals(getActivity().getString(R.string.offline_mode_on))) {
        		  SharedPreferenceUtil.editOfflineMode(false);
        		  tvOfflineMode.setText(R.string.offline_mode_off);
        		  // The icon variant follows AMPedApp.isSubscriber, active or inactive user, with
        		  // the offline versions used when offline mode is being turned on.
        		  if (AMPedApp.isSubscriber)
        			  ivUserIcon.setImageResource(R.drawable.menu_activeuser);
        		  else
        			  ivUserIcon.setImageResource(R.drawable.menu_inactiveuser);
        		  
        	  } else {
        		  if (AMPedApp.isSubscriber) 
        			  ivUserIcon.setImageResource(R.drawable.menu_offline_activeuser);
        		  else
        			  ivUserIcon.setImageResource(R.drawable.menu_offline_inactiveuser);
        		  	  
          	SharedPreferenceUtil.editOfflineMode(true);
            tvOfflineMode.setText(R.string.offline_mode_on);
        	  }
          }
       }); 
    
    // Privacy Policy
    rlPrivacyPolicy = (RelativeLayout) view.findViewById(R.id.RelativeLayout07);
    rlPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // Opens the privacy policy URL string in WebActivity with the policy string as
				 // its title.
				 WebActivity.startWebActivity(getActivity(),
						 getString(R.string.url_privacy_policy),getString(R.string.privacy_policy));
			}
		});
       return view;
    }
    
	private class StorageOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(
				AdapterView<?> adapter, View parent, int position, long id) {
		// position indexes storageitems, so tapping the second entry saves 200 and shows "Storage:
		// 200 Songs".
		int numberOfSong = Integer.parseInt(storageitems[position]);
		SharedPreferenceUtil.editStorage(numberOfSong);
		tvStorage.setText("Storage: " + String.valueOf(numberOfSong) +" Songs");
		dialog.dismiss();
		}
	}

	private class LanguageOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
			DLog.i("FragmentSetting", "language====>"+languageitems[position]);
			// The stored language is the starting value, so a position outside 0 to 4 leaves it
			// unchanged before it is saved back.
			Language language = SharedPreferenceUtil.getLanguage();
			
			switch (position) {
			case 0:
				language = Language.ENGLISH;
				break;
			case 1:
				language = Language.MALAY;
				break;	
			case 2:
				language = Language.CHINESE;
				break;
			case 3:
				language = Language.TAMIL_HINDI;
				break;
			case 4:
				language = Language.INDIES;
				break;				
			default:
				break;
			}
			
			SharedPreferenceUtil.editLanguage(language);
			
			// The name is derived back from the saved enum; a language outside the five cases
			// leaves it empty.
			String languageName = "";

			if (language.equals(Language.ENGLISH)) {
				languageName = languageitems[0];
			} else if (language.equals(Language.MALAY)){
				languageName = languageitems[1];
			} else if (language.equals(Language.CHINESE)){
				languageName = languageitems[2];
			} else if (language.equals(Language.TAMIL_HINDI)){
				languageName = languageitems[3];
			} else if (language.equals(Language.INDIES)) {
				languageName = languageitems[4];
			} 
			
			Spannable spannable = new SpannableString(languageName);
			spannable.setSpan(
					new BackgroundColorSpan(R.color.solid_black), 0, languageName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Sends a "Change Language" event whose action is the chosen name and whose label is
			// the stored MSISDN, or "VISITOR" when the check finds none.
			easyTracker.send(MapBuilder
					.createEvent(
							"Change Language",
							spannable.toString(),
							(SharedPreferenceUtil.getMSISDN() != null && SharedPreferenceUtil
									.getMSISDN() != "") ? SharedPreferenceUtil
									.getMSISDN() : "VISITOR", null).build());
			
			dialog.dismiss();
		}
	}
	
	/**
	 * Dismisses whichever dialog invoked it; used by the list dialog's Cancel button.
	 */
	private class dialogClickListener implements AlertDialog.OnClickListener{  
	    public void onClick(DialogInterface dialog, int which) {  
	        dialog.dismiss();  
	    }  
	}  

	private class sendClickListener implements AlertDialog.OnClickListener{  
		public void onClick(DialogInterface dialog, int which) {
			// Builds an HTML body from the user's text, three line breaks, then device model, OS
			// release, app name and version, each line ending in <br>.
			String messageBody  = textMessage.getText().toString()+"<br><br><br>Device: " + Build.MODEL
					+ "<br>";
			messageBody = messageBody + "OS Version: "
					+ Build.VERSION.RELEASE
					+ "<br>";
			messageBody = messageBody
					+ "App : DIGIMUSIC<br>";
			final Context context = getActivity().getApplicationContext();
			final PackageManager pm = context.getPackageManager();

			final String packageName = context.getPackageName();
			String versionName = "";
			// If the package lookup fails the version line is left empty and the send still goes
			// ahead.
			try {
				PackageInfo info = pm.getPackageInfo(packageName, 0);
				versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e) {
			}
			messageBody = messageBody + "Version : " + versionName + "<br>";

			// setType is called twice and only the last value, message/rfc822, stays on the
			// intent, so the chooser lists apps for that type.
			Intent email = new Intent(Intent.ACTION_SEND);
			email.setType("text/html");
			// Fill it with Data
			email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@contact.example" });
			// The subject is the text of the selected spinner item.
			email.putExtra(Intent.EXTRA_SUBJECT,
					String.valueOf(spinner1.getSelectedItem()));
			// Html.fromHtml turns the <br> markup into line breaks in the text extra.
			email.putExtra(Intent.EXTRA_TEXT,
					Html.fromHtml(messageBody));

			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email,
					"Choose an Email client :"));
		}
	}  
	
	private class cancelClickListener implements AlertDialog.OnClickListener{  
		public void onClick(DialogInterface dialog, int which) {
			// Closes the contact form held in contactUsDialog.
			contactUsDialog.dismiss();
		}
	}  
     
}
