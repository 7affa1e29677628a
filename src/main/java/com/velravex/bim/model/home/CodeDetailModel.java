/*
 * Declares no requests of its own; it only binds the activity through the base model's
 * constructor.
 */
package com.velravex.bim.model.home;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.velravex.bim.model.BaseModel;

public class CodeDetailModel extends BaseModel {
	public CodeDetailModel(RxAppCompatActivity mContext) {
		super(mContext);
	}
}
