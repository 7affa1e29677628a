/*
 * Serves the friend detail screen. getFriendInfo fetches one friend's data through
 * PersonFriendDetailModel and passes it to the view, and requestPermission asks for CALL_PHONE
 * through RxPermissions on the given fragment. isSelf compares an id with the signed-in user's
 * stored id. Results and errors reach the view through callbacks, and start is empty.
 */
package com.velravex.bim.presenter.mine;

import android.Manifest;
import android.support.v4.app.Fragment;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.R;
import com.velravex.bim.contract.mine.PersonFriendDetailContract;
import com.velravex.bim.model.mine.PersonFriendDetailModel;
import com.velravex.bim.net.bean.mine.FriendInfoBean;
import com.velravex.bim.presenter.BasalPresenter;

import io.reactivex.functions.Consumer;

/**
 * Describe: 我的好友
 *
 */
public class PersonFriendDetailPresenter extends BasalPresenter implements PersonFriendDetailContract.Presenter {

    private PersonFriendDetailContract.View mView;
    private PersonFriendDetailModel model;

    /**
     * 构造器
     *
     * @param mContext
     * @param mView
     */
    public PersonFriendDetailPresenter(RxAppCompatActivity mContext, PersonFriendDetailContract.View mView) {
        super(mContext);
        this.mView = mView;
        mView.setPresenter(this);
        if (model == null) {
            model = new PersonFriendDetailModel(mContext);
        }
    }

    public void getFriendInfo(String id) {
        model.getFriendInfo(id, new HttpOnNextListener<FriendInfoBean>() {
            @Override
            public void onNext(FriendInfoBean friendInfoBean) {
                // The bean is handed over whole, while errors go to loginError with the
                // throwable's message.
                mView.setListViewData(friendInfoBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.loginError(e.getMessage());
            }
        });
    }

    @Override
    public void requestPermission(Fragment fragment) {
        RxPermissions rxPermissions = new RxPermissions(fragment);
        // The Boolean is true only when the permission is granted. A denial sends the text of
        // R.string.sd_permission_tip to requestError.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mView.requestPermissionSuccess();
                        } else {
                            mView.requestError(mContext.getResources().getString(R.string.sd_permission_tip));
                        }
                    }
                });
    }

    @Override
    public boolean isSelf(String userId) {
        // The stored id defaults to an empty string, so with no saved id only an empty userId
        // matches; a null userId throws at equals.
        String curId = sharedUtil.getString("userId", "");
        if (userId.equals(curId)) {

            return true;
        } else {
            return false;
        }
    }

    @Override
    public void start() {

    }
}
