package com.velravex.bim.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * The app's toast helper. Callers pass no Context: MyApplication gives it
 * the application context once. Toasts called from a worker thread are posted to the main looper;
 * a null text shows nothing.
 */
public class ToastUtils {

    private static Context sContext;

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(final String text, final int duration) {
        if (text == null || sContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(sContext, text, duration).show();
        } else {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(sContext, text, duration).show();
                }
            });
        }
    }
}
