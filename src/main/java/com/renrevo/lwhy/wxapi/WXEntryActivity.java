/*
 * Receives WeChat SDK results for login, share and payment and turns each into a small JSON
 * message with a numeric status string. It hands that message to JSBridge.onWxBackData, which runs
 * it in the game's JavaScript. onCreate and onNewIntent pass the launching intent to the IWXAPI,
 * which calls back onReq or onResp on this activity. A request closes the activity at once, and a
 * handled response closes it after the message is pushed.
 */
package com.renrevo.lwhy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import commen.Constants;

import demo.JSBridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
	private static final String TAG = "WXEntryActivity";
	private IWXAPI _api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		_api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        _api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
        // Replaces the stored intent so later getIntent calls see this one, not the one from
        // onCreate.
        setIntent(intent);
        _api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "WX onResp, errCode = " + resp.errCode);
		// Only login, share and pay are handled. Any other type pushes nothing and leaves this
		// activity open.
		switch(resp.getType()) {		
		case ConstantsAPI.COMMAND_SENDAUTH: //login
			try {
				JSONObject object = new JSONObject("{}");
				object.put("type", "login");
				switch (resp.errCode) {
				// Login and share use 101 for ok, 102 for cancelled, 103 for denied and 104 for
				// anything else. An ok login also carries the auth code, giving fields type login,
				// code, status 101 and msgType type_login_message.
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					object.put("status", "103");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					object.put("status", "102");
					break;
				case BaseResp.ErrCode.ERR_OK:
					object.put("code", ((SendAuth.Resp) resp).code);
					object.put("status", "101");
					break;
				default:
					object.put("status", "104");
					break;
				}
				object.put("msgType", "type_login_message");
				// If building the JSON throws, nothing is pushed, but finish below still runs.
				pushMsgToJs(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			
	    	finish();
		    break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: //share
			try {
				JSONObject object = new JSONObject("{}");
				object.put("type", "share");
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					object.put("status", "103");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					object.put("status", "102");
					break;
				case BaseResp.ErrCode.ERR_OK:
					object.put("status", "101");
					break;
				default:
					object.put("status", "104");
					break;
				}
				object.put("msgType", "type_share_message");
				pushMsgToJs(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			
	    	finish();
		    break;
		case ConstantsAPI.COMMAND_PAY_BY_WX: //pay
			try {
				JSONObject object = new JSONObject("{}");
				object.put("type", "recharge");
				// Payment statuses differ from login and share: 102 means ERR_COMM and 103 means
				// the user cancelled.
				switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					object.put("status", "101");
					break;
				case BaseResp.ErrCode.ERR_COMM:
					object.put("status", "102");
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					object.put("status", "103");
					break;
				default:
					object.put("status", "104");
					break;
				}
				object.put("msgType", "type_recharge_message");
				pushMsgToJs(object.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}			
				
			finish();
		default:
			break;
		}

	}
	
    public void pushMsgToJs(String message){
    	JSBridge.onWxBackData(message);
    }
}
