/*
 * Application object that sets up process-wide services once in onCreate and exposes itself
 * through static accessors. onCreate stores the instance, then initialises storage, xUtils, the
 * SDK with a company id read from resources, the login providers, logging and push. It then tags
 * the push registration as test or prod. A lifecycle observer keeps MActivityManager in step with
 * created and destroyed activities and remembers the last resumed one.
 */
package com.elrolor.ysdinghuo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.yunshllibrary.manager.MActivityManager;
import com.elrolor.yunshllibrary.storage.LogManager;
import com.elrolor.yunshllibrary.storage.ShareDataManager;
import com.elrolor.yunshllibrary.storage.StorageManager;

import java.util.HashSet;
import java.util.Set;

import org.xutils.x;

public class YSApplication extends MultiDexApplication {

    public static  YSApplication context;
    /**
     * Default used only until onCreate replaces it with the company_id string resource parsed as a
     * long; a non-numeric resource makes parseLong throw and aborts startup.
     */
    public static long CURRENT_COMPANY_ID =13;
    /**
     * Set to true by StartActivity.initViews; separate from the persisted myWelcome preference.
     */
    public static boolean isFirstIn;


    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // ShareDataManager is initialised first, ahead of every other setup call in onCreate.
        ShareDataManager.getInstance().init(this, "ysdhprovider");
        x.Ext.init(this);
        // The company id is parsed and handed to YSSDK before YSSDK.init runs.
        CURRENT_COMPANY_ID = Long.parseLong(context.getApplicationContext().getString(R.string.company_id));
        YSSDK.setCompanyId(CURRENT_COMPANY_ID);

        YSSDK.init(this);
        YSSDK.initTencent("YOUR_QQ_APP_ID");
        YSSDK.initWeChat(getString(R.string.wx_id));
        StorageManager.initFilePath(this, "YSDHProvider");
        LogManager.init(this);
        activityLifeObserver();
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        setProdOrTest();
        Log.e("YSApplication","================registerId="+JPushInterface.getRegistrationID(this)+" wxid = YOUR_WX_APP_IDisdev = "+UrlConstants.isDev);
    }


    /**
     * 设置极光推送测试/正式版tag
     */
    public  void setProdOrTest() {
        // The set holds exactly one tag: test when UrlConstants.isDev is true, prod otherwise. It
        // is sent to JPush with sequence 0.
        Set<String> set = new HashSet<>();
        if(UrlConstants.isDev){
            set.add("test");
        }else{
            set.add("prod");
        }
        JPushInterface.setTags(this,0,set);
    }


    public static YSApplication getAContext() {
        return context;
    }


    public static YSApplication getContext() {
        return context;
    }


    private Activity topActivity;

    public void activityLifeObserver() {
        // Callbacks are registered only on API 14 and newer; on older devices MActivityManager is
        // never updated by this class and topActivity stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    MActivityManager.getInstance().addACT(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Holds the most recently resumed activity and is reassigned only on the next
                    // resume, not on pause or destroy.
                    topActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    MActivityManager.getInstance().remove(activity);
                }
            });

        }


    }

    public Activity getTopActivity(){
        return topActivity;
    }

    /**
     * Returns the versionName from the package manager, or an empty string after printing the
     * stack trace if the lookup throws.
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
