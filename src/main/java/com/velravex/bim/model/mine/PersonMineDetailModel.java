/*
 * Adds no requests of its own; it only passes the activity on to BaseModel for the inherited
 * members.
 */
package com.velravex.bim.model.mine;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.model.BaseModel;

/**
 * Desccription: 自己信息详情
 */

public class PersonMineDetailModel extends BaseModel {
    public PersonMineDetailModel(RxAppCompatActivity context) {
        super(context);
    }

}
