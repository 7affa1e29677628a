/*
 * Wraps three network requests: the contacts of one project id, deleting a person and adding a
 * person. Each call builds an API object around the activity and the listener, sets its parameters
 * and hands it to the HttpManager shared through BaseModel. Results reach the caller only through
 * the listener passed to each call.
 */
package com.velravex.bim.model;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener.HttpOnNextListener;
import com.velravex.bim.net.api.contacts.ContactsApi;
import com.velravex.bim.net.api.home.AddPersonApi;
import com.velravex.bim.net.api.home.DeletePersonApi;
import com.velravex.bim.net.bean.bim.AddPersonBean;
import com.velravex.bim.net.bean.bim.DeletePersonBean;

/**
 * Description：通讯录Model
 */
public class AddressListModel extends BaseModel{
    public AddressListModel(RxAppCompatActivity mContext) {
        super(mContext);
    }

    public void getContacts(String projectId,HttpOnNextListener listener){
        ContactsApi api=new ContactsApi(mContext,listener);
        api.setParameters(projectId);
        manager.doHttpDeal(api);
    }
    /**
     * The bean is passed on as given, so the caller must fill its fields first.
     */
    public void deletePerson(DeletePersonBean bean, HttpOnNextListener listener) {
        DeletePersonApi deletePersonApi=new DeletePersonApi(mContext, listener);
        deletePersonApi.setParameters(bean);
        manager.doHttpDeal(deletePersonApi);
    }

    public void addPerson(AddPersonBean bean, HttpOnNextListener listener) {
        AddPersonApi addPersonApi=new AddPersonApi(mContext, listener);
        addPersonApi.setParameters(bean);
        manager.doHttpDeal(addPersonApi);
    }

}
