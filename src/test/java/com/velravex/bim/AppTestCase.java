package com.velravex.bim;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velravex.bim.common.Constants;
import com.velravex.bim.util.FileUtils;
import com.velravex.bim.util.SharedUtil;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub server runs on 127.0.0.1 from its seed, and helpers run the
 * main looper (where network replies arrive) and read what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startStubServer() throws Exception {
        StubServer.start();
        StubServer.reset();
        // Static state outlives a test: screens of earlier tests stay subscribed to the default
        // EventBus, and the session token stays in HttpManager.
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        HttpManager.setToken("");
        // Constants keeps the external storage folder of the first test: point every test at it,
        // and start from no cached files.
        File root = new File(Constants.LOG_CACHE_PATH).getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        FileUtils.deleteDir(new File(root, "Bim"));
    }

    /** Runs the main looper until the condition holds (network replies are posted to it), or fails. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Until every request's progress dialog has gone (all replies are in). */
    protected static void waitForReplies() {
        waitFor("replies", () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Moves the main looper's clock on (for postDelayed jumps, count-downs, animations). */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts an activity with its intent the way the system would, and resumes it. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity that the last startActivity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    protected static Activity followStartedActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity was started", next);
        try {
            return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every text shown in a view tree (visible TextViews, buttons, edits). */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    protected static List<String> screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A file's text (UTF-8). */
    protected static String read(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What a sign-in and a project pick leave behind, for tests that start inside the app: the
     * server's token in HttpManager and the cached user and project in SharedUtil.
     */
    protected static State.User signIn(String username, int projectId) {
        State state = StubServer.state();
        State.User user = state.userByLogin(username);
        String token = "test-" + user.userId;
        state.tokens.put(token, user.userId);
        HttpManager.setToken("Bearer " + token);
        SharedUtil shared = SharedUtil.getInstance(RuntimeEnvironment.getApplication());
        shared.putString("accessToken", token);
        shared.putString("userId", user.userId);
        shared.putString("username", user.username);
        shared.putString("nickname", user.nickName);
        shared.putString("fullName", user.fullName);
        shared.putString("mobile", user.mobile);
        shared.putString("email", user.email);
        shared.putString("headPortrait", user.avatar);
        shared.putString("projectId", String.valueOf(projectId));
        shared.putString("projectCode", state.project(projectId) == null ? "" : state.project(projectId).code);
        return user;
    }
}
