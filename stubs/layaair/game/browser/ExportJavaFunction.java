// Stand-in for the LayaAir engine's Java-to-JS bridge: hands the answer to the game by logging it under "ExportJavaFunction".
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + method + ": " + value);
    }
}
