package com.velravex.bim.util.backpressed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The app's back-key dispatcher: offers the back press to the added,
 * visible fragments that implement FragmentBackHandler (the last added first), and to their child
 * fragments. Returns true if one of them consumed it.
 */
public class BackHandlerHelper {

    private BackHandlerHelper() {
    }

    public static boolean handleBackPress(FragmentActivity fragmentActivity) {
        return handleBackPress(fragmentActivity.getSupportFragmentManager());
    }

    private static boolean handleBackPress(FragmentManager fragmentManager) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment == null || !fragment.isAdded() || !fragment.isVisible()) {
                continue;
            }
            if (fragment instanceof FragmentBackHandler && ((FragmentBackHandler) fragment).onBackPressed()) {
                return true;
            }
            if (handleBackPress(fragment.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }
}
