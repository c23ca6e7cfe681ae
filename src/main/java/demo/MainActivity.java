/*
 * Hosts the game. onCreate sets up full-screen mode, the ad helpers and WeChat, then reads
 * assets/config.ini and runs a network and update check whose callback either starts the game
 * engine or finishes the activity. When the check finds no connection, a dialog sends the user to
 * wireless settings, and onActivityResult repeats the check on return. initEngine builds the
 * engine plugin, points it at Constants.App_Startup_Entry and makes its view the content; isLoad
 * then lets the lifecycle methods forward pause, resume and destroy to the plugin and to JSBridge.
 * The first instance in a process also launches SplashActivity on top.
 */
package demo;

import ad.BannerAd;
import ad.InteractionAd;
import ad.RewardVideoAd;
import ad.SplashActivity;
import ad.TTAdManagerHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import commen.Constants;

import java.io.InputStream;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {

    public static Activity mMainActivity;

    public static SplashDialog mSplashDialog;
    private  FrameLayout mBannerContainer;
    private static FrameLayout mExpressContainer;

    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;
    /**
     * Stays false until initEngine has created mPlugin; the lifecycle methods check it because
     * mPlugin is null before then.
     */
    boolean isLoad = false;

    boolean isExit = false;

    /**
     * Request code for the network settings screen; onActivityResult matches it to rerun the
     * update check.
     */
    public static final int AR_CHECK_UPDATE = 1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so this comes before
        // initEngine's setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏

        JSBridge.mMainActivity = this;
        //穿山甲广告部分

        TTAdManagerHolder.init(this);


        mMainActivity = this;
        // The callback can run synchronously here when the network check is off or no update
        // handling is configured, so initEngine may run before the ad helpers below are
        // initialised.
        checkApkUpdate(this);


        RewardVideoAd.ins().init(this);
        // Both containers are the same view, the window's android.R.id.content frame.
        mExpressContainer = getWindow().getDecorView().findViewById(android.R.id.content);

        mBannerContainer = getWindow().getDecorView().findViewById(android.R.id.content);

        this.getResources().getDisplayMetrics();
        BannerAd.ins().init(this,mBannerContainer );
        InteractionAd.ins().init(this, mExpressContainer);


        WXAPI.Init(this);

        if (JSBridge.splashReady) {
            JSBridge.splashReady = false;
            // Started last so it appears over this activity; its finish returns here.
            startActivity(new Intent(this, SplashActivity.class));
        }
    }

    public void initEngine()
    {

        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);

        //代理
        mPlugin.game_plugin_set_runtime_proxy(mProxy);

        //图片本地化
        mPlugin.game_plugin_set_option("localize", "false");

        //启动地址
        mPlugin.game_plugin_set_option("gameUrl", Constants.App_Startup_Entry);

        //初始化
        mPlugin.game_plugin_init(3);

        //获取view
        View gameView = mPlugin.game_plugin_get_view();
        // Replaces the window content with the engine's view; isLoad is set only after this call
        // returns.
        setContentView(gameView);
        isLoad = true;
    }

    public boolean isOpenNetwork(Context context) {
        // With the config flag off, the network counts as available without asking
        // ConnectivityManager.
        boolean bCheckNetwork = config.GetInstance().m_bCheckNetwork;
        if (!bCheckNetwork) {
            return true;
        }
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // An active network must report both available and connected; a null active network counts
        // as offline.
        if (connManager.getActiveNetworkInfo() != null
                && connManager.getActiveNetworkInfo().isAvailable()
                && connManager.getActiveNetworkInfo().isConnected()
                ) {
            return true;
        }
        return false;
    }

    public void settingNetwork(final Context context, final int p_nType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系")
                .setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                try
                {
                    Intent intent;
                    // Build.VERSION.SDK is the API level as a string; from level 11 the generic
                    // wireless settings action is used, and below it an explicit settings
                    // component.
                    if(Integer.parseInt(Build.VERSION.SDK)>10)
                    {
                        intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                    }
                    else
                    {
                        intent = new Intent();
                        ComponentName comp = new ComponentName("com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(comp);
                        intent.setAction("android.intent.action.VIEW");
                    }

                    ((Activity) context).startActivityForResult(intent, p_nType);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }});

        builder.setNegativeButton("否", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton){
                dialog.cancel();
                ((Activity) context).finish();
            }});

        AlertDialog networkDialog = builder.create();
        networkDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes the dialog, so the user must pick yes
        // or no, and no finishes the activity.
        networkDialog.setCancelable(false);
        networkDialog.show();
    }

    public  void checkApkUpdate(Context context, final ValueCallback<Integer> callback) {

        // Without a network, the settings dialog shows and the callback is not called. Otherwise a
        // config value IsHandleUpdateAPK other than 0 (default 0) hands control to AutoUpdateAPK,
        // and 0 reports 1 at once.
        if(!isOpenNetwork(context))
        {
            settingNetwork(context, AR_CHECK_UPDATE); // 调用系统设置网络界面
        }
        else if(!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0")))
        {
            Log.e("0", "==============Java流程 checkApkUpdate");
            new AutoUpdateAPK(context, new ValueCallback<Integer>()
            {

                @Override
                public void onReceiveValue(Integer result) {
                    Log.e("", ">>>>>>>>>>>>>>>>>>");
                    callback.onReceiveValue(result);
                }
            });
        }
        else
        {
            Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
            callback.onReceiveValue(1);
        }
    }

    public void checkApkUpdate(Context context)
    {

        // Loads config.ini from the classpath before any config lookup, since isOpenNetwork and
        // the update branch both read config.GetInstance().
        InputStream startStream=this.getClass().getResourceAsStream("/assets/config.ini");
        config.GetInstance().init(startStream);

        checkApkUpdate(context, new ValueCallback<Integer>()
        {

            public void onReceiveValue(Integer result)
            {
                // 1 starts the engine; any other result closes the activity.
                if(result==1)
                    initEngine();
                else
                    finish();
            }
        });
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        switch( requestCode )
        {
            case AR_CHECK_UPDATE:
                // Reruns the whole check, including reloading config.ini, whatever resultCode the
                // settings screen returned.
                checkApkUpdate(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(isLoad){
            mPlugin.game_plugin_onPause();
            // Asks JS to save before pausing; both JSBridge calls do nothing until isSendEvn is
            // set.
            JSBridge.onAllSave(true);
            JSBridge.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isLoad){
            mPlugin.game_plugin_onResume();
            JSBridge.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(isLoad){
            mPlugin.game_plugin_onDestory();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Sends a save notice on back, then the default key handling continues.
                JSBridge.onAllSave(true);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
