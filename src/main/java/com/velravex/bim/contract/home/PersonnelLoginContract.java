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
         * Five positional String arguments, with phone first, unlike CompanyLoginContract, where a
         * cid leads.
         */
        void codeLogin(String phone, String code, String code1, String company, String project);
        void phoneLogin(String phone, String userName, String editName, String editCompany);
    }
}
