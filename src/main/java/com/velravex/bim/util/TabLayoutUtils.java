package com.velravex.bim.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The app's tab helper: gives each tab a left and right margin (px), so the
 * indicator line under a tab is shorter than the tab's share of the width. Call it after the tabs
 * are added.
 */
public class TabLayoutUtils {

    private TabLayoutUtils() {
    }

    public static void setTabLine(TabLayout tab, int left, int right) {
        // The TabLayout's only child is the strip that holds one view per tab.
        ViewGroup tabStrip = (ViewGroup) tab.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }
}
