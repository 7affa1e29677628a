package com.velravex.bim.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The app's grid layout manager whose vertical scrolling can be switched
 * off (a grid inside a scrolling page).
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
