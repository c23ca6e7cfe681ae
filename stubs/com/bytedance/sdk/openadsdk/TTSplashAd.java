// Stand-in for the ad SDK's splash ad (not served by any registry): shown, it reports onAdShow;
// a tap on it (跳过) reports onAdSkip; after 5000 ms it reports onAdTimeOver.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTSplashAd {
    private final View mView;
    private AdInteractionListener mListener;
    private final Runnable mTimeOver = () -> mListener.onAdTimeOver();

    TTSplashAd(View view) {
        mView = view;
        view.setOnClickListener(v -> {
            TTAdNative.MAIN.removeCallbacks(mTimeOver);
            mListener.onAdSkip();
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                TTAdNative.MAIN.post(() -> mListener.onAdShow(v, 0));
                TTAdNative.MAIN.postDelayed(mTimeOver, 5000);
            }

            public void onViewDetachedFromWindow(View v) {
                TTAdNative.MAIN.removeCallbacks(mTimeOver);
            }
        });
    }

    public interface AdInteractionListener {
        /**
         * The stub never calls onAdClicked; tapping the view reports a skip, while the real SDK
         * reports taps on the ad through this method.
         */
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return mView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        mListener = listener;
    }
}
