/*
 * Calls JSBridge's static methods as the game's JavaScript would, then idles the main looper so
 * posted UI work and answers run. Results are read from the splash dialog's views, the banner
 * container, the bridge's logged answers and the analytics and ad log lines.
 */
package demo;

import static demo.Launcher.answers;
import static demo.Launcher.launch;
import static demo.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kggame.jjdscg.R;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The calls that the game's JavaScript makes by name. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
    @Test
    public void splashShowsTipsPercentAndColoursUntilHidden() throws Exception {
        launch();
        // The splash is already showing after launch, so setTips puts the first tip up at once.
        JSBridge.setTips(new JSONArray("[\"tip one\",\"tip two\"]"));
        JSBridge.loading(42.9);
        JSBridge.setFontColor("#FF0000");
        JSBridge.bgColor("#0000FF");
        ShadowLooper.idleMainLooper();
        SplashDialog splash = MainActivity.mSplashDialog;
        TextView tips = splash.findViewById(R.id.splash_tips);
        TextView percent = splash.findViewById(R.id.splash_percent);
        assertEquals("tip one", tips.getText().toString());
        // Three seconds of looper time run one tip step.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("tip two", tips.getText().toString());
        // loading(42.9) shows 42%, so the fraction is dropped before the percent is set.
        assertEquals("42%", percent.getText().toString());
        // One colour call sets both text views.
        assertEquals(Color.RED, percent.getCurrentTextColor());
        assertEquals(Color.RED, tips.getCurrentTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) splash.findViewById(R.id.splash_root).getBackground()).getColor());

        JSBridge.showTextInfo(false);
        ShadowLooper.idleMainLooper();
        // Hiding the text uses INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, percent.getVisibility());
        JSBridge.hideSplash();
        ShadowLooper.idleMainLooper();
        assertFalse(splash.isShowing());
    }

    @Test
    public void savedDataComesBack() throws Exception {
        launch();
        JSBridge.getSaveData();
        JSBridge.saveData("{\"level\":7}");
        JSBridge.getSaveData();
        ShadowLooper.idleMainLooper();
        // Before any save the answer is empty; afterwards it is exactly the string that was saved.
        assertEquals(Arrays.asList("", "{\"level\":7}"), answers("getSaveData"));
    }

    @Test
    public void rewardVideoAnswersSuccessOnlyWhenOneIsReady() throws Exception {
        launch();
        // Idling lets the first reward video load, so one is ready.
        ShadowLooper.idleMainLooper();
        JSBridge.videoClick("shop");
        JSBridge.showAdVideo();
        ShadowLooper.idleMainLooper();
        // Nothing has loaded since the first show, so the second request answers failure.
        JSBridge.showAdVideo();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("{\"success\":1}", "{\"success\":0}"), answers("showAdVideo"));
        // The scene passed to videoClick is tracked with the ad_show event under ad_sence.
        assertTrue(logs("ThinkingAnalytics", "track ad_show ").get(0).contains("\"ad_sence\":\"shop\""));
    }

    @Test
    public void bannerShowsOnlyInBattle() throws Exception {
        ViewGroup content = launch().get().findViewById(android.R.id.content);
        // Child 1 of the content view is the banner container that showBanner toggles.
        View banner = content.getChildAt(1);
        JSBridge.showBanner("{\"extra\":{\"pos\":\"home\"}}");
        ShadowLooper.idleMainLooper();
        // A home position keeps the banner hidden; only the battleScene call below makes it
        // visible.
        assertEquals(View.INVISIBLE, banner.getVisibility());
        JSBridge.showBanner("{\"bannerAlign\":{\"alignX\":\"center\"},\"extra\":{\"pos\":\"battleScene\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        JSBridge.closeBanner("{}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialsLoadFirstThenShow() throws Exception {
        launch();
        JSBridge.showMaxInter();
        JSBridge.showMaxInter("{\"isHalf\":true}");
        ShadowLooper.idleMainLooper();
        // Both requests came before the ads had loaded, so nothing is shown and, as the later
        // count shows, nothing is queued.
        assertEquals(0, logs("ATInterstitial", "show ").size());
        JSBridge.showMaxInter("{\"isHalf\":false}");
        JSBridge.showMaxInter("{\"isHalf\":true}");
        ShadowLooper.idleMainLooper();
        // isHalf true picks the half placement; false picks the full one.
        assertEquals(Arrays.asList("inter-placement-id", "half-inter-placement-id"), logs("ATInterstitial", "show "));
    }

    @Test
    @Config(qualifiers = "zh")
    public void languageIsTheDevices() throws Exception {
        launch();
        // The device locale's language comes back unchanged.
        assertEquals("zh", JSBridge.language());
    }

    @Test
    public void statTracksTheEventWithItsQuery() throws Exception {
        launch();
        int before = logs("ThinkingAnalytics", "track ").size();
        // Input that is not JSON tracks nothing.
        JSBridge.stat("not json");
        JSBridge.stat("{\"id\":\"level_enter\",\"query\":{\"level\":1}}");
        List<String> tracked = logs("ThinkingAnalytics", "track ");
        // Only the event id and its query JSON are tracked.
        assertEquals(Arrays.asList("level_enter {\"level\":1}"), tracked.subList(before, tracked.size()));
    }

    @Test
    public void loginOutUpTracksCoinsOnlyWhenKnown() throws Exception {
        launch();
        JSBridge.loginOut("{\"coin\":50}");
        JSBridge.loginOutUp();
        JSBridge.loginOut("{\"name\":\"a\"}");
        // The latest loginOut data has no coin, so this call tracks nothing.
        JSBridge.loginOutUp();
        assertEquals(1, logs("ThinkingAnalytics", "track login_out").size());
        // The coin value is reported as valueamount.
        assertTrue(logs("ThinkingAnalytics", "track login_out").get(0).contains("\"valueamount\":50"));
    }
}
