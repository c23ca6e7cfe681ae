/*
 * Sends WeChat login and pay requests through one IWXAPI that Init creates and registers with the
 * app id, so Init must run before Login or WxPay. Both calls return once the request is handed
 * over and report nothing back to the caller.
 */
package demo;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commen.Constants;

/**
 * WeChat login and pay. WeChat's answers arrive at com.renrevo.lwhy.wxapi.WXEntryActivity.
 */
public class WXAPI {
    private static IWXAPI api;

    public static void Init(Activity activity) {
        api = WXAPIFactory.createWXAPI(activity, Constants.WX_APP_ID, false);
        api.registerApp(Constants.WX_APP_ID);
    }

    public static void Login() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A fixed state value; WeChat returns the same value with the login answer.
        req.state = "lwhy_login";
        api.sendReq(req);
    }

    /**
     * Each argument goes into the PayReq unchanged; nothing is signed or checked here.
     */
    public static void WxPay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String packagevalue, String sign) {
        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = packagevalue;
        req.sign = sign;
        api.sendReq(req);
    }
}
