package com.velravex.bim;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.velravex.bim.util.ToastUtils;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

import java.util.List;

import io.rong.imkit.RongIM;

/**
 * The app's Application class (the manifest's android:name). It sets up what
 * the code calls without a context: ToastUtils, the default base URL of the network layer and,
 * in the main process only, RongIM.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtils.init(this);
        // Apis that never call setBaseUrl go to this address.
        HttpManager.setDefaultBaseUrl(getString(R.string.base_url));
        // RongIM is set up only in the app's own process, not in helper processes.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
        }
    }

    /**
     * 获得当前进程的名字
     *
     * @param context 上下文
     * @return 进程名，找不到时为null
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return null;
    }
}
