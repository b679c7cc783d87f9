/*
 * Screens that extend this get one progress dialog, built on first use and reused, and one
 * MarshMallowPermission helper bound to the activity. The two permission methods hand each request
 * to that helper. The system's answer comes back through onRequestPermissionsResult, which
 * forwards it so the helper can call the requester. When a permission can no longer be asked for,
 * a subclass can call showSettingDialog to send the user to the app's details page.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.pritatix.mahakal.shiva.ringtone.utility.MarshMallowPermission;

/**
 * The progress dialog, the permission requests and the dialog that sends the user to this app's
 * settings, shared by the screens that download.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Null until the first startProgressDialog and kept afterwards, so calling start twice shows
     * the same dialog instead of a second one.
     */
    private ProgressDialog progressDialog;
    /**
     * The helper remembers only one requester at a time. A second request made before the first is
     * answered replaces the callback that will hear the answer.
     */
    private final MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);

    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.msg_please_wait));
            // Not cancelable: the back key leaves it up, so only stopProgressDialog closes it.
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void stopProgressDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void permissionForInternet(MarshMallowPermission.MarshPermissionable permissionable) {
        marshMallowPermission.forInternet(permissionable);
    }

    /**
     * The intent string is not read here; it comes back unchanged in onPermissionResult, so the
     * caller can tell which action asked.
     */
    public void permissionForReadAndWrite(MarshMallowPermission.MarshPermissionable permissionable, String intent) {
        marshMallowPermission.forReadAndWrite(permissionable, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper returns at once when no request went through it.
        marshMallowPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void showSettingDialog(String message) {
        new AlertDialog.Builder(this, R.style.YourDialogStyle)
                .setMessage(message)
                .setPositiveButton(R.string.btn_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system page for this package, where a permission refused for
                        // good can still be granted.
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .show();
    }
}
