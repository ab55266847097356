/*
 * Drives purchases the way the game does, through JSBridge calls, and checks the answers the
 * bridge logs and the JavaScript it sends. Each test launches a fresh activity with a new
 * BillingDataSource, then idles the main looper so billing callbacks and posted answers run.
 * storeReady waits one second of looper time, which the first test shows is when the product list
 * answers.
 */
package demo;

import static demo.Launcher.answers;
import static demo.Launcher.launch;
import static demo.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import obtavia.billing.BillingDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The store jobs, as the game calls them, and the rules of BillingDataSource under them. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String GEMS = "com.kggame.jjdscg.1001";
    private static final String BOX = "com.kggame.jjdscg.1002";
    private static final String NO_ADS = "com.kggame.jjdscg.1003";
    /**
     * The JavaScript expected when a purchase is handed on to the game, filled in with the product
     * id.
     */
    private static final String PAY_NEW = "if(window.bd_google_payNew)bd_google_payNew(\"%s\")";

    @Test
    public void productListAnswersOnceReadyAndHandsOnHeldPurchases() throws Exception {
        MainActivity activity = launch().get();
        JSBridge.BDQueryPurchaseData();
        ShadowLooper.idleMainLooper();
        // The product list waits for the detail queries, so an immediate request gets no answer
        // yet.
        assertTrue(answers("BDQueryPurchaseData").isEmpty());
        BillingClient.setNextFlowPays();
        activity.billingDataSource.launchBillingFlow(activity, GEMS);
        ShadowLooper.idleMainLooper();
        // The game is not ready yet, so the paid purchase is held and no JavaScript is sent.
        assertTrue(logs("ConchJNI", "").isEmpty());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        JSONArray products = new JSONArray(answers("BDQueryPurchaseData").get(0));
        // Three in-app products and one subscription.
        assertEquals(4, products.length());
        JSONObject gems = products.getJSONObject(0);
        assertEquals(GEMS, gems.getString("productId"));
        // "$0.99" splits into 0.99 and "$", and the product id maps back to item id 1001.
        assertEquals(0.99, gems.getDouble("price"), 0);
        assertEquals("$", gems.getString("currencySymbol"));
        assertEquals(1001, gems.getInt("id"));
        // Answering the product list released the held purchase, exactly once.
        assertEquals(Collections.singletonList(String.format(PAY_NEW, GEMS)), logs("ConchJNI", ""));
    }

    @Test
    public void buyAnswersSuccessOrItsErrorCode() throws Exception {
        storeReady();
        buy(BOX);
        BillingClient.setNextFlowPays();
        buy(BOX);
        buy(BOX);
        buy("com.kggame.jjdscg.9999");
        // A request without an id adds no answer: five requests, four answers.
        JSBridge.BDBuyItem("{}");
        ShadowLooper.idleMainLooper();
        // The unarmed flow answers -1, the armed one succeeds, a second buy of the unconsumed
        // product answers 1, and an unknown product answers -2.
        assertEquals(Arrays.asList(failure(-1, ""), success(BOX), failure(1, ""), failure(-2, "")),
                answers("BDBuyItem"));
    }

    @Test
    public void consumedPurchaseCanBeBoughtAgain() throws Exception {
        storeReady();
        BillingClient.setNextFlowPays();
        buy(GEMS);
        JSBridge.BDConsumePurchase("{\"id\":\"" + GEMS + "\"}");
        BillingClient.setNextFlowPays();
        buy(GEMS);
        JSBridge.BDBuyItem("{\"id\":\"" + NO_ADS + "\"}");
        JSBridge.BDConsumePurchase("{\"id\":\"" + NO_ADS + "\"}");
        ShadowLooper.idleMainLooper();
        // The repeat GEMS purchase succeeds because consuming cleared it from the owned purchases;
        // consuming NO_ADS, never bought, answers errorCode 2 with a message on the BDBuyItem
        // channel, and the unarmed NO_ADS buy adds no answer.
        assertEquals(Arrays.asList(success(GEMS), success(GEMS), failure(2, "消耗失败")), answers("BDBuyItem"));
    }

    @Test
    public void purchasesAreHeldUntilClientReadyAndHandedOnOnce() throws Exception {
        MainActivity activity = launch().get();
        ShadowLooper.idleMainLooper();
        BillingDataSource source = activity.billingDataSource;
        BillingClient.setNextFlowPays();
        source.launchBillingFlow(activity, NO_ADS);
        ShadowLooper.idleMainLooper();
        assertTrue(logs("ConchJNI", "").isEmpty());
        source.setClientReady();
        // The refresh after resume sees the same purchase again; its token was handed on already,
        // so it is not sent twice.
        source.resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(String.format(PAY_NEW, NO_ADS)), logs("ConchJNI", ""));
        // The non-consumable is acknowledged once, although both the flow and the refresh report
        // it.
        assertEquals(1, logs("BillingClient", "acknowledge").size());
    }

    private static void storeReady() throws Exception {
        launch();
        JSBridge.BDQueryPurchaseData();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static void buy(String productId) {
        JSBridge.BDBuyItem("{\"id\":\"" + productId + "\"}");
        ShadowLooper.idleMainLooper();
    }

    private static String success(String productId) {
        return "{\"success\":1,\"msg\":\"" + productId + "\"}";
    }

    private static String failure(int errorCode, String msg) {
        return "{\"success\":0,\"msg\":\"" + msg + "\",\"errorCode\":" + errorCode + "}";
    }
}
