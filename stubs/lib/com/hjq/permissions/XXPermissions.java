/*
 * Small working replacement for the XXPermissions library, which is not served here. It checks
 * permissions with the framework (the overlay permission through Settings.canDrawOverlays), asks
 * for runtime permissions with the activity's permission dialog and for the overlay permission
 * with the system's overlay settings screen, then reports to the callback.
 */
package com.hjq.permissions;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks and requests permissions the way XXPermissions does, but treats only the overlay
 * permission as special, reading it through Settings.canDrawOverlays and opening its settings
 * screen; every other permission goes to the runtime permission dialog. XXPermissions also sends
 * other special permissions, such as all-files access or installing packages, to their own
 * settings pages, and in debug mode it checks that requested permissions are declared in the
 * manifest. This stub does neither.
 */
public final class XXPermissions {

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isGranted(Context context, String permission) {
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment(new ArrayList<>(permissions), missing, callback);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "XXPermissions").commitAllowingStateLoss();
    }

    /**
     * Headless fragment that asks for the missing permissions and reports the outcome once.
     */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_RUNTIME = 1024;
        private static final int REQUEST_OVERLAY = 1025;
        private final List<String> all;
        private final List<String> missing;
        private final OnPermissionCallback callback;

        public RequestFragment() {
            this(Collections.emptyList(), Collections.emptyList(), null);
        }

        RequestFragment(List<String> all, List<String> missing, OnPermissionCallback callback) {
            this.all = all;
            this.missing = missing;
            this.callback = callback;
        }

        @Override
        public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                finish();
            } else if (missing.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + requireContext().getPackageName()));
                startActivityForResult(intent, REQUEST_OVERLAY);
            } else {
                requestPermissions(missing.toArray(new String[0]), REQUEST_RUNTIME);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            List<String> runtime = new ArrayList<>(missing);
            runtime.remove(Manifest.permission.SYSTEM_ALERT_WINDOW);
            runtime.removeIf(p -> isGranted(requireContext(), p));
            if (runtime.isEmpty()) {
                report();
            } else {
                requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            report();
        }

        private void report() {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String permission : all) {
                if (isGranted(requireContext(), permission)) {
                    granted.add(permission);
                } else {
                    denied.add(permission);
                    // Without a rationale to show, the system no longer asks: only the settings can grant it.
                    never |= !Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)
                            && !shouldShowRequestPermissionRationale(permission);
                }
            }
            finish();
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
