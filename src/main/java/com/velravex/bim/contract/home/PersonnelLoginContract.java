/*
 * Second login contract with the same method signatures as CompanyLoginContract. It differs only
 * in its presenter type, the declaration order and the name of getError's parameter.
 */
package com.velravex.bim.contract.home;

import com.velravex.bim.presenter.BasePresenter;
import com.velravex.bim.presenter.home.PersonnelLoginPresenter;
import com.velravex.bim.view.BaseView;

public interface PersonnelLoginContract {
    interface View extends BaseView<PersonnelLoginPresenter> {
        void loginError(String error);
        void startToProjectListActivity();
        void getError(String error);
        void getSms();
        void startGetInfo();
    }

    interface Presenter extends BasePresenter {
        /**
         * Five positional String arguments, with username first.
         */
        void codeLogin(String username, String password, String saveLogin, String grantType, String scope);
        /**
         * Four positional Strings, mobile first.
         */
        void phoneLogin(String mobile, String code, String grantType, String scope);
    }
}
