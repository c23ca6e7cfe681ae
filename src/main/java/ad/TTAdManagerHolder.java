/*
 * Creates the one TTAdManager on the first init and ignores later calls; get returns null until
 * init has run, so init must come before any ad class's init.
 */
package ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

import commen.Constants;

/**
 * Sets the ad SDK up once; the splash, reward video, banner and interstitial ads get their
 * TTAdNative from get().
 */
public class TTAdManagerHolder {
    private static TTAdManager sManager;

    public static void init(Context context) {
        if (sManager == null) {
            sManager = new TTAdManager(Constants.AD_ID, Constants.AppName);
        }
    }

    public static TTAdManager get() {
        return sManager;
    }
}
