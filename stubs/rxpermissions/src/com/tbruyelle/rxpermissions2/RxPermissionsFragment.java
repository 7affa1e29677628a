// Part of the stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry):
// the headless support Fragment through which RxPermissions asks the system for permissions and
// receives the answer in onRequestPermissionsResult.
package com.tbruyelle.rxpermissions2;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> mCallbacks = new SparseArray<>();
    private int mNextRequestCode = 1;

    void requestPermissions(String[] permissions, Callback callback) {
        // Fragment request codes must fit in the lower 16 bits.
        int requestCode = mNextRequestCode;
        mNextRequestCode = mNextRequestCode % 0xffff + 1;
        mCallbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Callback callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        mCallbacks.remove(requestCode);
        callback.onResult(permissions, grantResults);
    }
}
