/*
 * Launch screen that decides once per install whether the user must accept the terms, then routes
 * to the right first screen. initViews reads the myWelcome preference. On a first run it shows a
 * non-cancellable dialog whose text links to two document pages, and only the agree button calls
 * start; on later runs start is called directly. start clears the first-run flag, waits one second
 * on a background timer, then opens the manager web app, the native home page, the buyer web app
 * or the login screen, depending on the stored user. onDestroy cancels a timer that has not fired
 * yet.
 */
package com.elrolor.ysdinghuo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.hdbaselibrary.common.dialog.BaseDialogManager;
import com.elrolor.hdbaselibrary.common.dialog.YunBaseDialog;
import com.elrolor.hdbaselibrary.userinfo.bean.UserInfoBean;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.oauth.OAuthService;
import com.elrolor.ysdinghuo.auth.LoginWebActivity;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity1;
import com.elrolor.yunshllibrary.storage.ShareDataManager;
import com.elrolor.yunshllibrary.utils.LogUtils;

import java.util.concurrent.TimeUnit;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@ContentView(R.layout.layout_activity_start)
public class StartActivity extends BaseActivity {

    @ViewInject(R.id.iv_bg)
    ImageView iv_bg;
    @ViewInject(R.id.iv_logo)
    ImageView iv_logo;

    /**
     * Handle of the one-second routing timer; it stays null until start runs, and onDestroy uses
     * it to cancel a timer that is still pending.
     */
    private Subscription subscription;
    /**
     * Only assigned by this initializer, so it stays true and the callbacks fall back to login
     * only when OAuthService returns no user.
     */
    private boolean autoLoginSuccess = true;//自动登录是否成功
    /**
     * Cached from the myWelcome preference in initViews and read again in start to decide whether
     * to persist the cleared flag, so start must run after initViews.
     */
    private boolean isFirstIn = false;//是否第一次进入本应用

    @Override
    public void bindEvents() {

    }

    @Override
    public void initViews() {
        // Sets the process-wide flag on every launch of this screen, regardless of the persisted
        // first-run preference read below.
        YSApplication.isFirstIn=true;
        // Baidu statistics start only when the active base URL equals the formal one, so other
        // environments send no analytics.
        if (UrlConstants.URL.equals(UrlConstants.URLFormal)){//正式环境添加百度埋点
            StatService.start(this);
        }
        iv_logo.setVisibility(View.VISIBLE);
        iv_logo.setImageDrawable(ContextCompat.getDrawable(this,R.mipmap.startup_page_bg));
        // Resets the stored device entries on each launch and stores a fixed package name under
        // scan_list11. These writes rely on ShareDataManager, which YSApplication initialises in
        // onCreate.
        ShareDataManager.getInstance().save(this,"device","");
        ShareDataManager.getInstance().save(this,"deviceId","");
        ShareDataManager.getInstance().save(this,"scan_list11", "com.elrolor.sczp");

        // On a fresh install the key is absent, so getBoolean falls back to true and the consent
        // dialog is shown; start then writes false so later launches skip it.
        final SharedPreferences preferences = getSharedPreferences("myWelcome", MODE_PRIVATE);
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (isFirstIn) {
            // Inflated without a parent because the view is handed to the dialog builder as its
            // message view.
            View vi = LayoutInflater.from(this).inflate(R.layout.view_dialog_customer_price_analyze1,null);
            TextView tv_content = vi.findViewById(R.id.tv_content);
            SpannableStringBuilder builder = new SpannableStringBuilder("请您仔细阅读并确认示例商城《服务协议》和《隐私政策》，我们将严格按照协议，为您提供更好的服务，如您同意，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。");
            // Offsets count characters of the literal. Positions 13 to 18 hold the first bracketed
            // title 《服务协议》 and positions 20 to 25 the second title 《隐私政策》, so the exclusive ends
            // 19 and 26 colour and link exactly those titles, brackets included. Editing any text
            // before them shifts these numbers.
            builder.setSpan( new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary)), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Each anonymous ClickableSpan opens its page in WebNoTitleActivity1. updateDrawState
            // removes the underline and paints a white background, so the link shows only through
            // the colour span.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebNoTitleActivity1.start(StartActivity.this,"http://www.shop-portal.example/doc/brand-a.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.bgColor= ContextCompat.getColor(StartActivity.this,R.color.white);
                }
            }, 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan( new ForegroundColorSpan(ContextCompat.getColor(this,R.color.colorPrimary)), 20,26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    WebNoTitleActivity1.start(StartActivity.this,"http://www.shop-portal.example/doc/brand-a.html");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                    ds.bgColor= ContextCompat.getColor(StartActivity.this,R.color.white);
                }
            }, 20, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_content.setText(builder);
            // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
            // spans would still draw but never receive onClick.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            // Neither the back key nor an outside touch can dismiss the dialog, so the user can
            // leave it only through one of its two buttons.
            BaseDialogManager.getInstance().getBuilder(this)
                    .setCancleable(false)
                    .haveTitle(true)
                    .setMessageView(vi)
                    .setTitle("温馨提示")
                    .setTitleColor(ContextCompat.getColor(this,R.color.normal_name_value_name))
                    .setTitleBgColor(ContextCompat.getColor(this,R.color.white))
                    .setRightButtonText("同意")
                    .setLeftButtonText("不同意")
                    .setButtonType(YunBaseDialog.Builder.DialogType.TYPE_RIGHT_BLUE)
                    .setOnClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive (agree) button proceeds to start. The other button
                            // finishes the activity without writing the preference, so the dialog
                            // appears again on the next launch.
                            if (which==DialogInterface.BUTTON_POSITIVE){
                                start(preferences);
                            }else {
                                finish();
                            }

                        }
                    }).create().showCanceledOnTouchOutside(false);
        } else {
          // Returning users skip the dialog; isFirstIn is false here, so start leaves the
          // preference untouched.
          start(preferences);
        }
    }

    /**
     * Called either from the dialog's agree button or directly from initViews, and each call
     * subscribes one timer. The two branches differ only in that the first-run branch persists
     * isFirstIn=false before scheduling.
     */
    final  void start(SharedPreferences preferences){
        if (isFirstIn) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFirstIn", false);
            // apply writes asynchronously, so the flag is persisted without blocking the UI thread
            // before the timer is scheduled.
            editor.apply();
            // The timer emits once after 1000 ms on an io thread. There is no observeOn, so both
            // callbacks, including startActivity and finish, run on that background thread. The
            // error callback repeats the success routing, so navigation happens either way.
            subscription = Observable.timer(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogUtils.w("StartActivity", "3秒自动跳转"+autoLoginSuccess);
                            if (autoLoginSuccess) {
                                // Routing order: with no stored user, go to login. Otherwise set
                                // the push alias; type 3 opens the buyer web app. Any other type
                                // opens the manager web app's home page when isManagerH5 is set,
                                // or HomePageActivity otherwise.
                                UserInfoBean user= YSSDK.getService(OAuthService.class).getUserInfo();
                                if (user != null) {
                                    setPushTag(user);
                                    if (user.getType_()!=3) {
                                        if (UrlConstants.isManagerH5){
                                            // BASE_WEBAPP_URL is a shared static, so it is
                                            // overwritten with the manager root plus home before
                                            // launching; the native branch below stores the bare
                                            // manager root instead.
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage + "home";
                                            WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                            finish();
                                        }else {
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage;
                                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                                            // HomePageActivity receives, under the extra key data,
                                            // the string stored in ShareDataManager as user_info.
                                            intent.putExtra("data", ShareDataManager.getInstance().getPara("user_info"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLBuyer;
                                        WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                        finish();
                                    }
                                } else  goLogin();
                            } else goLogin();
                        }
                    }, new Action1<Throwable>() {
                        // The error path mirrors onNext line for line, so routing does not depend
                        // on whether the timer ends normally.
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.w("StartActivity", "3秒自动跳转"+autoLoginSuccess);
                            if (autoLoginSuccess) {
                                UserInfoBean user= YSSDK.getService(OAuthService.class).getUserInfo();
                                if (user!=null) {
                                    setPushTag(user);
                                    if (user.getType_()!=3) {
                                        if (UrlConstants.isManagerH5){
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage + "home";
                                            WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                            finish();
                                        }else {
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage;
                                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                                            intent.putExtra("data", ShareDataManager.getInstance().getPara("user_info"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLBuyer;
                                        WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                        finish();
                                    }
                                } else goLogin();
                            } else goLogin();
                        }
                    });
        } else {
            // Returning-user path: the same one-second timer and the same routing as above,
            // without touching the preference.
            subscription = Observable.timer(1000, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            LogUtils.w("StartActivity", "3秒自动跳转"+autoLoginSuccess);
                            if (autoLoginSuccess) {
                                UserInfoBean user= YSSDK.getService(OAuthService.class).getUserInfo();
                                if (user!=null) {
                                    setPushTag(user);
                                    if(user.getType_()!=3) {//非买家
                                        if (UrlConstants.isManagerH5){
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage + "home";
                                            WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                            finish();
                                        }else {
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage;
                                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                                            intent.putExtra("data", ShareDataManager.getInstance().getPara("user_info"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLBuyer;
                                        WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                        finish();
                                    }
                                } else goLogin();
                            } else goLogin();

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            LogUtils.w("StartActivity", "3秒自动跳转"+autoLoginSuccess);
                            if (autoLoginSuccess) {
                                UserInfoBean user= YSSDK.getService(OAuthService.class).getUserInfo();
                                if (user!=null) {
                                    setPushTag(user);
                                    if(user.getType_()!=3) {//非买家
                                        if (UrlConstants.isManagerH5){
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage + "home";
                                            WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                            finish();
                                        }else {
                                            UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLManage;
                                            Intent intent = new Intent(StartActivity.this, HomePageActivity.class);
                                            intent.putExtra("data", ShareDataManager.getInstance().getPara("user_info"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }else {
                                        UrlConstants.BASE_WEBAPP_URL = UrlConstants.WebURLBuyer;
                                        WebNoTitleActivity.start(StartActivity.this, UrlConstants.BASE_WEBAPP_URL);
                                        finish();
                                    }
                                } else goLogin();
                            } else goLogin();
                        }
                    });
        }
    }

    /**
     * Push messages reach this user through the alias of its id.
     */
    private void setPushTag(UserInfoBean user) {
        // setAlias with sequence 0 binds the decimal string of the user id; for example, id 1024
        // becomes the alias "1024".
        JPushInterface.setAlias(this, 0, String.valueOf(user.getId_()));
    }

    /**
     * Finishing right after launching login removes this screen from the back stack, so pressing
     * back from login does not return here.
     */
    private void goLogin(){
        startActivity(new Intent(StartActivity.this, LoginWebActivity.class));
        finish();
    }

    @Override
    public void initData() {
        // Logs screen width, height and density for diagnostics only; nothing here affects
        // routing.
        LogUtils.w("SCREEN_INFO","屏幕宽高 "+ DensityUtil.getScreenWidth()+" X "+DensityUtil.getScreenHeight( ));
        LogUtils.w("SCREEN_INFO","屏幕密度 "+ DensityUtil.getDensity());
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public boolean isBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a timer that is still pending, so its callbacks cannot launch a screen or call
        // finish after destruction. subscription is still null if the user declined the dialog,
        // hence the null check.
        if(subscription!=null&&!subscription.isUnsubscribed())subscription.unsubscribe();

    }
}
