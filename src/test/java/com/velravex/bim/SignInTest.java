package com.velravex.bim;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.velravex.bim.util.SharedUtil;
import com.velravex.bim.view.activity.home.GuidePageActivity;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.activity.home.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTestCase {

    @Test
    public void firstStartShowsTheGuideThenTheLogin() {
        assertFalse(SharedUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isFirst", false));
        launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        advance(3000);
        Activity guide = followStartedActivity();
        assertEquals(GuidePageActivity.class, guide.getClass());

        ViewPager pager = guide.findViewById(R.id.guide_viewPager);
        pager.setCurrentItem(2, false);
        drag(pager, 250, 50);
        advance(500);

        assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(SharedUtil.getInstance(RuntimeEnvironment.getApplication()).getBoolean("isFirst", false));
    }

    private static void drag(android.view.View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
