/*
 * Wraps one BillingClient for the process; it connects on construction, and after a successful
 * setup it loads SKU details for both kinds and queries owned purchases. Every purchase reported
 * by a query or by onPurchasesUpdated goes through processPurchases. That method records it by
 * SKU, acknowledges non-consumables and hands each token on once: straight to newPurchases, or
 * into a held list before setClientReady. Results reach callers through three one-shot LiveData
 * events, so observers see only values set after they start observing.
 */
package obtavia.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one link to the store for the process: SKU details, owned and new purchases, consumption.
 * Purchases are held until the game is ready for them (setClientReady), then handed on once each.
 * Values are set on the main thread, where the billing client answers.
 */
public class BillingDataSource implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    private static final String TAG = "BillingDataSource";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile BillingDataSource sInstance;

    private final BillingClient billingClient;
    private final List<String> knownInappSkus;
    private final List<String> knownSubsSkus;
    private final List<String> consumeSkus;
    /**
     * Keyed by store product id and kept in insertion order, so skuDetailsData lists products in
     * the order the query results arrived.
     */
    private final Map<String, SkuDetails> skuDetails = new LinkedHashMap<>();
    /**
     * Maps each SKU to the last purchased Purchase holding it; a successful consume removes every
     * SKU of that purchase.
     */
    private final Map<String, Purchase> ownedPurchases = new HashMap<>();
    /**
     * Tokens already handed on or held; a token is never added twice, so a refresh after resume
     * does not deliver a purchase again.
     */
    private final Set<String> handedOnTokens = new HashSet<>();
    private final List<Purchase> heldPurchases = new ArrayList<>();
    private boolean inappDetailsReady;
    private boolean subsDetailsReady;
    private boolean clientReady;

    private final SingleMediatorLiveEvent<Purchase> newPurchases = new SingleMediatorLiveEvent<>();
    private final SingleMediatorLiveEvent<List<String>> failedPurchases = new SingleMediatorLiveEvent<>();
    private final SingleMediatorLiveEvent<Integer> billingResultCode = new SingleMediatorLiveEvent<>();

    private BillingDataSource(Application application, String[] inappSkus, String[] subsSkus, String[] consumeSkus) {
        knownInappSkus = Arrays.asList(inappSkus);
        knownSubsSkus = Arrays.asList(subsSkus);
        this.consumeSkus = Arrays.asList(consumeSkus);
        // Pending purchases are enabled; processPurchases skips them until a later query or update
        // reports them as PURCHASED.
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    public static BillingDataSource getInstance(Application application, String[] inappSkus, String[] subsSkus,
                                                String[] consumeSkus) {
        // Arguments count only on the first call; later calls return the existing instance
        // whatever SKUs they pass.
        if (sInstance == null) {
            synchronized (BillingDataSource.class) {
                if (sInstance == null) {
                    sInstance = new BillingDataSource(application, inappSkus, subsSkus, consumeSkus);
                }
            }
        }
        return sInstance;
    }

    public LiveData<Purchase> observeNewPurchases() {
        return newPurchases;
    }

    public LiveData<List<String>> observeFailedPurchases() {
        return failedPurchases;
    }

    public LiveData<Integer> observeBillingResultCode() {
        return billingResultCode;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
        // Nothing is queried after a failed setup, so isQueryReady stays false until a later setup
        // succeeds.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails(BillingClient.SkuType.INAPP, knownInappSkus);
            querySkuDetails(BillingClient.SkuType.SUBS, knownSubsSkus);
            refreshPurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected: reconnecting");
        // Reconnects straight away; a successful setup then reruns both detail queries and the
        // purchase refresh.
        billingClient.startConnection(this);
    }

    private void querySkuDetails(String skuType, List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skus).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, detailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && detailsList != null) {
                for (SkuDetails details : detailsList) {
                    skuDetails.put(details.getSku(), details);
                }
            } else {
                Log.e(TAG, "querySkuDetails " + skuType + ": " + billingResult.getDebugMessage());
            }
            // The ready flag is set whether or not the query succeeded, so isQueryReady means both
            // queries have answered, not that details exist; a failed subs query still leaves only
            // the in-app details.
            if (BillingClient.SkuType.INAPP.equals(skuType)) {
                inappDetailsReady = true;
            } else {
                subsDetailsReady = true;
            }
        });
    }

    private void refreshPurchases() {
        // Each kind is queried and processed on its own, so a failed answer for one kind leaves
        // the other's purchases recorded.
        for (String skuType : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            billingClient.queryPurchasesAsync(skuType, (billingResult, purchases) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    processPurchases(purchases);
                }
            });
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        if (billingClient.isReady()) {
            refreshPurchases();
        }
    }

    public boolean isQueryReady() {
        return inappDetailsReady && subsDetailsReady;
    }

    public ArrayList<SkuDetails> skuDetailsData() {
        return new ArrayList<>(skuDetails.values());
    }

    public SkuDetails getSkuDetail(String sku) {
        return skuDetails.get(sku);
    }

    /** No caller passes upgradeSkus; there is no upgrade path. */
    public void launchBillingFlow(Activity activity, String sku, String... upgradeSkus) {
        // Only SKUs whose details have arrived can be bought; an unknown SKU reports
        // ITEM_UNAVAILABLE through billingResultCode instead of starting a flow.
        SkuDetails details = skuDetails.get(sku);
        if (details == null) {
            Log.e(TAG, "launchBillingFlow: unknown SKU " + sku);
            billingResultCode.setValue(BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        BillingResult result = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details).build());
        // A flow that opened reports its outcome later through onPurchasesUpdated; only a launch
        // that failed is reported here.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "launchBillingFlow: " + result.getResponseCode() + " " + result.getDebugMessage());
            billingResultCode.setValue(result.getResponseCode());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
        // Every result is published, OK included, so observers learn of cancels and errors as well
        // as successes.
        billingResultCode.setValue(billingResult.getResponseCode());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            processPurchases(purchases);
        }
    }

    private void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending and unspecified purchases are skipped; a later update or query brings them
            // back once they are purchased.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            boolean consumable = false;
            // A purchase counts as consumable if any of its SKUs is in consumeSkus; consumables
            // are left unacknowledged because consuming acknowledges them.
            for (String sku : purchase.getSkus()) {
                ownedPurchases.put(sku, purchase);
                consumable |= consumeSkus.contains(sku);
            }
            if (!consumable && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build(),
                        billingResult -> Log.d(TAG, "acknowledged: " + billingResult.getResponseCode()));
            }
            // Set.add returns false for a token seen before, so a purchase met again by a refresh
            // is neither delivered again nor held twice; it is still recorded and, if needed,
            // acknowledged above.
            if (handedOnTokens.add(purchase.getPurchaseToken())) {
                if (clientReady) {
                    newPurchases.setValue(purchase);
                } else {
                    heldPurchases.add(purchase);
                }
            }
        }
    }

    /** The game has its product list: hand on the purchases held until now. */
    public void setClientReady() {
        // Set first, so purchases processed after this call go straight to newPurchases; each
        // setValue in the loop dispatches at once on the main thread, so every held purchase
        // reaches active observers in arrival order, not just the last one.
        clientReady = true;
        for (Purchase purchase : heldPurchases) {
            newPurchases.setValue(purchase);
        }
        // Cleared after delivery; their tokens stay in handedOnTokens, so they are never held
        // again.
        heldPurchases.clear();
    }

    public void consumeInappPurchase(String sku) {
        // Only purchases recorded by processPurchases can be consumed; before a query or update
        // has reported the SKU, this fails at once through failedPurchases.
        Purchase purchase = ownedPurchases.get(sku);
        if (purchase == null) {
            Log.e(TAG, "consumeInappPurchase: not owned " + sku);
            failedPurchases.setValue(Arrays.asList(sku));
            return;
        }
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (billingResult, purchaseToken) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Removes all SKUs of the purchase, so each can be bought and recorded
                        // again; a new purchase has a new token and is handed on again.
                        for (String consumed : purchase.getSkus()) {
                            ownedPurchases.remove(consumed);
                        }
                    } else {
                        Log.e(TAG, "consume " + sku + ": " + billingResult.getResponseCode());
                        // Reports every SKU of the purchase, not just the one asked for.
                        failedPurchases.setValue(purchase.getSkus());
                    }
                });
    }
}
