// Stand-in for the ad SDK's reward video (not served by any registry): the placeholder plays for
// 3000 ms, then the reward and the close are reported; a tap on it (关闭) closes it before, unrewarded.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class TTRewardVideoAd {
    private final View mView;
    private RewardAdInteractionListener mListener;

    TTRewardVideoAd(View view) {
        mView = view;
    }

    public interface RewardAdInteractionListener {
        void onRewardVerify(boolean rewardVerify);

        void onAdClose();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Runnable end = () -> {
            mListener.onRewardVerify(true);
            close();
        };
        mView.setOnClickListener(v -> {
            TTAdNative.MAIN.removeCallbacks(end);
            close();
        });
        // Added over the activity's content here; the SDK plays the video in its own activity.
        activity.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TTAdNative.MAIN.postDelayed(end, 3000);
    }

    private void close() {
        ((ViewGroup) mView.getParent()).removeView(mView);
        mListener.onAdClose();
    }
}
