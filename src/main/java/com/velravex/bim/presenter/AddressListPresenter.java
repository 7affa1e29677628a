/*
 * Drives a project's member list screen. It reads the current project id from SharedUtil and
 * passes fetch, remove and add requests to AddressListModel. It then reports each outcome back
 * through the AddressListContract.View it registers with. Every request failure runs the
 * listener's own onError first and then goes to the view's getError with the exception message.
 */
package com.velravex.bim.presenter;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.contract.AddressListContract;
import com.velravex.bim.model.AddressListModel;
import com.velravex.bim.net.bean.bim.AddPersonBean;
import com.velravex.bim.net.bean.bim.DeletePersonBean;
import com.velravex.bim.net.bean.home.CreateProjectBean;
import com.velravex.bim.net.bean.home.ProjectManagerBean;
import com.velravex.bim.net.bean.mine.ContactsBean;

import java.util.ArrayList;
import java.util.List;

public class AddressListPresenter extends BasalPresenter implements AddressListContract.Presenter {
    private AddressListContract.View mView;
    private AddressListModel model;


    public AddressListPresenter(RxAppCompatActivity context, AddressListContract.View view) {
        super(context);
        this.mView = view;
        // The view receives this presenter before the model exists, so a call from setPresenter
        // back into getContacts, deletePerson or addPerson would find model still null.
        mView.setPresenter(this);
        // A fresh instance has no model yet, so this check always passes and exactly one model is
        // built per presenter.
        if (model == null) {
            model = new AddressListModel(context);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void getContacts() {
        // An empty string is sent as the project id when none is stored, and the view receives the
        // returned user list unchanged.
        model.getContacts(sharedUtil.getString("projectId", ""), new HttpOnNextListener<ContactsBean>() {
            @Override
            public void onNext(ContactsBean contactsBean) {
                mView.setListViewData(contactsBean.getUserList());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.getError(e.getMessage());
            }
        });
    }

    /**
     * Removes one user from the current project; the response body is ignored, and only success or
     * failure reaches the view.
     */
    public void deletePerson(String userId) {
        DeletePersonBean bean = new DeletePersonBean();
        bean.setUserId(userId);
        bean.setProjectId(sharedUtil.getString("projectId", ""));
        model.deletePerson(bean, new HttpOnNextListener<CreateProjectBean>() {
            @Override
            public void onNext(CreateProjectBean bean) {
                mView.deleteSuccess();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.getError(e.getMessage());
            }
        });
    }

    //添加人员
    public void addPerson(List<ProjectManagerBean> projectMannger) {
        AddPersonBean bean = new AddPersonBean();
        //projectId,fullName,avatar,email,mobile,nickName,username,userId
        bean.setProjectId(sharedUtil.getString("projectId", ""));
        // Each manager becomes one userInfo entry with seven copied fields, in the same order as
        // the input; an empty input sends an empty userInfo list.
        List<AddPersonBean.UserInfoBean> userInfoBeanList = new ArrayList<>();
        for (int i = 0; i < projectMannger.size(); i++) {
            AddPersonBean.UserInfoBean userInfoBean = new AddPersonBean.UserInfoBean();
            userInfoBean.setUsername(projectMannger.get(i).getUsername());
            userInfoBean.setFullName(projectMannger.get(i).getFullName());
            userInfoBean.setAvatar(projectMannger.get(i).getAvatar());
            userInfoBean.setEmail(projectMannger.get(i).getEmail());
            userInfoBean.setMobile(projectMannger.get(i).getMobile());
            userInfoBean.setNickName(projectMannger.get(i).getNickName());
            userInfoBean.setUserId(projectMannger.get(i).getUserId());
            userInfoBeanList.add(userInfoBean);
        }
        bean.setUserInfo(userInfoBeanList);
        // The returned manager list is not used; the view only learns that the add succeeded.
        model.addPerson(bean, new HttpOnNextListener<List<ProjectManagerBean>>() {
            @Override
            public void onNext(List<ProjectManagerBean> projectManggerList) {
                mView.addSuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.getError(e.getMessage());
            }
        });

    }
}
