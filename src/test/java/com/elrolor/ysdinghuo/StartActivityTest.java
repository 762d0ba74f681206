/*
 * Robolectric tests of the app's start-up path: application set-up, StartActivity's consent
 * dialog, routing by the stored login, the web page and link spans the dialog opens, and the
 * splash actions. Each test builds activities with Robolectric and reads what they start from the
 * shadow's queue of started intents. Host.await idles the main looper until work posted from other
 * threads lands. One test turns on the static UrlConstants.isManagerH5 switch, so tearDown resets
 * it for the rest.
 */
package com.elrolor.ysdinghuo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.elrolor.hdbaselibrary.common.UrlConstants;
import com.elrolor.ysdhlibrary.YSSDK;
import com.elrolor.ysdhlibrary.provider.customer.CustomerService;
import com.elrolor.ysdinghuo.auth.LoginWebActivity;
import com.elrolor.ysdinghuo.home.HomePageActivity;
import com.elrolor.ysdinghuo.home.SplashActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity;
import com.elrolor.ysdinghuo.webapp.WebNoTitleActivity1;
import com.elrolor.yunshllibrary.manager.MActivityManager;
import com.elrolor.yunshllibrary.storage.ShareDataManager;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * The application Robolectric created for the run, cast to the app's own class so its version
     * helper and top-activity tracking can be read.
     */
    private final YSApplication app = (YSApplication) RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // This is static and routesByStoredLogin turns it on. Left set, later routing tests would
        // get the manager web page instead of the screen they expect.
        UrlConstants.isManagerH5 = false;
    }

    @Test
    public void appStartSetsUpStorageSdkPushAndActivityTracking() {
        // Stores an empty login so the next line can check that ShareDataManager writes into the
        // preferences file named ysdhprovider.
        Host.login("{}");
        assertNotNull(app.getSharedPreferences("ysdhprovider", Context.MODE_PRIVATE).getString("user_info", null));
        // Company id 13, the CustomerService lookup, the YSDHProvider folder, the version and the
        // push tag are all expected from application start, before any activity exists.
        assertEquals(13, YSSDK.getCompanyId());
        assertNotNull(YSSDK.getService(CustomerService.class));
        assertTrue(new File(app.getFilesDir(), "YSDHProvider").isDirectory());
        assertEquals("1.0.0", YSApplication.getVersion(app));
        // Push calls are checked through their log lines, which ShadowLog captures under the
        // JPushInterface tag.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").toString().contains("setTags [test]"));
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // setup runs create, start and resume, so by now the activity must be both tracked and on
        // top. Destroying it must drop it from the list.
        assertTrue(MActivityManager.getInstance().getActivities().contains(splash.get()));
        assertSame(splash.get(), app.getTopActivity());
        splash.pause().stop().destroy();
        assertFalse(MActivityManager.getInstance().getActivities().contains(splash.get()));
    }

    @Test
    public void consentLinksThenAgreeGoesToLoginAndIsNotAskedAgain() throws Exception {
        // A saved deviceId of x is expected to be overwritten with an empty string once
        // StartActivity starts, as checked below.
        ShareDataManager.getInstance().save(app, "deviceId", "x");
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertTrue(start.findViewById(R.id.iv_logo).isShown());
        assertEquals("", ShareDataManager.getInstance().getPara("deviceId"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The consent dialog can't be dismissed by back or an outside tap, so only its two buttons
        // end it.
        assertFalse(shadowOf(dialog).isCancelable());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv_content)).getText();
        // The coloured spans mark the linked titles. The one at index 1 must cover the bracketed
        // policy title, and the one at index 0 must use colorPrimary.
        ForegroundColorSpan[] colours = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(colours[1]), text.getSpanEnd(colours[1])).toString());
        assertEquals(app.getColor(R.color.colorPrimary), colours[0].getForegroundColor());
        // Each link is clicked in turn and must open WebNoTitleActivity1 with the brand-a page.
        // getNextStartedActivity pops one intent per click, so a click that starts nothing fails
        // on a null intent.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(null);
            Intent web = shadowOf(start).getNextStartedActivity();
            assertEquals(WebNoTitleActivity1.class.getName(), web.getComponent().getClassName());
            assertEquals("http://www.shop-portal.example/doc/brand-a.html", web.getStringExtra("url"));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing may start the login page only after work on another thread, so the intent is
        // awaited rather than read at once. Finishing is awaited separately for the same reason.
        Intent next = Host.await(() -> shadowOf(start).getNextStartedActivity());
        assertEquals(LoginWebActivity.class.getName(), next.getComponent().getClassName());
        Host.await(start::isFinishing);
        // A second launch must show no new dialog: the latest dialog is still the first one, which
        // shows the consent was stored.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void disagreeFinishesAndAsksAgainNextLaunch() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Disagreeing finishes without storing consent, so the next launch builds a different
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.await(start::isFinishing);
        Robolectric.buildActivity(StartActivity.class).setup();
        assertNotSame(dialog, ShadowAlertDialog.getLatestDialog());
    }

    /**
     * isFirstIn false in myWelcome is expected to skip the consent dialog, as the null check
     * confirms. The given login is then stored. The intent StartActivity starts next is returned
     * once the activity is finishing.
     */
    private Intent route(String login) throws Exception {
        app.getSharedPreferences("myWelcome", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
        Host.login(login);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(ShadowAlertDialog.getLatestDialog());
        Intent next = Host.await(() -> shadowOf(start).getNextStartedActivity());
        Host.await(start::isFinishing);
        return next;
    }

    @Test
    public void routesByStoredLogin() throws Exception {
        // A type_ 1 login goes home, with the whole stored JSON as data and its id_ 7 as push
        // alias. A type_ 3 login opens the buyer web page. With isManagerH5 on, the same manager
        // login opens the manager web page at its home path.
        Intent home = route(Host.MANAGER);
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Host.MANAGER, home.getStringExtra("data"));
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").toString().contains("setAlias 7"));
        Intent buyer = route("{\"id_\":8,\"type_\":3}");
        assertEquals(WebNoTitleActivity.class.getName(), buyer.getComponent().getClassName());
        assertEquals(UrlConstants.WebURLBuyer, buyer.getStringExtra("url"));
        UrlConstants.isManagerH5 = true;
        assertEquals(UrlConstants.WebURLManage + "home", route(Host.MANAGER).getStringExtra("url"));
    }

    @Test
    public void webPageLoadsItsUrl() {
        Intent intent = new Intent(app, WebNoTitleActivity1.class).putExtra("url", "http://www.shop-portal.example/doc/brand-a.html");
        Activity web = Robolectric.buildActivity(WebNoTitleActivity1.class, intent).setup().get();
        // The web view is taken as the first child of the content frame, so this expects the
        // activity to set it as its only root view.
        android.webkit.WebView view = (android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://www.shop-portal.example/doc/brand-a.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void linkSpansOpenTheirPagesWithoutUnderline() {
        // Built without setup, so no lifecycle runs and no consent dialog appears. The spans only
        // need an activity to start intents from.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).get();
        // Each span is paired by index with the page it must open. The two brand-b spans share one
        // page, and the two brand-c spans share another.
        ClickableSpan[] spans = {new AgreementSpan(start), new PrivacySpan(start), new PisenSpan(start),
                new PisenSpan2(start), new MosangSpan(start), new MosangSpan2(start)};
        String[] pages = {"https://www.shop-portal.example/agreement.html", "https://www.shop-portal.example/Privacy.html",
                "https://www.shop-portal.example/doc/brand-b.html", "https://www.shop-portal.example/doc/brand-b.html",
                "http://www.shop-portal.example/doc/brand-c.html", "http://www.shop-portal.example/doc/brand-c.html"};
        for (int i = 0; i < spans.length; i++) {
            spans[i].onClick(null);
            assertEquals(pages[i], shadowOf(start).getNextStartedActivity().getStringExtra("url"));
            // A paint with underline on checks that updateDrawState turns underline off and sets a
            // white background, replacing ClickableSpan's usual link style.
            TextPaint paint = new TextPaint();
            paint.setUnderlineText(true);
            spans[i].updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
            assertEquals(Color.WHITE, paint.bgColor);
        }
    }

    @Test
    public void splashActionsOpenSplashAndFinish() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).get();
        // call takes the timer's Long tick. Both the tick and an error must lead to
        // SplashActivity, and StartActivity must end up finishing.
        new SplashNextAction(start).call(0L);
        assertEquals(SplashActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        Action1<Throwable> error = new SplashErrorAction(start);
        error.call(new Exception());
        assertEquals(SplashActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
