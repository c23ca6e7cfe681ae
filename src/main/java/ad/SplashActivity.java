/*
 * Shows a full-screen splash ad over whatever started it, then finishes itself to reveal the
 * screen underneath. onCreate queues a three-second handler message and starts the SDK splash
 * request, which uses the same timeout, and the SDK callback or the handler message, whichever
 * comes first, decides the close. mHasLoaded is set in every SDK load callback and stops the
 * handler message from closing the activity a second time. onStop sets mForceGoMain, so returning
 * to the activity, for example after an ad click leaves it, closes it in onResume.
 */
package ad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.renrevo.lwhy.R;

import demo.utils.TToast;
import demo.utils.WeakHandler;

/**
 * 描述:开屏广告Activity
 * 在onCreate方法中进行广告加载，在onResume方法中判断是否跳转。
 */

public class SplashActivity extends Activity implements WeakHandler.IHandler {

  private static final String TAG = "SplashActivity";
  /**
   * Milliseconds, used both as the handler delay and as the SDK load timeout passed to
   * loadSplashAd.
   */
  private static final int AD_TIME_OUT = 3000;
  private static final int MSG_GO_MAIN = 1;
  //开屏广告加载发生超时但是sdk没有及时回调结果的时候，做的一层保护。
  private final WeakHandler mHandler = new WeakHandler(this);
  private FrameLayout mSplashContainer;
  /**
   * Set only in onStop, so the first onResume after onCreate never closes the splash; only a later
   * resume does.
   */
  private boolean mForceGoMain;
  /**
   * True once the SDK has answered in any way; handleMsg reads it to skip its fallback close.
   */
  private boolean mHasLoaded;
  private TTAdNative mTTAdNative;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    mSplashContainer = findViewById(R.id.splash_container);
    //step1:获取sdk管理对象
    TTAdManager ttAdManager = TTAdManagerHolder.get();
    //step2:创建TTAdNative对象
    mTTAdNative = ttAdManager.createAdNative(this);
    //在配置超时的时候加入超时处理  加入Handler
    mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
    //step3:加载开屏广告
    loadSplashAd();
  }

  @Override
  protected void onResume() {
    //判断是否该跳转到主页面
    if (mForceGoMain) {
      // Drops the pending MSG_GO_MAIN so handleMsg cannot act once the activity is already
      // closing.
      mHandler.removeCallbacksAndMessages(null);
      goToMainActivity();
    }
    super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
    mForceGoMain = true;
  }

  /**
   * 加载开屏广告
   */
  private void loadSplashAd() {
    // The code id here is the literal shown, not Constants.CODE_ID; the accepted image size is
    // 1080x1920 portrait.
    AdSlot adSlot = new AdSlot.Builder()
        .setCodeId("837334440")
        .setSupportDeepLink(true)
        .setImageAcceptedSize(1080, 1920)
        .build();
    //step4:请求广告，对请求回调的广告作渲染处理
    mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
      @MainThread
      @Override
      public void onError(int code, String message) {
        Log.d(TAG, message);
        mHasLoaded = true;
        showToast(message);
        goToMainActivity();
      }

      @MainThread
      @Override
      public void onTimeout() {
        mHasLoaded = true;
        showToast("开屏广告加载超时");
        goToMainActivity();
      }

      @MainThread
      @Override
      public void onSplashAdLoad(TTSplashAd ad) {
        Log.d(TAG, "开屏广告请求成功");
        mHasLoaded = true;
        // Once an ad has arrived, the timer no longer closes the splash. Only skip, time-over or
        // the stop/resume path can close it now; with no ad, it closes here.
        mHandler.removeCallbacksAndMessages(null);
        if (ad == null) {
          goToMainActivity();
          return;
        }
        //获取SplashView
        View view = ad.getSplashView();
        // Clears any earlier splash view so the container holds only this one.
        mSplashContainer.removeAllViews();
        //把SplashView 添加到ViewGroup中
        mSplashContainer.addView(view);
        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
          @Override
          public void onAdClicked(View view, int type) {
            Log.d(TAG, "onAdClicked");

          }
          @Override
          public void onAdShow(View view, int type) {
            Log.d(TAG, "onAdShow");
          }

          @Override
          public void onAdSkip() {
            Log.d(TAG, "onAdSkip");
            goToMainActivity();
          }

          @Override
          public void onAdTimeOver() {
            Log.d(TAG, "onAdTimeOver");
            goToMainActivity();
          }
        });
      }
    },AD_TIME_OUT);
  }
  private void goToMainActivity() {
    // Finishing returns to the activity beneath it in the task, which for the launch from
    // MainActivity.onCreate is MainActivity.
    mSplashContainer.removeAllViews();
    finish();
  }
  private void showToast(String msg) {
    TToast.show(this, msg);
  }

  @Override
  public void handleMsg(Message msg) {
    if (msg.what == MSG_GO_MAIN) {
      // Acts only if no SDK callback has arrived within AD_TIME_OUT; otherwise the SDK path has
      // already closed the activity or is showing the ad.
      if (!mHasLoaded) {
        showToast("广告已超时，跳到主页面");
        goToMainActivity();
      }
    }
  }
}
