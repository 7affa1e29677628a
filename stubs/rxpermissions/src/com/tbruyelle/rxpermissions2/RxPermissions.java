// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions of RxPermissions (not served by any registry):
// asks the system for runtime permissions on behalf of a support Fragment and emits the answers
// through RxJava 2. Permissions already granted are answered at once; the others are requested
// through a headless RxPermissionsFragment added to the fragment's child FragmentManager and are
// answered when the system's result arrives (on the main thread).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

public class RxPermissions {

    static final String TAG = "com.tbruyelle.rxpermissions2.RxPermissionsFragment";

    private final Fragment mFragment;

    public RxPermissions(Fragment fragment) {
        mFragment = fragment;
    }

    /** Emits one Boolean once every permission has been answered: true when all are granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions)
                .toList()
                .map(new Function<List<Permission>, Boolean>() {
                    @Override
                    public Boolean apply(List<Permission> answers) {
                        for (Permission permission : answers) {
                            if (!permission.granted) {
                                return false;
                            }
                        }
                        return true;
                    }
                })
                .toObservable();
    }

    /** Emits one Permission per requested name, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mFragment.requireContext(), permission)
                            == PackageManager.PERMISSION_GRANTED) {
                        emitter.onNext(new Permission(permission, true));
                    } else {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onComplete();
                    return;
                }
                final String[] asked = missing.toArray(new String[0]);
                getPermissionsFragment().requestPermissions(asked, new RxPermissionsFragment.Callback() {
                    @Override
                    public void onResult(String[] names, int[] grantResults) {
                        // A permission missing from the answer (an interrupted request) counts as denied.
                        for (String permission : asked) {
                            boolean granted = false;
                            for (int i = 0; i < names.length && i < grantResults.length; i++) {
                                if (permission.equals(names[i])) {
                                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                                }
                            }
                            emitter.onNext(new Permission(permission, granted));
                        }
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private RxPermissionsFragment getPermissionsFragment() {
        FragmentManager manager = mFragment.getChildFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
