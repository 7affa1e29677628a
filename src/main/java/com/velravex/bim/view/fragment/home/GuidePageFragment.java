/*
 * Shows the guide pages in a ViewPager and hands page events to GuidePagePresenter. The presenter
 * fills the pager through setViewPageAdapter and navigates away through toMainActivity or
 * toLoginActivity. Each of those starts the target activity and finishes the host activity.
 */
package com.velravex.bim.view.fragment.home;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velravex.bim.R;
import com.velravex.bim.contract.GuidePageContract;
import com.velravex.bim.presenter.home.GuidePagePresenter;
import com.velravex.bim.view.activity.home.LoginActivity;
import com.velravex.bim.view.activity.home.MainActivity;
import com.velravex.bim.view.adapter.GuidePageAdapter;
import com.velravex.bim.view.fragment.BaseFragment;

import java.util.List;

public class GuidePageFragment extends BaseFragment
        implements GuidePageContract.View, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private GuidePagePresenter mPresenter;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_guide, container, false);
        viewPager = root.findViewById(R.id.guide_viewPager);
        // The listener is attached as soon as the view exists, and its callbacks use mPresenter
        // without a null check, so a presenter must be set before the user can swipe.
        viewPager.addOnPageChangeListener(this);
        return root;
    }

    @Override
    public void startPresenter() {
        if (mPresenter != null) {
            mPresenter.start();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void findView() {

    }

    @Override
    public void setPresenter(GuidePagePresenter presenter) {
        if (presenter != null) {
            mPresenter = presenter;
        }
    }

    @Override
    public void toMainActivity() {
        Intent intent = new Intent(mActivity, MainActivity.class);
        startActivity(intent);
        // Finishing the host activity means pressing back from the next screen does not return to
        // the guide.
        mActivity.finish();
    }

    @Override
    public void toLoginActivity() {
        Intent intent = new Intent(mActivity, LoginActivity.class);
        startActivity(intent);
        mActivity.finish();
    }

    @Override
    public void setViewPageAdapter(List<ImageView> imageList) {
        GuidePageAdapter adapter = new GuidePageAdapter(imageList);
        viewPager.setAdapter(adapter);
    }

    public static GuidePageFragment newInstance() {
        return new GuidePageFragment();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only the selected position and scroll state are passed on; scroll offsets are ignored.
        mPresenter.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mPresenter.onPageScrollStateChanged(state);
    }

}
