/*
 * Sets up a three-tab question screen: each tab gets a QuestionListFragment and its own
 * QuestionListPresenter, all added to one container and shown one at a time. initFragment must run
 * before selectTab, which does nothing until fragmentList exists.
 */
package com.velravex.bim.presenter.bim;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.R;
import com.velravex.bim.contract.bim.QuestionContract;
import com.velravex.bim.model.bim.QuestionModel;
import com.velravex.bim.presenter.BasalPresenter;
import com.velravex.bim.view.fragment.bim.QuestionListFragment;

import java.util.ArrayList;
import java.util.List;

public class QuestionPresenter extends BasalPresenter implements QuestionContract.Presenter {

    private QuestionContract.View mView;
    private QuestionModel model;
    private List<Fragment> fragmentList;
    /**
     * Tab order matches fragmentList and the index given to QuestionListFragment.newInstance, and
     * selectTab relies on this order.
     */
    private String[] tabTitles = {mContext.getResources().getString(R.string.unfinished),
            mContext.getResources().getString(R.string.finished),
            mContext.getResources().getString(R.string.deferred)};

    public QuestionPresenter(RxAppCompatActivity context, QuestionContract.View view) {
        super(context);
        this.mView = view;
        mView.setPresenter(this);
        if (model == null) {
            model = new QuestionModel(context);
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void initFragment(FragmentManager fragmentManager, int containerViewId) {
        loadTabData();
        // Every fragment is added and hidden, then the first is shown, all in one transaction.
        FragmentTransaction trx = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentList.size(); i++) {
            trx.add(containerViewId, fragmentList.get(i));
            trx.hide(fragmentList.get(i));
        }
        trx.show(fragmentList.get(0));
        trx.commit();
    }

    @Override
    public void loadTabData() {
        mView.setTabData(tabTitles);

        fragmentList = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            Fragment viewFragment = QuestionListFragment.newInstance(i);
            // The presenter's constructor registers itself with the fragment through setPresenter,
            // so no reference is kept here.
            new QuestionListPresenter((RxAppCompatActivity) mContext, (QuestionListFragment) viewFragment);
            fragmentList.add(viewFragment);
        }
    }

    @Override
    public void selectTab(FragmentManager fragmentManager, String title) {
        if (fragmentList != null && fragmentList.size() > 0) {
            FragmentTransaction trx = fragmentManager.beginTransaction();
            for (int i = 0; i < tabTitles.length; i++) {
                // Tabs are matched by title text; a title that matches none hides every fragment.
                if (tabTitles[i].equals(title)) {
                    trx.show(fragmentList.get(i));
                } else {
                    trx.hide(fragmentList.get(i));
                }
            }
            trx.commit();
        }
    }

}
