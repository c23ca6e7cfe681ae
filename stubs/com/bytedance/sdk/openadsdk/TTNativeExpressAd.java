// Stand-in for the ad SDK's express ad, banner or interstitial (not served by any registry):
// a tap on its view reports that the ad was dismissed.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public class TTNativeExpressAd {
    private final View mView;

    TTNativeExpressAd(View view) {
        mView = view;
    }

    public interface AdInteractionListener {
        void onAdDismiss();
    }

    public View getExpressAdView() {
        return mView;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        // Here any tap dismisses; the SDK reports taps as clicks.
        mView.setOnClickListener(v -> listener.onAdDismiss());
    }
}
