// Stand-in for the game engine's APK update check (layaair). There is no update server here,
// so it answers 1 (nothing to update) on the main looper.
package layaair.autoupdateversion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

public class AutoUpdateAPK {
    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        // The context argument is ignored; only the callback is used.
        new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(1));
    }
}
