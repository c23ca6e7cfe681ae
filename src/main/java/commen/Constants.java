/*
 * Holds app-wide settings as mutable public static strings: the game startup script address, the
 * app name, ad slot ids and the WeChat and ad app ids.
 */
package commen;

public class Constants {

    public static String App_Startup_Entry = "https://game-cdn.example/miniGame/feilong/pterosaur2_app/h5/index.js";
    public static String AppName = "飞龙大战";

    

    public static String CODE_ID = "937334071";




    public static String INTERACTION_ID = "937334332";



    public static String BANNERAD_ID = "937334868";




    /**
     * Passed to WXAPIFactory.createWXAPI in WXEntryActivity.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";



    public static String AD_ID = "YOUR_AD_APP_ID";



}
