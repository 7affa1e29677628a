/*
 * Holds the home screen's pages as a list of fragments for a FragmentPagerAdapter and attaches a
 * presenter to each page as it is handed to the pager. Pages are added with addFragment, which
 * reuses a fragment of the same class if the fragment manager has already restored one. The order
 * of adding decides which presenter a page gets: getItem maps positions 0, 1 and 2 to the home,
 * BIM and address-list presenters, and any other position to the mine presenter.
 */
package com.velravex.bim.view.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.presenter.AddressListPresenter;
import com.velravex.bim.presenter.MinePresenter;
import com.velravex.bim.presenter.bim.BimPresenter;
import com.velravex.bim.presenter.home.HomePresenter;
import com.velravex.bim.view.fragment.AddressListFragment;
import com.velravex.bim.view.fragment.bim.BimFragment;
import com.velravex.bim.view.fragment.home.HomeFragment;
import com.velravex.bim.view.fragment.mine.MineFragment;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragmentList = new ArrayList<>();
    private RxAppCompatActivity mContext;
    private FragmentManager mFragmentManager;

    public ViewPagerAdapter(RxAppCompatActivity mContext, FragmentManager fm) {
        super(fm);
        this.mContext = mContext;
        this.mFragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        Log.i("ViewPagerAdapter", "getItem   :   " + position);
        // Each call builds a new presenter from the host activity and the fragment, and keeps no
        // reference to it. The cast throws ClassCastException if the fragment at that position is
        // not of the expected type.
        if (position == 0) {
            new HomePresenter(mContext, (HomeFragment) mFragmentList.get(position));
        } else if (position == 1) {
            new BimPresenter(mContext, (BimFragment) mFragmentList.get(position));
        } else if (position == 2) {
            new AddressListPresenter(mContext, (AddressListFragment) mFragmentList.get(position));
        } else {
            new MinePresenter(mContext, (MineFragment) mFragmentList.get(position));
        }
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count is simply the number of fragments added so far.
        return mFragmentList.size();
    }

    public void addFragment(Fragment fragment) {
        // After recreation the fragment manager already holds this page's restored fragment, which
        // the pager shows instead and for which getItem is not called: it takes the new one's place
        // and gets its presenter here, before it resumes.
        for (Fragment restored : mFragmentManager.getFragments()) {
            // Classes are compared exactly, so a subclass of the page's class does not count as a
            // match.
            if (restored.getClass() == fragment.getClass()) {
                mFragmentList.add(restored);
                getItem(mFragmentList.size() - 1);
                return;
            }
        }
        mFragmentList.add(fragment);
    }


}
