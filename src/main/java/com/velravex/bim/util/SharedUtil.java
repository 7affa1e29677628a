package com.velravex.bim.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences helper: one SharedPreferences file for the app's
 * keys (accessToken, userId, projectId, isFirst ...), shared by all callers.
 */
public class SharedUtil {

    private static final String SP_NAME = "bim_config";

    private static SharedUtil instance;

    private final Context context;

    private SharedUtil(Context context) {
        this.context = context;
    }

    public static synchronized SharedUtil getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application (a new process, or a fresh test) gets a new instance bound to it.
        if (instance == null || instance.context != appContext) {
            instance = new SharedUtil(appContext);
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
