// Stand-in for the game engine's Java-to-JS callback (layaair): the reply is written to the log, tag "JS".
package layaair.game.browser;

import android.util.Log;

public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("JS", cls.getSimpleName() + "." + method + " <- " + value);
    }
}
