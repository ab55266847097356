/*
 * Static entry points that the JavaScript game layer calls to drive native features: the splash
 * screen, local save data, rewarded video, banner and interstitial ads, in-app billing and
 * analytics events. Most methods post a task through m_Handler to the main thread, where it acts
 * on MainActivity's static splash dialog or on the shared mMainActivity instance. Results reach JS
 * later through ExportJavaFunction.CallBackToJS, keyed by the method name and usually sent as a
 * JSON string with a "success" flag of 1 or 0. The isAds and isPurchase flags let ad and billing
 * entry points return early.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import obtavia.AdsConfig;
import obtavia.MyApplication;
import obtavia.billing.BillingConstant;
import obtavia.billing.BillingIDConfig;
import obtavia.utils.StringUtil;

import com.android.billingclient.api.SkuDetails;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Last JSON object parsed by loginOut; loginOutUp reads its "coin" field and does nothing
     * while this is still null.
     */
    public static JSONObject userInfo;

    /**
     * Bound to the main looper, so posted tasks run in posting order on the UI thread, where the
     * dialog and activity must be touched.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Must be assigned before any posted task that uses it runs, because those tasks dereference
     * it directly.
     */
    public static MainActivity mMainActivity = null;

    /**
     * When false, showAdVideo reports success at once without showing an ad, and both
     * showBanner(String) and showMaxInter variants return without doing anything.
     */
    public static boolean isAds = true;
    /**
     * When false, BDBuyItem and BDQueryPurchaseData return without posting work or calling back;
     * BDConsumePurchase does not check it.
     */
    public static boolean isPurchase = true;

    public static void bdApp_loginOut() {

    }

    public static void hideSplash() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    /**
     * The string goes through Color.parseColor inside the posted task; an unparseable value throws
     * there, and nothing in this method catches it.
     */
    public static void setFontColor(String color) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(color));


            }
        });

    }

    /**
     * Copies the JSON array into a String[] on the main thread; if any element can't be read, the
     * exception is logged and setTips is skipped, so the dialog keeps its old tips.
     */
    public static void setTips(JSONArray tips) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] _tips = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        _tips[i] = tips.getString(i);

                    }
                    MainActivity.mSplashDialog.setTips(_tips);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Same parsing rule as setFontColor: Color.parseColor runs inside the posted task, and nothing
     * here catches it.
     */
    public static void bgColor(String color) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));


            }
        });


    }

    public static void loading(double percent) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // The cast truncates toward zero, so 45.9 shows as 45.
                MainActivity.mSplashDialog.setPercent((int) percent);

            }
        });


    }

    public static void showTextInfo(boolean show) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    /**
     * Each call overwrites the single "data" entry in the "game_data" preferences; commit() writes
     * synchronously on the main thread.
     */
    public static void saveData(String data) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = mMainActivity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit=preferences.edit();
                edit.putString("data", data);
                edit.commit();

            }
        });

    }

    /**
     * Calls back under "getSaveData" with the stored string, or "" when nothing was saved. When
     * AdsConfig.isRealName is true, no callback is sent at all.
     */
    public static void getSaveData() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = mMainActivity.getSharedPreferences("game_data", Context.MODE_PRIVATE);
                if (!AdsConfig.isRealName) {
                    String data = preferences.getString("data", "");
                    ExportJavaFunction.CallBackToJS(JSBridge.class, "getSaveData", data);
                }
            }
        });

    }

    /**
     * With ads off, it reports success 1 at once. Otherwise the reward video is shown on the main
     * thread, and the listener maps OnFail to success 0 and OnSuccess to success 1; the failure
     * message is not forwarded.
     */
    public static void showAdVideo() {
        if (!isAds) {
            JSONObject resultJson = new JSONObject();
            try {
                resultJson.put("success", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ExportJavaFunction.CallBackToJS(JSBridge.class, "showAdVideo", resultJson.toString());
            return;
        }
        Log.d("视频广告", "showAdVideo");
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                mMainActivity.showRewardVideo(new MainActivity.AdResultListener() {
                    @Override
                    public void OnFail(String msg) {
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson.put("success", 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class, "showAdVideo", resultJson.toString());
                    }

                    @Override
                    public void OnSuccess() {
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson.put("success", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ExportJavaFunction.CallBackToJS(JSBridge.class, "showAdVideo", resultJson.toString());
                    }
                });

            }
        });


    }

    /**
     * Returns the language code of MyApplication.self.locale, for example "en", on the caller's
     * thread.
     */
    public static String language() {
        return MyApplication.self.locale.getLanguage();
    }

    /**
     * Parses the event twice in separate try blocks, so a failure in the first pass does not stop
     * the second. The first pass logs "level_enter" to AppsFlyer with an empty value map: level 1
     * as TUTORIAL_COMPLETION, level 3 as LEVEL_ACHIEVED, and no other level. For
     * {"id":"level_enter","query":{"level":3}} this sends LEVEL_ACHIEVED and then
     * track("level_enter", query).
     */
    public static void stat(String eventJson) {
        try {
            JSONObject json = new JSONObject(eventJson);
            String type = json.getString("id");
            if (type.equals("level_enter")) {
                JSONObject query = json.getJSONObject("query");
                int level = query.getInt("level");
                HashMap<String, Object> eventValues = new HashMap<>();
                if(level==1){
                    AppsFlyerLib.getInstance().logEvent(
                            MyApplication.self,
                            AFInAppEventType.TUTORIAL_COMPLETION,
                            eventValues);
                }
                if(level==3){
                    AppsFlyerLib.getInstance().logEvent(
                            MyApplication.self,
                            AFInAppEventType.LEVEL_ACHIEVED,
                            eventValues);
                }

            }
            Log.d("Stat", json.getString("id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every event with an "id" is tracked here, with its "query" object attached only when
        // that key is present.
        try {

            JSONObject json = new JSONObject(eventJson);
            if(json.has("query")){
                JSONObject query = json.getJSONObject("query");
                MyApplication.thinkingInstance.track(json.getString("id"),query);
            }else{
                MyApplication.thinkingInstance.track(json.getString("id"));
            }

            Log.d("Stat", json.getString("id"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Only stores the parsed JSON for loginOutUp; invalid JSON is logged and the previous userInfo
     * is kept.
     */
    public static void loginOut(String eventJson) {

        Log.d("MyApp", "bdApp_loginOut: ");
        try {
            JSONObject json = new JSONObject(eventJson);
            userInfo=json;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public static void loginOutUp() {
        try {

            if(userInfo!=null){
                JSONObject value = new JSONObject();
                // Long division already drops the remainder, so 125400 ms gives 125 seconds.
                double duration = Math.floor((System.currentTimeMillis()-MyApplication.onlineTime)/1000);
                value.put("onlinetimes", duration);
                // If "coin" is missing, the exception skips the timer reset and the track call, so
                // the next report still measures from the old start time.
                value.put("valueamount", userInfo.getLong("coin"));
                // Resets the start time so that the next report covers only the time since this
                // one.
                MyApplication.onlineTime=System.currentTimeMillis();
                MyApplication.thinkingInstance.track("login_out",value);
    
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread rather than through m_Handler.
     */
    public static void videoClick(String adScene) {

        mMainActivity.adScene = adScene;
    }


    /**
     * Copies each top-level key of the object with its value read through getString; a value that
     * can't be read throws out to the caller.
     */
    private static Map<String, String> parseJsonMap(JSONObject jsonObject) throws JSONException {
        Map<String, String> map = new HashMap<>();
        Iterator<String> keysItr = jsonObject.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            map.put(key, jsonObject.getString(key));
        }
        return map;
    }

    public static void jsError(String data) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void showBanner() {

    }

    /**
     * "pos" comes from extra.pos and defaults to ""; the alignment comes from bannerAlign.alignX
     * and defaults to "left". For {"bannerAlign":{"alignX":"right"}} it calls showBanner("right",
     * ""). A bannerAlign object without alignX throws, so no banner is shown.
     */
    public static void showBanner(String event) {
        if (!isAds) {
            return;
        }

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(event);
                    String pos = "";
                    if (json.has("extra")) {
                        JSONObject extra = json.getJSONObject("extra");
                        if (extra.has("pos")) {
                            pos = extra.getString("pos");
                        }
                    }

                    if (json.has("bannerAlign")) {
                        JSONObject bannerAlign = json.getJSONObject("bannerAlign");
                        JSBridge.mMainActivity.showBanner(bannerAlign.getString("alignX"), pos);


                    } else {
                        JSBridge.mMainActivity.showBanner("left", pos);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The argument is ignored, and the banner is closed whether or not isAds is set.
     */
    public static void closeBanner(String eventJson) {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSBridge.mMainActivity.closeBanner();
            }
        });
    }

    /**
     * The no-argument form always shows a full interstitial.
     */
    public static void showMaxInter() {
        if (!isAds) {
            return;
        }

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSBridge.mMainActivity.showInterAds();
            }
        });
    }

    /**
     * "isHalf" chooses the half interstitial and defaults to false when absent; malformed JSON is
     * logged and shows no ad.
     */
    public static void showMaxInter(String eventJson) {
        if (!isAds) {
            return;
        }
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    JSONObject json = new JSONObject(eventJson);
                    boolean isHalf = false;
                    if (json.has("isHalf")) {
                        isHalf = json.getBoolean("isHalf");

                    }


                    if (isHalf) {

                        JSBridge.mMainActivity.showHalfInterAds();

                    } else {
                        JSBridge.mMainActivity.showInterAds();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public static void BDBuyItem(String param) {

        if (!isPurchase) {
            return;
        }

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // While billing data is not ready the request is dropped, and JS gets no
                    // callback.
                    if (!mMainActivity.billingDataSource.isQueryReady()) {
                        return;
                    }

                    JSONObject eventData = new JSONObject(param);
                    // A missing "id" throws here and is caught below, so no purchase starts and no
                    // callback is sent.
                    String skuId = eventData.getString("id");

                    if (eventData.has("id")) {
                        // Success reports {"success":1,"msg":productId}; failure reports success 0
                        // with the message and the numeric error code.
                        MainActivity.BillingResultListener listener = new MainActivity.BillingResultListener() {
                            @Override
                            public void OnSuccess(String productId) {
                                JSONObject resultJson = new JSONObject();
                                try {
                                    resultJson.put("success", 1);
                                    resultJson.put("msg", productId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ExportJavaFunction.CallBackToJS(JSBridge.class, "BDBuyItem", resultJson.toString());

                            }

                            @Override
                            public void OnFail(int errorCode, String msg) {
                                Log.d("Billing", msg);
                                JSONObject resultJson = new JSONObject();
                                try {
                                    resultJson.put("success", 0);
                                    resultJson.put("msg", msg);
                                    resultJson.put("errorCode", errorCode);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ExportJavaFunction.CallBackToJS(JSBridge.class, "BDBuyItem", resultJson.toString());

                            }
                        };
                        JSBridge.mMainActivity.launchBilling(listener, skuId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * When billing data is ready it sends the product list and marks the client ready. Otherwise
     * it starts the one-second polling loop, which does the same once the data arrives.
     */
    public static void BDQueryPurchaseData() {


        if (!isPurchase) {
            return;
        }
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                if (mMainActivity.billingDataSource.isQueryReady()) {
                    responsePurchaseData();
                    mMainActivity.billingDataSource.setClientReady();
                } else {
                    regetDataAfterWait();
                }
            }
        });
    }


    /**
     * Builds one JSON object for each SkuDetails entry and sends the whole array under
     * "BDQueryPurchaseData". Any exception while building an entry drops only that entry, so the
     * array may be partial or empty but is always sent.
     */
    private static void responsePurchaseData() {
        ArrayList<String> allSkus = new ArrayList<>();
        // The combined in-app and subscription SKU lists are the lookup table BillingIDConfig uses
        // to map a store SKU to the game's numeric id.
        allSkus.addAll(Arrays.asList(BillingConstant.knownInappSkus));
        allSkus.addAll(Arrays.asList(BillingConstant.knownSubsSkus));
        ArrayList<SkuDetails> skuDetails = mMainActivity.billingDataSource.skuDetailsData();
        JSONArray jsonArray = new JSONArray();
        for (SkuDetails skuDetail : skuDetails) {
            JSONObject item = new JSONObject();
            try {

                // StringUtil.formatPrice splits the display price into a numeric part [0] and a
                // currency symbol [1]; if [0] does not parse as a double, the general catch drops
                // this entry.
                String[] price = StringUtil.formatPrice(skuDetail.getPrice());
                item.put("productId", skuDetail.getSku());
                item.put("labelDesc", skuDetail.getDescription());
                item.put("localeName", skuDetail.getTitle());
                item.put("price", Double.parseDouble(price[0]));
                item.put("currencySymbol", price[1]);
                item.put("detailToJson", skuDetail.getOriginalJson());
                item.put("localePrice", skuDetail.getPrice());
                String id = BillingIDConfig.convertSkuIdToMapId(skuDetail.getSku(), allSkus);
                // "id" is added only when a mapping exists, and it must parse as an integer or the
                // entry is dropped.
                if (id != null) {
                    item.put("id", Integer.parseInt(id));

                }
                item.put("detailToJson", skuDetail.getOriginalJson());
                jsonArray.put(item);
                Log.e("--->skuDetails:", item.toString());


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        ExportJavaFunction.CallBackToJS(JSBridge.class, "BDQueryPurchaseData", jsonArray.toString());

    }

    // Polls once a second until the billing query is ready
    private static void regetDataAfterWait() {
        if (mMainActivity.billingDataSource.isQueryReady()) {
            responsePurchaseData();
            mMainActivity.billingDataSource.setClientReady();
        } else {
            // There is no retry limit, so this keeps posting itself on the main thread until
            // isQueryReady returns true.
            m_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    regetDataAfterWait();
                }
            }, 1000);
        }
    }

    /**
     * The isPurchase flag is not checked here; a request without "id" does nothing, and JS gets no
     * callback either way.
     */
    public static void BDConsumePurchase(String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject eventData = new JSONObject(param);
                    if (eventData.has("id")) {
                        String skuId = eventData.getString("id");
                        mMainActivity.consumeInappPurchase(skuId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }


    public static void bd_google_payNew(String eventJson) {

        try {
            // JSONObject.quote turns the payload into an escaped JS string literal, so it arrives
            // as one string argument. The window check skips the call when the function is not
            // defined, and any exception is swallowed.
            ConchJNI.RunJS("if(window.bd_google_payNew)bd_google_payNew(" + JSONObject.quote(eventJson) + ")");



        } catch (Exception e) {

        }
    }

    public static void bdAPP_EnterBackground(){
    }

    public static void bdAPP_EnterForeground(){

    }


}
