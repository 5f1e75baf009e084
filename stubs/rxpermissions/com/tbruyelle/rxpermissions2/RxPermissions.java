/*
 * Stand-in for the RxPermissions library (no registry here serves it): the members that the app
 * calls, written from its callers. It asks Android through the activity's result registry.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;

public class RxPermissions {
    public static final AtomicInteger nextKey = new AtomicInteger();

    public final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits one Permission per name, in the given order, then completes. The ones not yet granted
     * are asked for first.
     */
    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromArray(permissions).map(permission -> toPermission(permission, true));
        }
        return Observable.create(emitter -> {
            ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
            // Asks through the activity's result registry under a new key each time, where the
            // library adds a headless fragment to the activity.
            holder[0] = activity.getActivityResultRegistry().register("rx_permissions#" + nextKey.getAndIncrement(),
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        holder[0].unregister();
                        for (String permission : permissions) {
                            Boolean answer = result.get(permission);
                            emitter.onNext(toPermission(permission, answer != null ? answer : isGranted(permission)));
                        }
                        emitter.onComplete();
                    });
            holder[0].launch(missing.toArray(new String[0]));
        });
    }

    /**
     * Always asks ContextCompat; the library reports true below Android 6.0 without checking.
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Permission toPermission(String permission, boolean granted) {
        return new Permission(permission, granted,
                !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission));
    }
}
