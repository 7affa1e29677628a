package com.velravex.bim.presenter.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.home.MemberSelectContract;
import com.velravex.bim.model.home.MemberSelectModel;
import com.velravex.bim.net.bean.mine.UserListsBean;
import com.velravex.bim.presenter.BasalPresenter;

/**
 * Presenter
 */
public class MemberSelectPresenter extends BasalPresenter implements MemberSelectContract.Presenter {

    private MemberSelectContract.View mView;
    private MemberSelectModel model;

    public MemberSelectPresenter(RxAppCompatActivity context, MemberSelectContract.View mView) {
        super(context);
        this.mView = mView;
        this.mView.setPresenter(this);
        if(model == null) {
            model = new MemberSelectModel(context);
        }
    }

    @Override
    public void getUser() {
        model.getUser(new HttpOnNextListener<UserListsBean>() {
            @Override
            public void onNext(UserListsBean bean) {
                mView.setListViewData(bean.getUserList());
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.getError(e.getMessage());
            }
        });
    }

    @Override
    public void start() {

    }
}
