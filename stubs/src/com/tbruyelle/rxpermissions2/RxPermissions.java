/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry): asks for
 * the runtime permissions that aren't granted yet through a headless fragment of the activity, and
 * emits a Permission with the result for each permission asked for.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        RequestFragment fragment = fragment();
        for (String name : permissions) {
            if (Build.VERSION.SDK_INT < 23
                    || activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                results.add(Observable.just(new Permission(name, true)));
            } else {
                PublishSubject<Permission> subject = PublishSubject.create();
                // A permission already awaiting an answer gets a fresh subject here, so its
                // earlier subscriber never completes, whereas RxPermissions reuses the pending
                // subject.
                fragment.subjects.put(name, subject);
                results.add(subject);
                asked.add(name);
            }
        }
        if (!asked.isEmpty()) {
            // The request is sent as soon as requestEach runs, unlike RxPermissions, which asks
            // only once the returned Observable is subscribed.
            fragment.requestPermissions(asked.toArray(new String[0]), 42);
        }
        return Observable.concat(results);
    }

    private RequestFragment fragment() {
        RequestFragment fragment = (RequestFragment) activity.getFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            activity.getFragmentManager().executePendingTransactions();
        }
        return fragment;
    }

    public static class RequestFragment extends Fragment {
        final java.util.Map<String, PublishSubject<Permission>> subjects = new java.util.HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = subjects.remove(permissions[i]);
                if (subject != null) {
                    subject.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    subject.onComplete();
                }
            }
        }
    }
}
