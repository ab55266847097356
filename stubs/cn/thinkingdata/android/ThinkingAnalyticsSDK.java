// Stand-in for ThinkingData's analytics SDK (not served): sends nothing, logs each event with its
// properties under "ThinkingAnalytics".
package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalytics";
    private static ThinkingAnalyticsSDK sInstance;

    private ThinkingAnalyticsSDK(String appId, String serverUrl) {
        Log.i(TAG, "sharedInstance " + appId + " " + serverUrl);
    }

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (sInstance == null) {
            sInstance = new ThinkingAnalyticsSDK(appId, serverUrl);
        }
        return sInstance;
    }

    public void track(String eventName) {
        Log.i(TAG, "track " + eventName);
    }

    /**
     * This only logs; the SDK would queue the event and upload it to serverUrl.
     */
    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, "track " + eventName + " " + properties);
    }
}
