package com.pritatix.mahakal.shiva.ringtone.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions and asks the system for those not granted. The answer goes to the
 * MarshPermissionable: the "granted" code when nothing had to be asked, else the request code once
 * the user has answered.
 */
public class MarshMallowPermission {
    public static final int INTERNET_GRANTED = 11;
    public static final int INTERNET_REQUEST = 12;
    public static final int STORAGE_GRANTED = 2;
    public static final int STORAGE_REQUEST = 7;

    private final Activity activity;
    private MarshPermissionable permissionable;
    private String intent;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public void forInternet(MarshPermissionable permissionable) {
        check(permissionable, null, INTERNET_GRANTED, INTERNET_REQUEST, Manifest.permission.INTERNET);
    }

    public void forReadAndWrite(MarshPermissionable permissionable, String intent) {
        check(permissionable, intent, STORAGE_GRANTED, STORAGE_REQUEST,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void check(MarshPermissionable permissionable, String intent, int grantedCode, int requestCode, String... permissions) {
        this.permissionable = permissionable;
        this.intent = intent;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionable.onPermissionResult(true, false, grantedCode, intent);
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }

    /**
     * isAskAgain is true when a permission was refused and the system will no longer ask for it,
     * so only the app's settings can grant it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissionable == null) {
            return;
        }
        boolean isAllow = grantResults.length > 0;
        boolean isAskAgain = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                isAllow = false;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    isAskAgain = true;
                }
            }
        }
        permissionable.onPermissionResult(isAllow, isAskAgain, requestCode, intent);
    }

    public interface MarshPermissionable {
        void onPermissionResult(boolean isAllow, boolean isAskAgain, int permissionCode, String intent);
    }
}
