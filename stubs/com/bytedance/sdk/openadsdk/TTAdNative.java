// Stand-in for the ad SDK's loader (not served by any registry; an ad service is not rebuilt).
// It answers on the main looper: a slot without a code id gets onError; with no network a request
// is never answered, but a splash request times out after the timeout given; otherwise the ad
// loads as a plain placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class TTAdNative {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;

    TTAdNative(Context context) {
        mContext = context;
    }

    public interface ErrorListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(TTNativeExpressAd ad);
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        if (!answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(placeholder("跳过", Color.rgb(230, 120, 0)))))) {
            MAIN.postDelayed(listener::onTimeout, timeout);
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener, () -> listener.onRewardVideoAdLoad(new TTRewardVideoAd(placeholder("奖励视频 关闭", Color.rgb(120, 0, 160)))));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(new TTNativeExpressAd(placeholder("横幅广告", Color.rgb(0, 120, 60)))));
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener, () -> listener.onNativeExpressAdLoad(new TTNativeExpressAd(placeholder("插屏广告 关闭", Color.rgb(180, 0, 40)))));
    }

    /** Posts the answer; false when there is no network to send the request on. */
    private boolean answer(AdSlot slot, ErrorListener listener, Runnable load) {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no connection this stub never calls the listener and only a splash times out; the
        // SDK reports such failures through onError.
        if (info == null || !info.isConnected()) {
            return false;
        }
        String codeId = slot.getCodeId();
        MAIN.post(codeId == null || codeId.isEmpty() ? () -> listener.onError(40004, "ad code id missing") : load);
        return true;
    }

    private TextView placeholder(String text, int color) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
