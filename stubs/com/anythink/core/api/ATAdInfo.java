// Stand-in for TopOn/AnyThink's ad info (the ad SDK is not served): what a shown ad reports.
package com.anythink.core.api;

public class ATAdInfo {
    private final String mPlacementId;

    public ATAdInfo(String placementId) {
        mPlacementId = placementId;
    }

    public double getEcpm() {
        // Always 0, unlike a served ad.
        return 0;
    }

    public String getAdsourceId() {
        return mPlacementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{" + mPlacementId + "}";
    }
}
