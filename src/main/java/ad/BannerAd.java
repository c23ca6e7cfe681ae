/*
 * Loads a banner and keeps at most the last loaded one in the container. TTAdManagerHolder.init
 * and then init must run first, because the static showBanner and hideBanner reach the container
 * and loader only through the single instance sIns. Each banner that loads replaces the one
 * already shown.
 */
package ad;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import commen.Constants;

import demo.utils.TToast;

/**
 * Banner at the bottom of the container, one at a time.
 */
public class BannerAd {
    private static final BannerAd sIns = new BannerAd();
    private FrameLayout mContainer;
    private TTAdNative mTTAdNative;
    /**
     * Null when no banner is shown; hideBanner removes exactly this view, so it must always name
     * the banner now in the container.
     */
    private View mBanner;

    public static BannerAd ins() {
        return sIns;
    }

    public void init(Activity activity, FrameLayout container) {
        mContainer = container;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public static void showBanner() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Constants.BANNERAD_ID).build();
        sIns.mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load only shows the message as a toast; a banner already shown stays.
                TToast.show(sIns.mContainer.getContext(), message);
            }

            @Override
            public void onNativeExpressAdLoad(TTNativeExpressAd ad) {
                // Removing the old view first means two showBanner calls still leave one banner on
                // screen.
                hideBanner();
                sIns.mBanner = ad.getExpressAdView();
                // Full width, its own height, pinned to the bottom edge over the other children.
                sIns.mContainer.addView(sIns.mBanner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        });
    }

    public static void hideBanner() {
        if (sIns.mBanner != null) {
            sIns.mContainer.removeView(sIns.mBanner);
            sIns.mBanner = null;
        }
    }
}
