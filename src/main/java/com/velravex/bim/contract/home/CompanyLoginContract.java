package com.velravex.bim.contract.home;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.CompanyLoginPresenter;
import com.velravex.bim.view.BaseView;

public interface CompanyLoginContract {
    interface View extends BaseView<CompanyLoginPresenter> {
        void loginError(String error);
        void startToProjectListActivity();
        void getError(String str);
        void getSms();
        void startGetInfo();
    }

    interface Presenter extends BasePresenter {
        void phoneLogin(String cid, String phone, String code, String pwd);
        /**
         * Unlike phoneLogin, this takes a validate_key and a validate_type. All five are Strings,
         * so keep the argument order.
         */
        void codeLogin(String cid, String phone, String code, String validate_key, String validate_type);
    }
}
