// Stand-in for the LayaAir engine's APK updater: there is no update server, so it answers 1 (no update).
package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    private static final String TAG = "AutoUpdateAPK";
    private static AutoUpdateAPK sInstance;

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        sInstance = this;
        Log.i(TAG, "no update server: 1");
        callback.onReceiveValue(1);
    }

    public static AutoUpdateAPK getInstance() {
        return sInstance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }
}
