// Stand-in for Google Play Billing 4.0.0 (served, but it needs the Play billing service of a device).
// A purchase, read from the store's JSON.
package com.android.billingclient.api;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final JSONObject mParsedJson;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mParsedJson = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() {
        return mParsedJson.optString("orderId");
    }

    /**
     * This reads only productId, so JSON with just a productIds array gives one empty id; the
     * library's getSkus reads that array.
     */
    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(mParsedJson.optString("productId"));
        return skus;
    }

    public String getPurchaseToken() {
        return mParsedJson.optString("purchaseToken");
    }

    public int getQuantity() {
        return mParsedJson.optInt("quantity", 1);
    }

    // The store's state 4 is pending; any other is purchased
    public int getPurchaseState() {
        return mParsedJson.optInt("purchaseState") == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return mParsedJson.optBoolean("acknowledged", true);
    }

    public @interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }
}
