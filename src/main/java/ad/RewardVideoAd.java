/*
 * Shows a reward video in two steps through the instance from ins. loadVideoAd keeps the loaded ad
 * in mAd, and showVideoAd uses it once, so every show needs a new load first. init must run before
 * either to supply the activity and the loader, and the verdict reaches JS through
 * JSBridge.closeVideoAd.
 */
package ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import demo.JSBridge;
import demo.utils.TToast;

/**
 * 激励视频: when the ad closes, JS is told whether the reward was earned.
 */
public class RewardVideoAd {
    private static final RewardVideoAd sIns = new RewardVideoAd();
    private Activity mActivity;
    private TTAdNative mTTAdNative;
    private TTRewardVideoAd mAd;
    private boolean mRewarded;

    public static RewardVideoAd ins() {
        return sIns;
    }

    public void init(Activity activity) {
        mActivity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public void loadVideoAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TToast.show(mActivity, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // A newer load replaces an ad not yet shown; a failed load leaves mAd as it was.
                mAd = ad;
            }
        });
    }

    public void showVideoAd() {
        // With nothing loaded, JS is answered at once so the game does not wait.
        if (mAd == null) {
            JSBridge.closeVideoAd(false);
            return;
        }
        // Reset for every show, since only onRewardVerify sets it; a video closed early therefore
        // reports false.
        mRewarded = false;
        mAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                mRewarded = rewardVerify;
            }

            @Override
            public void onAdClose() {
                JSBridge.closeVideoAd(mRewarded);
            }
        });
        mAd.showRewardVideoAd(mActivity);
        // Cleared after showing, so a second showVideoAd with no new load answers false at once.
        mAd = null;
    }
}
