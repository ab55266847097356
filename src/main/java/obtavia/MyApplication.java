/*
 * At process start, records the application, the start time and the device locale in fields that
 * others read, then starts the ThinkingData, AppsFlyer and Flurry SDKs with fixed keys.
 */
package obtavia;

import android.app.Application;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;

import java.util.Locale;

/**
 * Starts the analytics SDKs and keeps what the activity and the bridge read statically.
 */
public class MyApplication extends Application {
    private static final String THINKING_APP_ID = "thinking-app-id";
    private static final String THINKING_SERVER_URL = "https://thinking.server.url";
    private static final String APPSFLYER_DEV_KEY = "appsflyer-dev-key";
    private static final String FLURRY_API_KEY = "flurry-api-key";

    public static MyApplication self;
    public static ThinkingAnalyticsSDK thinkingInstance;
    /** Start of the online time that JSBridge.loginOutUp reports. */
    public static long onlineTime;
    public Locale locale;

    @Override
    public void onCreate() {
        super.onCreate();
        self = this;
        // Set before any activity exists, so online time counts from process start.
        onlineTime = System.currentTimeMillis();
        // Read once; a locale change later in the process is not reflected here.
        locale = getResources().getConfiguration().locale;
        thinkingInstance = ThinkingAnalyticsSDK.sharedInstance(this, THINKING_APP_ID, THINKING_SERVER_URL);
        // AppsFlyer is initialised with no conversion listener, and only then started.
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, null, this);
        AppsFlyerLib.getInstance().start(this);
        new FlurryAgent.Builder().build(this, FLURRY_API_KEY);
    }
}
