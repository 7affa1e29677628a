package com.velravex.bim.net.bean.home;

import android.content.Intent;

/**
 * The photo result message. MainActivity posts the picker result (request
 * 102) on EventBus for HomeFragment.
 */
public class JsPhotoMessageBean {
    //选择照片返回的intent
    private Intent data;
    private int requestCode;
    private int resultCode;

    public JsPhotoMessageBean(Intent data, int requestCode, int resultCode) {
        this.data = data;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public Intent getData() {
        return data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
