/*
 * Checks the given permissions for a fragment and runs the callback at once only when all are
 * held. Otherwise the request goes out and the callback is not called here, so the fragment must
 * handle the result itself.
 */
package com.veltebex.spreadsheet.xls.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Runs the callback when the permissions are held; else asks for them. All-files access is granted
 * on the system's settings page, which returns with request code 1025.
 */
public class PermissionUtils {

    public interface Callback {
        void onGranted();
    }

    public static void requestPermission(Fragment fragment, Callback callback, String... permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // On R and later, missing all-files access opens settings and returns at once, so the
            // other permissions are neither checked nor requested in that call. Below R this
            // permission is treated as held.
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(permission)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:" + fragment.requireContext().getPackageName()));
                    fragment.startActivityForResult(intent, 1025);
                    return;
                }
            } else if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
        } else {
            // Results come back to the fragment with request code 1024.
            fragment.requestPermissions(missing.toArray(new String[0]), 1024);
        }
    }
}
