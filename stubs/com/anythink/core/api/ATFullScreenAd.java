// Stand-in shared by TopOn/AnyThink's full-screen ads (an ad service, not rebuilt): load is answered
// "loaded" on the main looper; show plays the ad once. Logs under the ad's class name.
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class ATFullScreenAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mTag = getClass().getSimpleName();
    private final String mPlacementId;
    private boolean mReady;

    protected ATFullScreenAd(String placementId) {
        mPlacementId = placementId;
    }

    protected abstract void onLoaded();

    protected abstract void play(ATAdInfo info);

    public void load() {
        Log.i(mTag, "load " + mPlacementId);
        // Loading never fails here, so no failure callback is made; the SDK can report a failed
        // load.
        mHandler.post(() -> {
            mReady = true;
            Log.i(mTag, "loaded " + mPlacementId);
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        mReady = false;
        Log.i(mTag, "show " + mPlacementId);
        ATAdInfo info = new ATAdInfo(mPlacementId);
        mHandler.post(() -> play(info));
    }
}
