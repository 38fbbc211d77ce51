/*
 * Runs an in-app subscription for a phone number on an AsyncTask and reports the outcome through
 * OnSubscribeListener. The background step checks play eligibility to pick a charge of 5 or 0,
 * bills through DiGiMusicAPI, reads the rate plan, fetches the payment end date and creates the
 * subscription through SubscriptionWS, returning false at the first missing result. The fields
 * memberInfo, needCharged and errorCode carry results from that step to onPostExecute on the UI
 * thread. On success a second task sends a welcome SMS and, when a promotion is on, a promo SMS.
 */
package com.gd.digi.music.subscription;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.gd.digi.music.play.Config;
import com.gd.digi.music.play.util.DLog;
import com.gd.digi.music.play.util.FunctionUtil;
import com.gd.digi.music.play.ws.object.MemberInfo;
import com.gd.digi.music.subscription.ws.ChargeBaseResult;
import com.gd.digi.music.subscription.ws.DiGiMusicAPI;
import com.gd.digi.music.subscription.ws.DiGiSMSPromoWebService;
import com.gd.digi.music.subscription.ws.PromoValue;
import com.gd.digi.music.subscription.ws.Service;
import com.gd.digi.music.subscription.ws.SubscriptionWS;
import com.gd.digi.music.subscription.ws.UserQueryResult;

public class InAppSubscribe {

    /**
     * Start is called from onPreExecute and the other two from onPostExecute, so under AsyncTask
     * all three run on the UI thread; any of them is skipped when the listener is null.
     */
    public interface OnSubscribeListener {
        void onSubscribeStart();

        void onSubscribeCompleted(MemberInfo memberInfo, boolean needCharged);

        void onSubscribeFail(String errorCode);
    }

    /**
     * Each endpoint is Config.getServer() plus a fixed path, read when the instance is built, and
     * is paired with the namespace its client class is constructed with.
     */
    private final String DiGiMusicAPI_END_POINT = Config.getServer() + "DiGiDelivery/";
    private final String DiGiMusicAPI_NAME_SPACE = "http://ws.api.digimusic.digi.gd.com/";

    private final String SERVICE_END_POINT = Config.getServer() + "DiGiValidatePlayWS/";
    private final String SERVICE_NAME_SPACE = "http://tempuri.org/";

    private final String PROMOR_SERVICE_END_POINT = Config.getServer() + "DiGiSMSPromoWebService/";
    private final String PROMOR_NAME_SPACE = "http://tempuri.org/";

    private final String SUBSCRIPTION_END_POINT = Config.getServer() + "DiGiSubscription/";
    private final String SUBSCRIPTION_NAME_SPACE = "http://ws.subscription.digi.gd.com/";

    private final String PROMO_CHANNEL = "Android";

    private MemberInfo memberInfo = null;
    private OnSubscribeListener listener = null;
    private boolean needCharged;
    private Context ctx;
    private String errorCode;

    public InAppSubscribe(OnSubscribeListener listener, Context ctx) {
        this.listener = listener;
        this.ctx = ctx;
    }

    /**
     * Returns at once; the result arrives only through the listener.
     */
    public void doSubscribe(String msisdn, String userType) {
        subscribeAsync(msisdn, userType);
    }

    private void subscribeAsync(final String msisdn, final String userType) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (listener != null)
                    listener.onSubscribeStart();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                Service service = new Service(SERVICE_END_POINT, SERVICE_NAME_SPACE);
                // A passing playValidate means no charge, so needCharged is its negation and the
                // charge is 5 when it fails, 0 when it passes.
                needCharged = !service.playValidate(msisdn);
                int chargeAmount;
                if (needCharged)
                    chargeAmount = 5;
                else
                    chargeAmount = 0;

                // A PLAYFREEMIUM user type, in any letter case, forces no charge whatever the
                // validation said.
                if (userType.equalsIgnoreCase("PLAYFREEMIUM")) {
                    needCharged = false;
                    chargeAmount = 0;
                }

                DiGiMusicAPI api = new DiGiMusicAPI(DiGiMusicAPI_END_POINT, DiGiMusicAPI_NAME_SPACE);
                String ourTransactionID;
                String ratePlan;

                // The billing code is PLAY only for MUSICCLUB (any case); every other user type,
                // PLAYFREEMIUM included, bills as PLAYFREEMIUM.
                ChargeBaseResult result = api.validateAndBillWithSDPCode(msisdn, chargeAmount, (userType.equalsIgnoreCase("MUSICCLUB") ? "PLAY" : "PLAYFREEMIUM"));
                if (result != null) {
                    String tmpErrorCode = result.getErrorCode();

                    DLog.i("InAppSubscription", "tmpErrorCode=" + tmpErrorCode);

                    // Keeps the text after the first colon, so "E:42" becomes "42"; without a
                    // colon errorCode is empty.
                    if (FunctionUtil.isSet(tmpErrorCode) && tmpErrorCode.indexOf(":") >= 0) {
                        errorCode = tmpErrorCode.substring(tmpErrorCode.indexOf(":") + 1);
                    } else {
                        errorCode = "";
                    }

                    Log.e("InAppSubscribe", errorCode + " / " + tmpErrorCode);

                    if (result.isSuccess()) {
                        ourTransactionID = result.getOurTransactionID();
                    } else {
                        return false;
                    }
                } else {
                    // A null billing result leaves errorCode as an earlier run set it, or null on
                    // a first run, and that value reaches onSubscribeFail.
                    return false;
                }

                UserQueryResult queryResult = api.queryMSISDN(msisdn);
                if (queryResult != null) {
                    ratePlan = queryResult.getRatePlan();
                } else {
                    // With no query result the rate plan falls back to "0".
                    ratePlan = "0";
                }

                // ourTransactionID is always assigned here, since a failed billing already
                // returned.
                if (FunctionUtil.isSet(ourTransactionID) && FunctionUtil.isSet(ratePlan)) {
                    SubscriptionWS subscriptionWS = new SubscriptionWS(SUBSCRIPTION_END_POINT, SUBSCRIPTION_NAME_SPACE);
                    String endDate = service.paymentEndDate(msisdn);
                    if (FunctionUtil.isSet(endDate)) {
                        memberInfo = subscriptionWS.subscribe(msisdn, endDate, ratePlan, ourTransactionID, userType);

                        //end the previous PLAYFREEMIUM subscription
                        if (Config.isPlayFreemiumSubs) {
                            // Termination reuses this subscription's end date, rate plan and
                            // transaction ID; its result is not checked, and the global flag is
                            // cleared either way.
                            subscriptionWS.terminate(msisdn, endDate, ratePlan, ourTransactionID, "PLAYFREEMIUM");
                            //disabled flag
                            Config.isPlayFreemiumSubs = false;
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }

                // Success depends only on subscribe returning member info.
                return memberInfo != null ? true : false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // The SMS task starts before the completion callback and runs on its own, so
                    // the callback never waits for the messages.
                    sendPromoSMSAsync(msisdn);
                    if (listener != null)
                        listener.onSubscribeCompleted(memberInfo, needCharged);
                } else {
                    if (listener != null)
                        listener.onSubscribeFail(errorCode);
                }
            }
        }.execute();
    }

    private void sendPromoSMSAsync(final String msisdn) {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {

                DiGiMusicAPI api = new DiGiMusicAPI(DiGiMusicAPI_END_POINT, DiGiMusicAPI_NAME_SPACE);
                // The welcome SMS is sent on every call, before and regardless of the promo
                // lookup.
                api.sendSMS(msisdn, "RM5.00: Welcome to DiGiMusic Play! Start downloading from over 500,000 tracks via DiGiMusic play!");

                DiGiSMSPromoWebService promoService = new DiGiSMSPromoWebService(PROMOR_SERVICE_END_POINT, PROMOR_NAME_SPACE);
                PromoValue promoValue = promoService.getPromoMessagePlay(PROMO_CHANNEL);
                if (promoValue != null) {
                    String promoStatus = promoValue.getPromoStatus();
                    // Only a status of ON, in any case, sends the promo text; the task's result
                    // only chooses which log line follows.
                    if (FunctionUtil.isSet(promoStatus) && "ON".equalsIgnoreCase(promoStatus)) {
                        String promoText = promoValue.getPromoMessage();
                        api.sendSMS(msisdn, promoText);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result)
                    Log.e("InAppSubscribe", "SMS sent");
                else
                    Log.e("InAppSubscribe", "No SMS sent");
            }
        }.execute();
    }
}
