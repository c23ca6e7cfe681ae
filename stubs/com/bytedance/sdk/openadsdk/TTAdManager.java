// Stand-in for the ad SDK's manager (not served by any registry; an ad service is not rebuilt).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {
    public TTAdManager(String appId, String appName) {
        Log.i("TTAdSdk", "init " + appId + " " + appName);
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
