// Stand-in for the game engine's JS runtime (layaair): the JS it would run is written to the log, tag "JS".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static void RunJS(String script) {
        Log.i("JS", script);
    }
}
