/*
 * Main container: a ViewPager of four child fragments (home, bim, address list, mine) linked to a
 * bottom navigation bar and a badge on the first tab. Tab taps go to the presenter, which drives
 * the view back through viewPageShowPage, setChecked and getMenuItem; swiping syncs the checked
 * tab in onPageSelected. EventBus events switch to the home page or pass push and clear-unread
 * messages to the presenter, which toggles the badge through setUnreadMessagePoint.
 */
package com.velravex.bim.view.fragment.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.velravex.bim.R;
import com.velravex.bim.contract.home.MainContract;
import com.velravex.bim.net.bean.contacts.CreateChatMessageBean;
import com.velravex.bim.net.bean.home.ClearPushMessageBean;
import com.velravex.bim.net.bean.home.JsPushMessageBean;
import com.velravex.bim.presenter.home.MainPresenter;
import com.velravex.bim.util.LogUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.adapter.home.ViewPagerAdapter;
import com.velravex.bim.view.fragment.AddressListFragment;
import com.velravex.bim.view.fragment.BaseFragment;
import com.velravex.bim.view.fragment.bim.BimFragment;
import com.velravex.bim.view.fragment.mine.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主要fragment界面
 */

public class MainFragment extends BaseFragment implements MainContract.View {

    private View root;
    private BottomNavigationView bottomNavigationView;
    private TitleBar titleBar;
    private ViewPager viewPager;
    /**
     * Tab currently shown as checked; null until the first page selection.
     */
    private MenuItem menuItem;
    private MainPresenter mPresenter;
    /**
     * Badge text on the first tab; hidden or shown by setUnreadMessagePoint.
     */
    private TextView count;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        //注册事件总线
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_main, container, false);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests storage permission and sets the user info provider on every resume; skipped
        // until a presenter is set.
        if (mPresenter != null) {
            mPresenter.requestSDPermission(this);
            //融云用户信息获取
            mPresenter.setUserInfoProvider(true);
        }
    }

    @Override
    public void startPresenter() {
        if (null != mPresenter) {
            mPresenter.start();
        }
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }


    @Override
    public void setPresenter(MainPresenter presenter) {
        if (null != presenter) {
            this.mPresenter = presenter;
        }

    }

    @Override
    protected void initEvent() {
        // The title bar is hidden, though its listener is still attached.
        titleBar.setVisibility(View.GONE);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                mActivity.finish();
            }

            @Override
            public void onRightClick(View v) {

            }
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Returning false stops the bar from marking the item itself; checked state is set
                // in onPageSelected instead.
                mPresenter.onClickBottomNavigationView(item);
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.i("OnPageChangeListener", "onPageScrolled   :   " + position);
            }

            @Override
            public void onPageSelected(int position) {
                // Before any selection, item 0 is taken as the checked tab.
                if (menuItem != null) {
                    menuItem.setChecked(false);
                } else {
                    bottomNavigationView.getMenu().getItem(0).setChecked(false);
                }

                // Page position indexes the menu directly, so the menu needs at least as many
                // items as the adapter has pages.
                menuItem = bottomNavigationView.getMenu().getItem(position);
                menuItem.setChecked(true);
                if (null != mPresenter) {
                    mPresenter.onPageSelected(position);
                }
                LogUtils.i("OnPageChangeListener", "onPageSelected   :   " + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LogUtils.i("OnPageChangeListener", "onPageScrollStateChanged   :   " + state);
            }
        });
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(mActivity, getChildFragmentManager());
        // Insertion order fixes the page indexes: 0 home, 1 bim, 2 address list, 3 mine;
        // onCreateChatMessage relies on 0 being HomeFragment.
        adapter.addFragment(HomeFragment.newInstance());
        adapter.addFragment(BimFragment.newInstance());
        adapter.addFragment(AddressListFragment.newInstance());
        adapter.addFragment(MineFragment.newInstance());
        viewPager.setAdapter(adapter);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void findView() {
        //标题栏
        titleBar = root.findViewById(R.id.titleBar);
        //viewPager
        viewPager = root.findViewById(R.id.viewpager);
        bottomNavigationView = root.findViewById(R.id.bottom_navigation);
        // A null tint list keeps the icons' own colours.
        bottomNavigationView.setItemIconTintList(null);

        // A limit of 5 exceeds the four pages, so every page stays alive once created, including
        // HomeFragment's WebView and event subscriptions.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the pager's normal handling.
                return false;
            }
        });

        setupViewPager(viewPager);

        //获取底部bottom_navigation的宿主控件
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        //获取宿主控件下面item控件
        BottomNavigationItemView itemView = (BottomNavigationItemView) bottomNavigationMenuView.getChildAt(0);

        //加载本地布局将要显示在bottom_navigation中
        View tip = LayoutInflater.from(mActivity).inflate(R.layout.home_bottom_badge, bottomNavigationMenuView, false);

        // The badge sits inside the first tab; its text is a blank space and only its visibility
        // changes.
        itemView.addView(tip);
        count = tip.findViewById(R.id.tv_msg_count);
        count.setText(" ");



    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateChatMessage(CreateChatMessageBean message) {
       // Shows the home page; HomeFragment, also subscribed, forwards the same message to its web
       // page.
       if(viewPager !=null){
           viewPager.setCurrentItem(0);
       }
    }

    @Override
    public void viewPageShowPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void setChecked(MenuItem menuItem, boolean isChecked) {
        menuItem.setChecked(isChecked);
    }

    @Override
    public MenuItem getMenuItem(int position) {
        return bottomNavigationView.getMenu().getItem(position);
    }

    @Override
    public void requestSDPermissionError(String error) {
        ToastUtils.showShort(error);
    }


    @Override
    public void setUnreadMessagePoint(boolean isShow) {
        if (isShow) {
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
    }

    /**
     * 消息推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJsPushMessage(JsPushMessageBean message) {
        // The presenter stores the message as unread and sends a notification, using the activity
        // as context.
        mPresenter.saveUnReadMessageAndSendNotification(mActivity, message);
    }

    /**
     * 本地未读消息清除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearJsPushMessage(ClearPushMessageBean clearPushMessage) {
        mPresenter.clearUnReadMessage(mActivity,clearPushMessage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
