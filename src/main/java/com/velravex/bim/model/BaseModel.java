/*
 * Base class for the model classes. It holds the activity passed in and the HttpManager singleton
 * that subclasses use to dispatch request objects.
 */
package com.velravex.bim.model;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.wzgiceman.rxretrofitlibrary.retrofit_rx.http.HttpManager;

/**
 * Description：Model的基类
 */
public class BaseModel {
    public RxAppCompatActivity mContext;
    public HttpManager manager;
    public BaseModel(RxAppCompatActivity context){
        mContext=context;
        manager = HttpManager.getInstance();
    }
}
