/*
 * Test helpers: launch resets the billing singleton and brings MainActivity up through resume,
 * while logs and answers filter Robolectric's captured log by tag and message prefix.
 */
package demo;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import obtavia.billing.BillingDataSource;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as Android does for a new process, and reads what the stand-ins logged. */
final class Launcher {
    static ActivityController<MainActivity> launch() throws ReflectiveOperationException {
        // A new process: no data source from an earlier test
        Field instance = BillingDataSource.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Initialises ProcessLifecycleOwner as its provider would at process start, before the
        // activity is created.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Stops at resumed; tests chain pause, visible or other steps on the returned controller.
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                // The prefix is cut off, so prefix "track " turns "track level_enter {...}" into
                // "level_enter {...}".
                found.add(item.msg.substring(prefix.length()));
            }
        }
        return found;
    }

    /** What JSBridge answered the game for that method, in order. */
    static List<String> answers(String method) {
        return logs("ExportJavaFunction", "JSBridge." + method + ": ");
    }
}
