/*
 * Checks MainActivity's start, lifecycle, back key and update check through Robolectric, reading
 * effects from dialogs, the view tree, toasts and the engine, ad and analytics log lines. Each
 * test starts from launch, which gives a fresh billing source. Log lines accumulate within a test,
 * so counts include every launch in it.
 */
package demo;

import static demo.Launcher.launch;
import static demo.Launcher.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;

import java.security.Permission;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The engine logs this line each time it starts the game; counting it shows whether the update
     * check started the engine again.
     */
    private static final String ENGINE_INIT = "init: load http://stand.alone.version/index.js";

    @Test
    public void startShowsSplashOverEngineAndTracksRegisterOnce() throws Exception {
        MainActivity activity = launch().get();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup banner = (ViewGroup) content.getChildAt(1);
        assertTrue(banner.getChildAt(0) instanceof ATBannerView);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(1, logs("GameEngine", ENGINE_INIT).size());
        // One reward video has loaded by the time the looper idles after launch.
        assertEquals(1, logs("ATRewardVideoAd", "loaded").size());

        // A second launch in the same test: register is tracked only once across both launches,
        // login once per launch.
        launch();
        assertEquals(1, logs("ThinkingAnalytics", "track register").size());
        assertEquals(2, logs("ThinkingAnalytics", "track login {").size());
    }

    @Test
    public void pauseResumeDestroyReachTheEngine() throws Exception {
        launch().pause().resume().pause().stop().destroy();
        // Stop has no engine call of its own; the list starts with the resume from launch.
        assertEquals(Arrays.asList("Resume", "Pause", "Resume", "Pause", "Destroy"),
                logs("GameEngine", "on"));
    }

    @Test
    public void backKeyHintsFirstAndExitsOnSecondPress() throws Exception {
        // visible: the window is attached, so that the key-up after a press is tracked
        MainActivity activity = launch().visible().get();
        // Gives the session a coin value that the exit's login_out event reports.
        JSBridge.loginOut("{\"coin\":120}");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals("再次点击后退键退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Turns System.exit into a SecurityException so the test process survives; checkPermission
        // allows everything else, including removing the manager again.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Only the key-down of a second press is needed, since it exits before any key-up.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            fail("the second press exits");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(null);
        }
        // Both the finish and the login_out event happen before the exit call.
        assertTrue(activity.isFinishing());
        assertEquals(1, logs("ThinkingAnalytics", "track login_out").size());
        assertTrue(logs("ThinkingAnalytics", "track login_out").get(0).contains("\"valueamount\":120"));
    }

    @Test
    public void withoutNetworkTheUpdateCheckAsksForSettings() throws Exception {
        MainActivity activity = launch().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.checkApkUpdate(activity);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        // The negative button closes the game without starting the engine a second time.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(1, logs("GameEngine", ENGINE_INIT).size());
    }

    @Test
    public void updateCheckWithNetworkStartsTheEngine() throws Exception {
        MainActivity activity = launch().get();
        activity.checkApkUpdate(activity);
        // With a network the check starts the engine again: one start from launch, one from the
        // check.
        assertEquals(2, logs("GameEngine", ENGINE_INIT).size());
        assertFalse(activity.isFinishing());
    }
}
