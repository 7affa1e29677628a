// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// the server's reply envelope {"code":0,"msg":"...","data":<T>}; code 0 means success.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.Api;

public class BaseResultEntity<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
