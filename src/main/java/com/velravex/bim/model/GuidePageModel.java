/*
 * Only forwards the activity to BaseModel and adds no requests of its own.
 */
package com.velravex.bim.model;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

/**
 * Description：引导页的Model
 */
public class GuidePageModel extends BaseModel{
    public GuidePageModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
}
