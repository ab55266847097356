/*
 * Launches MainActivity through Launcher under Robolectric, lets queued main-looper work run, then
 * prints the view trees of the latest dialog and of the activity's content frame.
 */
package demo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would (mvn -q test -Dtest=StartApp): the lifecycle provider, then
 * MainActivity through create, start and resume; prints Logcat and what is on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Robolectric creates the application before the test body runs, so its earlier log lines
        // are only buffered; they are printed here, and setting stream afterwards prints each
        // later line as it is logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + " " + item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        MainActivity activity = Launcher.launch().get();
        // In Robolectric's paused looper mode, runnables posted through a main-looper Handler wait
        // until this call runs them.
        ShadowLooper.idleMainLooper();

        // This is null when no dialog has been shown, and the next line would then throw.
        Dialog splash = ShadowDialog.getLatestDialog();
        System.out.println("== splash dialog: " + splash.getClass().getSimpleName() + ", showing " + splash.isShowing());
        printViews(splash.getWindow().getDecorView(), "  ");
        System.out.println("== content views:");
        printViews(activity.findViewById(android.R.id.content), "  ");
    }

    /**
     * Prints one line per view, depth first, with two more spaces per level; a TextView or
     * subclass such as Button adds its quoted text, and INVISIBLE or GONE views are marked hidden.
     */
    private static void printViews(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
