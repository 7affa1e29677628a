/*
 * Only passes the activity to BaseModel and defines no requests of its own.
 */
package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.model.BaseModel;

/**
 * Description：bim模型详情页Model
 */
public class BimModelDetailModel extends BaseModel{
    public BimModelDetailModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
}
