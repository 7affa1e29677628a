// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// the callback of a request made through HttpManager, called on the main thread.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import android.util.Log;

public abstract class HttpOnNextListener<T> {

    public abstract void onNext(T t);

    public void onError(Throwable e) {
        Log.w("HttpOnNextListener", "request failed: " + e.getMessage());
    }
}
