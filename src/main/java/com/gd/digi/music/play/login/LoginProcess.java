/*
 * Runs the login for a phone number. doLogin stores the number and a 16-character handset IMEI,
 * then starts a version check and, beside it, a chain of background tasks: look up the member,
 * find an active subscription among plan IDs 1 and 5, store the latest payment end date, update
 * member info, and finally call onLoginEnd. The version check can show an upgrade dialog whose
 * buttons report through the same listener. Outcomes go into resultCode and into static fields of
 * AMPedApp and Config, and callers read them after a callback. When the number is not yet known,
 * isDiGiNetworkAsync first reads it from the user info link or from stored values, then calls
 * doLogin.
 */
package com.gd.digi.music.play.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.gd.digi.music.play.AMPedApp;
import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.R;
import com.gd.digi.music.play.Telco;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.util.HttpUtil;
import com.gd.digi.music.play.util.SharedPreferenceUtil;
import com.gd.digi.music.play.ws.LibraryWS;
import com.gd.digi.music.play.ws.MemberInfoWS;
import com.gd.digi.music.play.ws.MemberSubscriptionWS;
import com.gd.digi.music.play.ws.VersionInfoWS;
import com.gd.digi.music.play.ws.object.MemberInfo;
import com.gd.digi.music.play.ws.object.MemberSubscription;
import com.gd.digi.music.play.ws.object.MemberSubscriptionPlanInfo;
import com.gd.digi.music.play.ws.object.VersionInfo;
import com.gd.digi.music.play.ws.service.MemberInfoService;
import com.gd.digi.music.play.ws.service.MemberSubscriptionService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class LoginProcess {

    /**
     * Used for package info and the IMEI lookup, and as the owner of the AlertDialogs built for
     * upgrades.
     */
    private final Context mContext;
    /**
     * Set by doLogin and read later by the background member lookup. initByUserInfoLink uses its
     * own local of the same name and writes Config.msisdn instead.
     */
    private String msisdn;
    private String handsetBrand;
    private String handsetModel;
    private String osVersion;
    private String appVersion;
    /**
     * Filled from the version info path. A null or empty path means no upgrade dialog is shown;
     * otherwise it is passed on to onLoginUpgradeExits.
     */
    private String upgradePath;
    private String versionName;

    /**
     * May be null. Every call site checks it before use.
     */
    private final LoginProcessListener mLoginProcessListener;

    /**
     * Callbacks raised from onPostExecute or from dialog clicks run on the UI thread. The
     * onLoginFail raised from doLogin's catch runs on whatever thread called doLogin.
     */
    public interface LoginProcessListener {
        void onLoginStart();
        void onLoginResume();
        void onLoginFail();

        void onLoginUpgradeExits(String upgradePath);
        void onLoginEnd(LoginProcess loginProcess);
    }

    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_EXPIRED = "dlogin_expired";
    public static final String LOGIN_FAIL = "login_fail";

    public static final String UPGRADE_COMPULSORY = "force_upgrade";
    public static final String UPGRADE_OPTIONAL = "optional_upgrade";
    public static final String EXIT_APP = "exits";

    /**
     * Stays null until the member chain finishes or a dialog button is pressed. The listener reads
     * it through getResultCode inside its callbacks to tell the outcomes apart.
     */
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public LoginProcess(Context context, LoginProcessListener listener) {
        mContext = context;
        mLoginProcessListener = listener;

        // init runs after mContext is assigned, because it queries the package manager through it.
        init();
    }

    private void init() {
        this.handsetBrand = Build.MANUFACTURER;
        this.osVersion = String.valueOf(Build.VERSION.RELEASE);
        try {
            // If the package lookup throws, versionName and appVersion stay null, and checkVersion
            // then sends a null version.
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            this.versionName = pi.versionName;
            this.appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        this.handsetModel = Build.MODEL;
        // When Build.MODEL is unset, the user agent is used instead, and it is created first if
        // Config does not hold one yet. initByUserInfoLink overwrites handsetModel again later.
        if(!FunctionUtil.isSet(this.handsetModel)) {
            if (!FunctionUtil.isSet(Config.getUserAgent())) {
                Config.setUserAgent(mContext);
            }
            this.handsetModel = Config.getUserAgent();
        }

        DLog.e(TAG, "handsetBrand:"+this.handsetBrand);
        DLog.e(TAG, "handsetModel:"+this.handsetModel);
        DLog.e(TAG, "osVersion:"+this.osVersion);
        DLog.e(TAG, "appVersion:"+this.appVersion);
    }

    /**
     * Field initializers run before the constructor body, so TAG is already set when init() logs,
     * even though it is declared below init.
     */
    private String TAG = this.getClass().getName();

    public void doLogin(String msisdn) {
        DLog.e(TAG,"doLogin "+msisdn);
        this.msisdn = msisdn;
        Config.msisdn = msisdn;
        String imei = FunctionUtil.getIMEI(mContext);
        // The IMEI is normalised to exactly 16 characters. For example, a 15-digit IMEI gives pad
        // 1 and gets one leading zero; a 20-character value gives pad -4 and keeps its first 16
        // characters.
        int pad = 16 - imei.length();

        // Left-pad short IMEIs with zeros, cut long ones
        if(pad > 0) {
            for(int j= 0 ;j < pad;j++) {
                imei = "0" + imei;
            }
        }else if(pad < 0) {
            imei = imei.substring(0, 16);
        }
        Config.handsetIMEI = imei;
        SharedPreferenceUtil.editHandsetIMEI(imei);
        // The version check and the member lookup are both asynchronous, so the upgrade dialog and
        // onLoginEnd can come in either order.
        checkVersion();

        try{
            getMemberInfoAsync();
        }catch(Exception e){
            if (mLoginProcessListener != null) {
                mLoginProcessListener.onLoginFail();
            }
        }
    }

    private MemberInfoService mis = new MemberInfoWS();
    private MemberSubscriptionService mss = new MemberSubscriptionWS();
    /**
     * Holds the subscription list from the latest query. It is assigned in onPostExecute before
     * getMemberSubscriptionPaymentEndDate reads it.
     */
    private List<MemberSubscription> ms;

    @SuppressLint("NewApi")
    private void getMemberInfoAsync() {
        AsyncTask<Void, Void, MemberInfo> task = new AsyncTask<Void, Void, MemberInfo>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected MemberInfo doInBackground(Void... params) {
                DLog.e(TAG, "getMemberInfoAsync");
                MemberInfo mi = mis.getMemberInfoByMSISDN(msisdn);
                return mi;
            }

            @Override
            protected void onPostExecute(MemberInfo result) {
                MemberInfo mi = result;

                // A null member is treated as a successful login of a non-subscriber. The chain
                // stops here, so no subscription query or member update follows.
                if (mi != null) {
                    DLog.e(TAG, "MemberID="+mi.getMemberID());
                    AMPedApp.memberInfo = mi;
                    getMemberSubscriptionByPlanIdListWithStatusAsync(AMPedApp.memberInfo.getMemberID(), msisdn);
                } else {
                    DLog.e(TAG,"onPostExecute");
                    resultCode = LoginProcess.LOGIN_SUCCESS;
                    AMPedApp.isSuccessLogin = true;
                    AMPedApp.isSubscriber = false;
                    if (mLoginProcessListener != null) {
                        mLoginProcessListener.onLoginEnd(LoginProcess.this);
                    }
                }
            }
        };
        task.execute((Void[])null);
    }

    private void getMemberSubscriptionByPlanIdListWithStatusAsync(final int memberId, final String msisdn) {
        AsyncTask<Void, Void, List<MemberSubscription>> task = new AsyncTask<Void, Void, List<MemberSubscription>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected List<MemberSubscription> doInBackground(Void... params) {
                // The query asks for plans 1 and 5 with status "ACTIVE". The loop below still
                // checks each status itself, ignoring case.
                List<Integer> _subscriptionPlanIDs = new ArrayList<Integer>();
                _subscriptionPlanIDs.add(1);
                _subscriptionPlanIDs.add(5);
                DLog.e(TAG,"getMemberSubscriptionByPlanIdListWithStatusAsync");
                List<MemberSubscription> _ms = mss.getMemberSubscriptionByPlanIdListWithStatus(memberId, _subscriptionPlanIDs, "ACTIVE");
                return _ms;
            }

            @Override
            protected void onPostExecute(List<MemberSubscription> result) {
                ms = result;

                // A null or empty list gives LOGIN_FAIL, and AMPedApp.isSuccessLogin and
                // isSubscriber are not touched on this branch.
                if (ms == null || ms.size() == 0) {
                    resultCode = LOGIN_FAIL;
                }
                else {
                    // The first subscription with status Active wins, and the break skips the
                    // rest. For example, with plan 1 Active followed by plan 5 Active,
                    // Config.subscriptionPlanIDs becomes {1} and the download limit is not
                    // updated.
                    for (MemberSubscription _mSub : ms) {
                        DLog.i(getClass().getSimpleName(),"Checking plan ID " + _mSub.getSubscriptionPlanId());
                        if ("Active".equalsIgnoreCase(_mSub.getStatus())){
                                Config.subscriptionPlanIDs = new int[] { _mSub.getSubscriptionPlanId() };
                                AMPedApp.isSubscriber = true;
                                // Only plan 5 sets Config.downloadLimit, from the plan info's
                                // DRM-free count, and saves it to preferences. In debug builds the
                                // saved limit is forced to 2.
                                if (_mSub.getSubscriptionPlanId() == 5) {
                                    MemberSubscriptionPlanInfo msPlanInfo = new MemberSubscriptionPlanInfo();
                                    msPlanInfo = _mSub.getMemberSubscriptionPlanInfo();
                                    Config.downloadLimit = msPlanInfo.getDrmFreeCount();

                                    if (Config.isDebug) {
                                        // Debug
                                        Config.downloadLimit = 2;
                                    }

                                    SharedPreferenceUtil.editStorage(Config.downloadLimit);
                                }
                                break;
                            }
                    }
                    // isSubscriber is set to true inside the loop only when an Active entry is
                    // found. If none is found, the result is LOGIN_EXPIRED.
                    if (AMPedApp.isSubscriber) {
                        resultCode = LOGIN_SUCCESS;
                        AMPedApp.isSuccessLogin = true;
                        AMPedApp.isSubscriber = true;
                    }
                    else {
                        resultCode = LOGIN_EXPIRED;
                        AMPedApp.isSuccessLogin = false;
                        AMPedApp.isSubscriber = false;
                    }
                }
                DLog.i(TAG,"resultCode "+resultCode);

                // Both steps run for every resultCode, LOGIN_FAIL included. The payment date step
                // does nothing on an empty list, and updateImei always ends with onLoginEnd.
                getMemberSubscriptionPaymentEndDate();
                updateImei();
            }
        };
        task.execute((Void[])null);
    }

    /**
     * Keeps the latest payment end date among Active subscriptions that have plan info and a date.
     * For example, with active end dates A and a later B, the result is B. When no date qualifies,
     * it returns null and changes neither memberInfo nor preferences.
     */
    private Date getMemberSubscriptionPaymentEndDate() {
        Date paymentEndDate = null;
        if(null != ms && !ms.isEmpty()) {
            for(MemberSubscription temp: ms) {
                MemberSubscriptionPlanInfo mspInfo = temp.getMemberSubscriptionPlanInfo();
                if("Active".equalsIgnoreCase(temp.getStatus()) && null != mspInfo
                        && null != mspInfo.getPaymentEndDate()) {
                    if(paymentEndDate == null || paymentEndDate.before(mspInfo.getPaymentEndDate())) {
                        paymentEndDate = mspInfo.getPaymentEndDate();
                    }
                }
            }
        }
        if(null != paymentEndDate) {
            // AMPedApp.memberInfo is non-null here, because this method is reached only after the
            // member lookup returned a non-null result.
            AMPedApp.memberInfo.setPaymentEndDate(paymentEndDate);
            SharedPreferenceUtil.editPaymentEndDate(paymentEndDate);
        }
        return paymentEndDate;
    }

    /**
     * The last step of the member chain. It records the member's first library ID, sends
     * memberInfo back through updateMemberInfo, then calls onLoginEnd.
     */
    private void updateImei() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            private ProgressDialog pd;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                DLog.e(TAG,"Checking version info");
                LibraryWS ws = new LibraryWS();
                int userID = AMPedApp.memberInfo.getMemberID();
                // The member ID goes over as a string with arguments 0 and 1. Only the first
                // returned ID is kept, and an empty or null reply leaves Config.libraryId as it
                // was.
                List<Integer> ret = ws.getLibraryIDByMemberID(String.valueOf(userID), 0, 1);
                if (ret != null && ret.size() > 0) {
                    // First library
                    Config.libraryId = ret.get(0);
                    DLog.e(TAG,"Config.libraryId "+ Config.libraryId);
                }

                // The update result is only logged. onLoginEnd follows whether it is true or
                // false.
                return mis.updateMemberInfo(AMPedApp.memberInfo, null, 1024, null);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                DLog.e(TAG,"updateMemberInfo result="+result);
                if (mLoginProcessListener != null) {
                    mLoginProcessListener.onLoginEnd(LoginProcess.this);
                }
            }
        };
        task.execute((Void[])null);
    }

    /**
     * Sends versionName with the client label "AndroidClient" and shows an upgrade dialog only
     * when the reply has a non-empty path.
     */
    private void checkVersion() {
        AsyncTask<Void, Void, VersionInfo> task = new AsyncTask<Void, Void, VersionInfo>() {
            private ProgressDialog pd;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected VersionInfo doInBackground(Void... params) {
                DLog.e(TAG,"Checking version info");
                VersionInfoWS versionWS = new VersionInfoWS();
                return versionWS.getVersionInfo(versionName, "AndroidClient");
            }

            @Override
            protected void onPostExecute(VersionInfo result) {
                DLog.e(TAG,"Version info result="+result);
                // A null reply or an empty path ends the check quietly, with no callback.
                if (result != null) {
                    upgradePath = result.getPath();
                    if(FunctionUtil.isSet(upgradePath)) {
                        // The reply's optional flag picks the dialog: optional offers OK and
                        // Cancel, and compulsory offers OK and Exit.
                        if(result.isOptional()) {
                            showOptionalUpdateDialog().show();
                        }else {
                            showCompulsoryUpdateDialog().show();
                        }
                    }
                }
            }
        };
        task.execute((Void[])null);
    }

    /**
     * The dialog cannot be cancelled, so the user must press a button. Both buttons call
     * onLoginUpgradeExits with the path, and the listener tells them apart by getResultCode:
     * UPGRADE_COMPULSORY or EXIT_APP.
     */
    private AlertDialog showCompulsoryUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.login_upgrade_title)
                .setCancelable(false)
                .setMessage(R.string.msg_prompt_versionUpgrade_compulsory)
                .setPositiveButton(R.string.string_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resultCode = UPGRADE_COMPULSORY;
                                if(mLoginProcessListener != null){
                                    mLoginProcessListener.onLoginUpgradeExits(upgradePath);
                                }
                            }
                        })
                .setNegativeButton(R.string.login_exit,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resultCode = EXIT_APP;
                                if(mLoginProcessListener != null){
                                    mLoginProcessListener.onLoginUpgradeExits(upgradePath);
                                }
                            }
                        }).create();
        return dialog;
    }

    /**
     * OK sets UPGRADE_OPTIONAL and calls onLoginUpgradeExits. Cancel calls onLoginEnd without
     * touching resultCode, so the listener sees whatever the member chain has set, which is null
     * if the chain has not finished.
     */
    private AlertDialog showOptionalUpdateDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.login_upgrade_title)
                .setCancelable(false)
                .setMessage(R.string.msg_prompt_versionUpgrade_optional)
                .setPositiveButton(R.string.string_ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resultCode = UPGRADE_OPTIONAL;
                                if(mLoginProcessListener != null){
                                    mLoginProcessListener.onLoginUpgradeExits(upgradePath);
                                }
                            }
                        })
                .setNegativeButton(R.string.string_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(mLoginProcessListener != null){
                                    mLoginProcessListener.onLoginEnd(LoginProcess.this);
                                }
                            }
                        }).create();
        return dialog;
    }

    /**
     * Does the same lookup as isDiGiNetworkAsync, but runs HttpUtil.getData on the calling thread.
     * It sets Config.telco before reading the user info link and returns whether a number was
     * found.
     */
    public boolean isDiGiNetwork() {

        String ua = Config.userAgent;
        Config.telco = Telco.DiGi;

        String url = Config.getUserInfoLink();
        boolean msisdnFound = false;

        // When AMPedApp.noConnectivity is set, no request is made, and only the force flag below
        // can make the result true.
        if (!AMPedApp.noConnectivity)
            msisdnFound = initByUserInfoLink(url, ua);

        DLog.i("LoginUI", "ua=" + ua + ", url=" + url);

        // With Config.isForceAutoLogin on, the lookup result is overridden: Config.msisdn is
        // replaced with a fixed number and the method reports success.
        if(Config.isForceAutoLogin) {
            Config.msisdn = "60100000000";
            msisdnFound = true;
        }

        return msisdnFound;
    }

    public void doLoginAsync() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            private ProgressDialog pd;
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                boolean ret = false;


                return ret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                DLog.e(TAG,"Version info result="+result);

            }
        };
        task.execute((Void[])null);
    }

    /**
     * Does the isDiGiNetwork work in the background, then picks a number on the UI thread and
     * starts doLogin with it.
     */
    public void isDiGiNetworkAsync() {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            private ProgressDialog pd;

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                String ua = Config.userAgent;
                Config.telco = Telco.DiGi;

                String url = Config.getUserInfoLink();
                boolean msisdnFound = false;

                if (!AMPedApp.noConnectivity)
                    msisdnFound = initByUserInfoLink(url, ua);

                DLog.i("LoginUI", "ua=" + ua + ", url=" + url);

                if(Config.isForceAutoLogin) {
                    Config.msisdn = "60100000000";
                    msisdnFound = true;
                }

                return msisdnFound;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                DLog.e(TAG,"Version info result="+result);
                // Fallback order when the link gives no number: first the MSISDN saved in
                // preferences, then Config.msisdn, and otherwise onLoginFail.
                if(!result) {
                    if (FunctionUtil.isSet(SharedPreferenceUtil.getMSISDN())) {
                        DLog.e(TAG, "storedMsisdn " + SharedPreferenceUtil.getMSISDN());
                        doLogin(SharedPreferenceUtil.getMSISDN());

                    } else if (FunctionUtil.isSet(Config.msisdn)){
                        doLogin(Config.msisdn);
                    } else if (mLoginProcessListener != null) {
                        mLoginProcessListener.onLoginFail();
                    }
                }
                else{

                    // A true result means Config.msisdn was just set, either by initByUserInfoLink
                    // or by the force flag.
                    doLogin(Config.msisdn);
                }
            }
        };
        task.execute((Void[])null);
    }

    /**
     * Reads handset code, MSISDN and telco from the user info page.
     *
     * @param linkUrl
     * @param ua
     * @return true if an MSISDN was returned
     */
    private boolean initByUserInfoLink(String linkUrl, String ua) {
        // The reply is parsed as Properties text of key=value lines, read through the keys
        // HandsetCode, MSISDN and Telco. A missing key gives null, and AMPedApp.handsetCode takes
        // that value too. Telco is only logged.
        DLog.i(TAG, "initByUserInfoLink with url & ua");
        String data = HttpUtil.getData(linkUrl, ua, null);
        String msisdn = null;
        String handsetCode = "";
        String telco = null;

        if (data != null) {
            Properties properties = new Properties();
            InputStream inputStream = null;

            try {
                inputStream = new ByteArrayInputStream(data.getBytes("utf-8"));
                properties.load(inputStream);
                handsetCode = properties.getProperty("HandsetCode");
                AMPedApp.handsetCode = handsetCode;
                msisdn = properties.getProperty("MSISDN");
                telco = properties.getProperty("Telco");
            } catch (UnsupportedEncodingException e) {
                Log.e("LoginUI", "Cannot retrieve info in msisdn2.jsp", e);
            } catch (IOException e1) {
                Log.e("LoginUI", "Cannot retrieve info in msisdn2.jsp", e1);
            } finally {
                // The stream is closed in finally, so it is released even when load fails. A
                // failure to close is only logged.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.w("LoginUI", e);
                    }
                }
            }

        }

        DLog.d("LoginUI", "handsetCode=" + handsetCode + ", msisdn=" + msisdn + ", telco=" + telco);
        // handsetModel is replaced on every call: with the handset code when it is set, otherwise
        // with "Unsupported handset:" followed by the user agent, or null when it is absent.
        if (FunctionUtil.isSet(handsetCode))
            handsetModel = handsetCode;
        else
            handsetModel = "Unsupported handset:" + ua;

        // Caps the model at 250 characters. For example, a 300-character value keeps its first
        // 250; exactly 250 comes back unchanged.
        if (handsetModel.length() >= 250) {
            handsetModel = handsetModel.substring(0, 250);
        }

        boolean msisdnFound = true;
        // A null or all-whitespace number returns false and leaves Config.msisdn and
        // AMPedApp.isDiGiNetwork as they were. Otherwise both are set, and isDiGiNetwork is never
        // reset to false here.
        if ((msisdn == null) || (msisdn.trim().length() <= 0)) {
            msisdnFound = false;
        }
        else {
            AMPedApp.isDiGiNetwork = true;
            Config.msisdn = msisdn;
        }
        DLog.e(TAG,"AMPedApp.isDiGiNetwork "+AMPedApp.isDiGiNetwork);
        return msisdnFound;
    }

    private void getLibraryId() {
    }

}
