// Stand-in for the LayaAir engine's native bridge: hands the script to the game by logging it under "ConchJNI".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("ConchJNI", script);
    }
}
