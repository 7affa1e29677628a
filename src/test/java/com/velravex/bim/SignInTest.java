/*
 * Robolectric tests of the start and sign-in flow, run against the stub server. The splash opens
 * the guide on a first start. On later starts it signs in with the stored refresh token, or falls
 * back to the login screen. The password, SMS and company forms are each checked for the messages
 * they show and the requests they send. Steps share the SharedUtil store, the "userInfo"
 * preferences and StubServer's routes and state. Each step fills fields with type() before
 * click(), then either waits for the next started activity or reads the latest toast.
 */
package com.velravex.bim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velravex.bim.net.bean.home.ProjectListBean;
import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.view.activity.home.AllProjectListActivity;
import com.velravex.bim.view.activity.home.GuidePageActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.activity.home.SplashActivity;
import com.velravex.bim.view.adapter.home.ProjectListAdapter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.AuthRoutes;
import stubserver.Reply;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {

    /**
     * Runs after every test, and is also called partway through personnelFormRefusals. Either way
     * it undoes counted(), which swaps a route for a counter, so later requests reach the real
     * auth handlers again.
     */
    @After
    public void reinstallAuthRoutes() {
        new AuthRoutes().install();
    }

    @Test
    public void firstStartShowsTheGuideThenTheLogin() {
        // Precondition: a fresh store has no isFirst flag, so it reads as false, and that is the
        // case in which the splash chooses the guide.
        assertFalse(shared().getBoolean("isFirst", false));
        // a splash closed before its delay opens nothing
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().pause().stop().destroy();
        // This splash was destroyed before its delay ran out. Advancing the same 3000 afterwards
        // shows that no delayed start fires from a destroyed splash.
        advance(3000);
        assertNull(nextStartedActivity());
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        advance(3000);
        Activity guide = followStartedActivity();
        assertEquals(GuidePageActivity.class, guide.getClass());

        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        // Jumps without animation to index 2, the third page. The drag from x 250 to x 50 then
        // swipes left past the last page, which is expected to open the login.
        pager.setCurrentItem(2, false);
        drag(pager, 250, 50);
        advance(500);

        // The login is only checked as a started intent and is never built.
        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The guide sets isFirst on leaving. The later-start tests store isFirst as true so that
        // the splash skips the guide.
        assertTrue(shared().getBoolean("isFirst", false));
    }

    @Test
    public void passwordSignInCachesTheUserAndListsTheirProjects() {
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_personnel_userName, "lisi");
        type(login, R.id.et_personnel_password, "lisi123");
        click(login, R.id.btn_personnel_login);

        // Waits through the token request round trip before checking anything. The login is
        // expected to finish itself once the list starts.
        Activity list = awaitStarted(AllProjectListActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("10002", shared().getString("userId", ""));
        assertEquals("李四", shared().getString("nickname", ""));
        assertEquals("李明", shared().getString("fullName", ""));
        // no password is kept; a later start signs in with the refresh token
        assertFalse(login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("passWord"));
        // The server's refresh-token map resolves the locally stored token to user 10002. That
        // ties the kept token to the one issued for lisi.
        assertEquals("10002", StubServer.state().refreshTokens.get(shared().getString("refreshToken", "")));

        final ListView rows = list.findViewById(R.id.lv_all_project);
        // The adapter is filled after a network reply, so the test polls until it has rows.
        waitFor("lisi's projects", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (ProjectListBean project : ((ProjectListAdapter) rows.getAdapter()).getDataList()) {
            names.add(project.getName());
        }
        // The comparison includes order, so the list must show the projects exactly in this
        // sequence.
        assertEquals(Arrays.asList("高新区人才公寓", "污水处理厂扩建", "会展中心改造", "第一中学体育馆",
                "地铁4号线车辆段", "城东综合体", "滨江花园二期"), names);
        // The row label puts the "项目名称：" prefix in front of the project name.
        assertTrue(screenTexts(list).contains("项目名称：高新区人才公寓"));
    }

    @Test
    public void personnelFormRefusals() {
        // Until the route is reinstalled, each token request only increments this counter and gets
        // a failure. A count of 0 proves that form validation stopped both attempts before any
        // request was sent.
        AtomicInteger tokenRequests = counted("POST", "auth/oauth/token");
        Activity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.et_personnel_userName, "lisi");
        click(login, R.id.btn_personnel_login);
        // Gives the toast time to appear before it is read.
        advance(100);
        assertEquals("登录名密码不能为空！", latestToast());
        type(login, R.id.et_personnel_userName, "");
        type(login, R.id.et_personnel_password, "lisi123");
        click(login, R.id.btn_personnel_login);
        // Waits in wall-clock time, so a request sent by mistake would already have been counted
        // when the counter is checked.
        settle();
        assertEquals(0, tokenRequests.get());

        // Restores the real token route so that the wrong password reaches the server and draws
        // its refusal.
        reinstallAuthRoutes();
        type(login, R.id.et_personnel_userName, "lisi");
        type(login, R.id.et_personnel_password, "wrong");
        click(login, R.id.btn_personnel_login);
        waitFor("the refusal", () -> "用户名或密码错误".equals(latestToast()));
        // No activity was started, so the user stays on the login.
        assertNull(nextStartedActivity());
        assertFalse(login.isFinishing());
        // a refused password is not kept for the next start
        assertEquals("", login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("passWord", ""));
    }

    @Test
    public void laterStartSignsInWithTheStoredCredentials() {
        // Seeds the server with a refresh token for user 10003. storeCredentials keeps the same
        // token locally, so the splash's sign-in succeeds.
        StubServer.state().refreshTokens.put("refresh-10003", "10003");
        storeCredentials("wangwu", "refresh-10003");
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        advance(3000);
        awaitStarted(AllProjectListActivity.class);
        assertEquals("10003", shared().getString("userId", ""));
    }

    @Test
    public void laterStartWithARefusedTokenShowsTheMessageAndTheLogin() {
        // The server has no entry for this token, so it refuses it, and the splash must show the
        // message and open the login.
        storeCredentials("wangwu", "ended-elsewhere");
        Activity splash = launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        advance(3000);
        awaitStarted(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", latestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void smsSignInWithTheCountdown() {
        Activity login = launch(LoginActivity.class, new Intent());
        // Switches the personnel form to SMS mode, which shows the get-code button.
        click(login, R.id.tv_personnel_loginType);
        final TextView getCode = login.findViewById(R.id.tv_personnel_authCode);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        type(login, R.id.et_personnel_userName, "13800138001");
        click(login, R.id.tv_personnel_authCode);
        waitFor("the countdown", () -> getCode.getText().toString().endsWith("s重新发送"));
        assertFalse(getCode.isEnabled());
        // Reads the seconds left from the label; at least 59 are expected. For example, if left is
        // 60, then after advance(10000) the label must read "50s重新发送". After 50000 more, sixty
        // seconds have passed in all, so the label resets and the button is enabled again.
        int left = Integer.parseInt(getCode.getText().toString().replace("s重新发送", ""));
        assertTrue(left >= 59);
        advance(10000);
        assertEquals((left - 10) + "s重新发送", getCode.getText().toString());
        advance(50000);
        assertEquals("重新获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // Enters the code that the stub recorded for this phone when it answered the code request.
        type(login, R.id.et_personnel_authCode, StubServer.smsCode("13800138001"));
        click(login, R.id.btn_personnel_login);
        awaitStarted(AllProjectListActivity.class);
        assertEquals("10001", shared().getString("userId", ""));
    }

    @Test
    public void smsCodeRefusedForUnknownOrMalformedPhones() {
        Activity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_personnel_loginType);
        type(login, R.id.et_personnel_userName, "13900000000");
        click(login, R.id.tv_personnel_authCode);
        waitFor("the unknown phone", () -> "手机号不存在".equals(latestToast()));
        // The stub recorded no code for the unknown phone.
        assertNull(StubServer.smsCode("13900000000"));

        // Counts phone checks from here on. A ten-digit number has to fail the local format check
        // without a request, and without a dialog; the dialog shadow is reset first so that a null
        // latest dialog proves none was shown.
        AtomicInteger checks = counted("GET", "admin/regist/{phone}");
        ShadowDialog.reset();
        type(login, R.id.et_personnel_userName, "1380013800");
        click(login, R.id.tv_personnel_authCode);
        settle();
        assertEquals("请输入正确的手机号！", latestToast());
        assertEquals(0, checks.get());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void companyFormBothWaysAndSignIn() {
        Activity login = launch(LoginActivity.class, new Intent());
        click(login, R.id.tv_personnel_loginType);
        click(login, R.id.tv_company_login);
        // The screen text is read only after advance(0) is called following each form switch.
        advance(0);
        assertTrue(screenTexts(login).contains("企业账号登录"));
        click(login, R.id.tv_personnel_login);
        advance(0);
        assertTrue(screenTexts(login).contains("个人账号登录"));
        // back on the personnel form, which shows its password mode again
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_personnel_password).getVisibility());
        // Both personnel fields are empty here, so the personnel message shows that this button is
        // wired to the personnel form.
        click(login, R.id.btn_personnel_login);
        advance(100);
        assertEquals("登录名密码不能为空！", latestToast());

        click(login, R.id.tv_company_login);
        advance(0);
        type(login, R.id.et_company_userName, "zhaoliu");
        type(login, R.id.et_company_password, "zhaoliu123");
        // The company form also needs the company number. Without it, the company-specific message
        // appears and no sign-in happens.
        click(login, R.id.btn_company_login);
        advance(100);
        assertEquals("企业号登录名密码不能为空！", latestToast());
        type(login, R.id.et_company_companyNumber, "HB002");
        click(login, R.id.btn_company_login);
        awaitStarted(AllProjectListActivity.class);
        assertEquals("10004", shared().getString("userId", ""));
    }

    /** Gives a request that should not have been sent the time to reach the server. */
    private static void settle() {
        // Uses System.currentTimeMillis, real time rather than the simulated clock. waitFor polls
        // until 500 ms have passed.
        final long end = System.currentTimeMillis() + 500;
        waitFor("half a second", () -> System.currentTimeMillis() > end);
    }

    private static SharedUtil shared() {
        // Every helper and assertion reads the same SharedUtil instance built on the Robolectric
        // application.
        return SharedUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Writes what a later start reads. isFirst is set to true so the guide is skipped, the refresh
     * token goes into SharedUtil, and the login name goes into "userInfo". The name is written
     * with commit(), which saves synchronously, before the splash launches.
     */
    private static void storeCredentials(String name, String refreshToken) {
        shared().putBoolean("isFirst", true);
        shared().putString("refreshToken", refreshToken);
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("loginName", name).commit();
    }

    /** Replaces a route by one that only counts the requests reaching it (restored after each test). */
    private static AtomicInteger counted(String method, String path) {
        // The replacement handler counts each request and answers with a failure, so the client
        // sees a refusal instead of a success.
        final AtomicInteger count = new AtomicInteger();
        StubServer.route(method, path, request -> {
            count.incrementAndGet();
            return Reply.fail("counted");
        });
        return count;
    }

    private static Activity awaitStarted(Class<? extends Activity> type) {
        // Peeks without consuming. followStartedActivity then takes that intent and builds the
        // activity, and the helper asserts its class.
        waitFor(type.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity next = followStartedActivity();
        assertEquals(type, next.getClass());
        return next;
    }

    /**
     * Sets the text directly; no key events are sent.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Simulates a horizontal finger drag at mid-height: a down at fromX, five moves 20 ms apart in
     * even steps, then an up at 120 ms. For example, 250 to 50 moves through 210, 170, 130, 90 and
     * 50.
     */
    private static void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
