/*
 * Stand-in for RxPermissions3 (com.tbruyelle.rxpermissions3), which no registry here serves: only
 * the members the app calls. request() asks the missing permissions through the activity and
 * answers whether all of them are granted.
 */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public class RxPermissions {
    private static final int REQUEST_CODE = 42;
    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Emits once, on subscription: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            FragmentActivity host = activity != null ? activity : fragment.requireActivity();
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty()) {
                ActivityCompat.requestPermissions(host, missing.toArray(new String[0]), REQUEST_CODE);
            }
            // Checks again straight after asking, without waiting for the user's answer as
            // RxPermissions does, so any permission that was missing yields false unless it was
            // granted by then.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(host, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
