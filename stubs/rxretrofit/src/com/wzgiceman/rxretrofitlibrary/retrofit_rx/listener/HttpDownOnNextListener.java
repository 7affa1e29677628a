// Stands in for the rxretrofitlibrary (com.wzgiceman.rxretrofitlibrary), which no registry serves:
// the callback of a download made through HttpDownManager, called on the main thread.
package com.wzgiceman.rxretrofitlibrary.retrofit_rx.listener;

import android.util.Log;

public abstract class HttpDownOnNextListener<T> {

    /** The download has finished; t is its DownInfo. */
    public abstract void onNext(T t);

    public abstract void onStart();

    public abstract void onComplete();

    /** id is the DownInfo's id. */
    public abstract void updateProgress(long readLength, long countLength, long id);

    public void onError(Throwable e) {
        Log.w("HttpDownOnNextListener", "download failed: " + e.getMessage());
    }

    public void onPuase() {
    }

    public void onStop() {
    }
}
