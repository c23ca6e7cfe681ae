/*
 * The static loadInteractAd works through the single instance sIns, so TTAdManagerHolder.init and
 * then init must have run to supply the container and loader. No field keeps the shown ad: each
 * load adds its own view, and that ad's dismiss listener removes it.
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
 * 插屏广告: shown over the game in the container once loaded, removed when dismissed.
 */
public class InteractionAd {
    private static final InteractionAd sIns = new InteractionAd();
    private FrameLayout mContainer;
    private TTAdNative mTTAdNative;

    public static InteractionAd ins() {
        return sIns;
    }

    public void init(Activity activity, FrameLayout container) {
        mContainer = container;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public static void loadInteractAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(Constants.INTERACTION_ID).build();
        sIns.mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load shows the message only; nothing is added to the container.
                TToast.show(sIns.mContainer.getContext(), message);
            }

            @Override
            public void onNativeExpressAdLoad(TTNativeExpressAd ad) {
                // Captured per load, so a dismissal removes only its own view; two loads before a
                // dismissal leave two views stacked in the center.
                final View view = ad.getExpressAdView();
                ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        sIns.mContainer.removeView(view);
                    }
                });
                // Wrapped to its own size and centered over whatever the container already holds.
                sIns.mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        });
    }
}
