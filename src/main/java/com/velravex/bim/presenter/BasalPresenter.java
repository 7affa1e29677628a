/*
 * Holds what every presenter shares: the context, a SharedUtil store for saved values such as
 * projectId, and one progress dialog. showDialog creates that dialog lazily or shows it again, and
 * closeDialog dismisses and drops it.
 */
package com.velravex.bim.presenter;

import android.content.Context;

import com.wzgiceman.rxretrofitlibrary.retrofit_rx.ClearProgressDialog;
import com.velravex.bim.util.SharedUtil;

public class BasalPresenter {
    // 进度条
    public ClearProgressDialog progressDialog;
    public Context mContext;
    public SharedUtil sharedUtil;

    public BasalPresenter(Context context) {
        this.mContext = context;
        if (sharedUtil == null){
            sharedUtil = SharedUtil.getInstance(mContext);
        }
    }
    public void showDialog(){
        if (progressDialog == null) {
            progressDialog = ClearProgressDialog.show(mContext,  " ","");
        }else{
            progressDialog.show();
        }
    }
    public void closeDialog(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Dropping the reference makes the next showDialog build a new dialog instead of
            // reusing a dismissed one.
            progressDialog = null;
        }
    }
}
