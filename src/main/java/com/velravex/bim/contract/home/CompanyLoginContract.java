/*
 * Login contract. The Presenter offers one login by mobile and code and one by username and
 * password, each also taking grantType and scope Strings. The View takes error Strings and
 * no-argument follow-up calls.
 */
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
        /**
         * Four positional Strings, mobile first, then code, grantType and scope.
         */
        void phoneLogin(String mobile, String code, String grantType, String scope);
        /**
         * All five are Strings, so keep the argument order.
         */
        void codeLogin(String username, String password, String saveLogin, String grantType, String scope);
    }
}
