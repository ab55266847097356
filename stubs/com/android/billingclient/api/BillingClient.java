// Stand-in for Google Play Billing 4.0.0 (served, but it needs the Play billing service of a device).
// The store is a small product table; owned purchases are kept while the client lives. It answers
// unpaid: a launched flow ends USER_CANCELED unless a test has called setNextFlowPays(). Listeners
// are called on the main looper; each step is logged under "BillingClient".
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {
    private static final String TAG = "BillingClient";
    // product id, type, title, description, price, micros, currency
    private static final String[][] PRODUCTS = {
            {"com.kggame.jjdscg.1001", SkuType.INAPP, "60 钻石", "一小袋钻石", "$0.99", "990000", "USD"},
            {"com.kggame.jjdscg.1002", SkuType.INAPP, "330 钻石", "一箱钻石", "$4.99", "4990000", "USD"},
            {"com.kggame.jjdscg.1003", SkuType.INAPP, "去广告", "永久去除插屏广告", "$2.99", "2990000", "USD"},
            {"com.kggame.jjdscg.2001", SkuType.SUBS, "月卡", "每日领取钻石", "$3.99", "3990000", "USD"},
    };
    private static boolean sNextFlowPays;
    private static long sOrderCount = 10000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener mListener;
    // owned purchases by product id
    private final Map<String, Purchase> mOwned = new LinkedHashMap<>();
    private boolean mReady;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    // For tests only: the next launched flow is paid.
    public static void setNextFlowPays() {
        sNextFlowPays = true;
    }

    public boolean isReady() {
        return mReady;
    }

    /**
     * This always succeeds one main-looper turn later and never calls
     * onBillingServiceDisconnected; the library connects to the Play service and can lose it.
     */
    public void startConnection(BillingClientStateListener listener) {
        mHandler.post(() -> {
            mReady = true;
            Log.i(TAG, "connected");
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /**
     * Like queryPurchasesAsync, consumeAsync and acknowledgePurchase here, this ignores isReady();
     * the library answers SERVICE_DISCONNECTED before startConnection has succeeded.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        try {
            for (String[] p : PRODUCTS) {
                if (p[1].equals(params.getSkuType()) && params.getSkusList().contains(p[0])) {
                    found.add(new SkuDetails(new JSONObject().put("productId", p[0]).put("type", p[1])
                            .put("title", p[2]).put("description", p[3]).put("price", p[4])
                            .put("price_amount_micros", Long.parseLong(p[5])).put("price_currency_code", p[6]).toString()));
                }
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Log.i(TAG, "skuDetails " + params.getSkuType() + ": " + found.size());
        mHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : mOwned.values()) {
            if (skuType.equals(typeOf(purchase.getSkus().get(0)))) {
                owned.add(purchase);
            }
        }
        mHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    /**
     * No purchase screen opens here: the outcome is settled at once and reaches the
     * PurchasesUpdatedListener on the next main-looper turn, whereas the library waits for the
     * user on Play's screen.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!mReady) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        }
        String sku = params.getSkuDetails().getSku();
        List<Purchase> purchases = new ArrayList<>();
        int code;
        if (mOwned.containsKey(sku)) {
            code = BillingResponseCode.ITEM_ALREADY_OWNED;
        } else if (sNextFlowPays) {
            sNextFlowPays = false;
            Purchase purchase = purchase(sku, "GPA." + (++sOrderCount), UUID.randomUUID().toString(), false);
            mOwned.put(sku, purchase);
            purchases.add(purchase);
            code = BillingResponseCode.OK;
        } else {
            code = BillingResponseCode.USER_CANCELED;
        }
        Log.i(TAG, "flow " + sku + ": " + code);
        mHandler.post(() -> mListener.onPurchasesUpdated(new BillingResult(code, ""), purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        Purchase owned = ownedWithToken(token);
        int code = owned == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        if (owned != null) {
            mOwned.remove(owned.getSkus().get(0));
        }
        Log.i(TAG, "consume " + token + ": " + code);
        mHandler.post(() -> listener.onConsumeResponse(new BillingResult(code, ""), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Purchase owned = ownedWithToken(params.getPurchaseToken());
        int code = owned == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK;
        if (owned != null) {
            String sku = owned.getSkus().get(0);
            mOwned.put(sku, purchase(sku, owned.getOrderId(), owned.getPurchaseToken(), true));
        }
        Log.i(TAG, "acknowledge " + params.getPurchaseToken() + ": " + code);
        mHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    private Purchase ownedWithToken(String token) {
        for (Purchase purchase : mOwned.values()) {
            if (purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }

    private static String typeOf(String sku) {
        for (String[] p : PRODUCTS) {
            if (p[0].equals(sku)) {
                return p[1];
            }
        }
        return null;
    }

    private static Purchase purchase(String sku, String orderId, String token, boolean acknowledged) {
        try {
            return new Purchase(new JSONObject().put("orderId", orderId).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", token).put("quantity", 1).put("acknowledged", acknowledged).toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * This checks nothing; the library's build throws IllegalArgumentException without a
         * listener or without enablePendingPurchases().
         */
        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }
}
