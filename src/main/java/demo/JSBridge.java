/*
 * Static entry points between the game's JavaScript and the Android side. JS-facing methods
 * forward to the WeChat and ad helpers, and Java-side events go back as JavaScript source strings
 * run through ConchJNI.RunJS. Ad calls are posted to a main-looper Handler, so they run on the
 * main thread whatever thread calls them. isSendEvn is set by Login or wxSetEvn and never cleared,
 * and it gates the save, pause and resume notices so that none reach JS before one of those two
 * has been called.
 */
package demo;

import ad.BannerAd;
import ad.InteractionAd;
import ad.RewardVideoAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import commen.Constants;

import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSBridge {
    /**
     * Read and cleared by MainActivity.onCreate, so only the first MainActivity created in this
     * process launches the splash activity.
     */
    public static boolean splashReady = true;
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    public static Activity mMainActivity;
    private static boolean isSendEvn;

    /**
     * Logs the value field of _data; if _data is not JSON or lacks value, the exception is printed
     * and the callback is still posted.
     */
    public static void testAsyncCallback(String _data) {
        JSONObject pObj1;
        try {
            pObj1 = new JSONObject(_data);
            String value = pObj1.getString("value");
            Log.d("JSBridge", "java: " + value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //设置一个异步返回js的方法
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("value", "Hello JS!,I'm callBack");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Replies through the method named testAsyncCallback with a fixed JSON object
                // holding one value field.
                ExportJavaFunction.CallBackToJS(JSBridge.class, "testAsyncCallback", jsonObject.toString());
            }
        });
    }

    public static void loading(double progress) {

    }

    public static void hideSplash() {

    }

    public static void setTips(JSONArray tips) {

    }

    public static void setFontColor(String color) {

    }

    public static void bgColor(String color) {

    }

    public static void Login() {

        isSendEvn = true;
        WXAPI.Login();
    }

    public static void wxSetEvn() {
        isSendEvn = true;
    }

    public static void showTextInfo(boolean isShow) {
    }

    //加载视频广告
    public static void loadVideoAd(String _data) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                RewardVideoAd.ins().loadVideoAd(Constants.CODE_ID);


            }
        });
    }


    //展示视频广告
    public static void showVideoAd() {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                RewardVideoAd.ins().showVideoAd();
            }
        });
    }


    public static void closeVideoAd(boolean _ret) {

        // The boolean is concatenated into the source, so closeVideoAd(true) runs
        // JSBridge.ins.onVideoAdClose(true).
        ConchJNI.RunJS("JSBridge.ins.onVideoAdClose(" + _ret + ")");
    }

    //显示banner
    public static void showBanner() {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                BannerAd.showBanner();
            }
        });
    }


    //隐藏banner
    public static void hideBanner() {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                BannerAd.hideBanner();
            }
        });
    }

    //加载插页广告
    public static void loadInteractAd() {

        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                InteractionAd.loadInteractAd();
            }
        });
    }

    public static void WxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packagevalue, String sign) {
        WXAPI.WxPay(appid, partnerid, prepayid, noncestr, timestamp, packagevalue, sign);
    }

    public static void onWxBackData(String _data) {
        // _data is inserted as raw text, so a JSON object string becomes an object literal
        // argument in the JS call.
        ConchJNI.RunJS("JSBridge.ins.onWxBackData(" + _data + ")");
    }

    public static void onAllSave(boolean _data) {

        // MainActivity calls this from onPause and on the back key; while isSendEvn is unset it
        // returns without touching JS.
        if (!isSendEvn)
            return;

        ConchJNI.RunJS("JSBridge.ins.onAllSave(" + _data + ")");
    }

    public static void onPause() {

        if (!isSendEvn)
            return;
        ConchJNI.RunJS("JSBridge.ins.onPause()");
    }

    public static void onResume() {
        if (!isSendEvn)
            return;

        ConchJNI.RunJS("JSBridge.ins.onResume()");
    }
}
