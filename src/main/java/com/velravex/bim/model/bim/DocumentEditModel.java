package com.velravex.bim.model.bim;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.model.BaseModel;

/**
 *  文件Model
 */
public class DocumentEditModel extends BaseModel{
    /**
     * Holds nothing beyond BaseModel: the constructor just forwards the activity.
     */
    public DocumentEditModel(RxAppCompatActivity mContext) {
        super(mContext);
    }
}
