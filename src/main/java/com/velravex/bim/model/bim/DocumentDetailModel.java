package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.model.BaseModel;

/**
 * Description：文档详情页Model
 */
public class DocumentDetailModel extends BaseModel{
    /**
     * Only forwards the activity to BaseModel and declares no requests of its own.
     */
    public DocumentDetailModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
}
