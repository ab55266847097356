// Stand-in for TopOn/AnyThink's banner view (an ad service, not rebuilt): an empty frame; loadAd is
// answered "loaded" on the main looper. Logs under "ATBannerView".
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class ATBannerView extends FrameLayout {
    private static final String TAG = "ATBannerView";
    private String mPlacementId;
    private ATBannerListener mListener;

    public ATBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "load " + mPlacementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i(TAG, "loaded " + mPlacementId);
            // Only onBannerLoaded is called here; the SDK also reports shows, clicks and
            // refreshes.
            mListener.onBannerLoaded();
        });
    }
}
