/*
 * Feeds a ViewPager from a fixed list of prebuilt ImageViews, using each view itself as the page
 * key so that isViewFromObject is a plain identity check.
 */
package com.velravex.bim.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePageAdapter extends PagerAdapter {
    private List<ImageView> imageViews;
    public GuidePageAdapter(List<ImageView> imageViews){
        this.imageViews = imageViews;
    }
    @Override
    public int getCount() {
        return imageViews.size();
    }
    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The same ImageView object is reused for its position, so destroyItem must have removed
        // it before it is added again; a view that already has a parent cannot be added a second
        // time.
        container.addView(imageViews.get(position));
        return imageViews.get(position);
    }
    @Override
    public void destroyItem(final ViewGroup container, final int position,
                            final Object object) {
        container.removeView((View) object);
    }
}
