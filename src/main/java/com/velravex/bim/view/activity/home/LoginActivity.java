/*
 * Holds the personnel and company login forms in one container and swaps them. onCreate shows the
 * personnel form and creates the company form without showing it, binding a presenter to each.
 * changeFragment later replaces whichever form is passed in with the other one.
 */
package com.velravex.bim.view.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velravex.bim.R;
import com.velravex.bim.common.BaseActivity;
import com.velravex.bim.presenter.home.CompanyLoginPresenter;
import com.velravex.bim.presenter.home.PersonnelLoginPresenter;
import com.velravex.bim.util.ActivityUtils;
import com.velravex.bim.util.StatusBarUtils;
import com.velravex.bim.util.ToastUtils;
import com.velravex.bim.view.fragment.home.CompanyLoginFragment;
import com.velravex.bim.view.fragment.home.PersonnelLoginFragment;

//登录页
public class LoginActivity extends BaseActivity {
    private CompanyLoginFragment companyLoginFragment;
    private PersonnelLoginFragment personnelLoginFragment;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtils.initWindow(this, getResources().getColor(R.color.transparent));
        // Both fields are still empty when onCreate runs, so a new personnel form is made and
        // replaces whatever the container holds.
        if (personnelLoginFragment == null) {
            personnelLoginFragment = PersonnelLoginFragment.newInstance();
            ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(), personnelLoginFragment,R.id.login_fragment);
        }
        PersonnelLoginPresenter personnelLoginPresenter = new PersonnelLoginPresenter(this,personnelLoginFragment);

        // The company form is created and given its presenter now but not added. It appears only
        // when changeFragment swaps the personnel form out for it.
        if (companyLoginFragment == null) {
            companyLoginFragment = CompanyLoginFragment.newInstance();
        }
        CompanyLoginPresenter companyLoginPresenter = new CompanyLoginPresenter(this,companyLoginFragment);
    }

    /**
     * The argument is the form currently shown: passing the company form shows the personnel form,
     * and the reverse. Any other fragment only shows a short "fragment error!" toast. Existing
     * instances are reused, so each keeps the presenter bound in onCreate.
     */
    public void changeFragment(Fragment nowFragment){
        if (nowFragment instanceof CompanyLoginFragment) {
            if (personnelLoginFragment == null) {
                personnelLoginFragment = PersonnelLoginFragment.newInstance();
            }
            ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(),personnelLoginFragment,R.id.login_fragment);
    }else if(nowFragment instanceof PersonnelLoginFragment){
            if (companyLoginFragment == null) {
                companyLoginFragment = CompanyLoginFragment.newInstance();
            }
            ActivityUtils.replaceFragmentToActivity(getSupportFragmentManager(),companyLoginFragment,R.id.login_fragment);
        }else {
            ToastUtils.showShort("fragment error!");
        }
    }

}
