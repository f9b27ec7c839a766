// Stand-in for PermissionUtil (com.yxp.permission.util.lib): runtime permission requests through
// Android's API. Permissions already held are answered at once; the others are asked for through
// the activity's result registry, and the answer is sorted into the callback's four methods.
package com.yxp.permission.util.lib;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.yxp.permission.util.lib.callback.PermissionResultCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtil {
    private static final PermissionUtil INSTANCE = new PermissionUtil();
    private final AtomicInteger nextKey = new AtomicInteger();

    public static PermissionUtil getInstance() {
        return INSTANCE;
    }

    public void request(final Activity activity, final String[] permissions, final PermissionResultCallBack callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || !(activity instanceof ComponentActivity)) {
            report(activity, permissions, callback);
            return;
        }
        final ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "yxp-permission-" + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    launcher[0].unregister();
                    report(activity, permissions, callback);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }

    /** Sorts the requested permissions by their state now and tells the callback. */
    private static void report(Activity activity, String[] permissions, PermissionResultCallBack callback) {
        List<String> granted = new ArrayList<>();
        List<String> rationale = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                rationale.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (!granted.isEmpty()) callback.onPermissionGranted(granted.toArray(new String[0]));
        if (!rationale.isEmpty()) callback.onRationalShow(rationale.toArray(new String[0]));
        if (!denied.isEmpty()) callback.onPermissionDenied(denied.toArray(new String[0]));
        if (rationale.isEmpty() && denied.isEmpty()) callback.onPermissionGranted();
    }
}
