/*
 * Wraps the fragment transactions that screens use to show their fragment in a container view.
 */
package com.velravex.bim.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * The app's fragment helper: puts a screen's fragment into its container.
 */
public class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * 添加fragment到容器frameId中
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // add keeps any fragment already in the container and puts this one on top. Neither helper
        // adds to the back stack, so Back does not undo the change.
        transaction.add(frameId, fragment);
        // commit runs the change later on the main thread, and it throws if the activity state is
        // already saved.
        transaction.commit();
    }

    /**
     * 用fragment替换容器frameId中的内容
     */
    public static void replaceFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }
}
