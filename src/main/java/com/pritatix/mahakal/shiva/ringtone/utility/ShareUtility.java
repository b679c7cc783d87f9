/*
 * Opens the system share chooser with plain text built from the caller's message, SHARE_TEXT and
 * this app's package name, which completes the store link; any failure is swallowed, so nothing is
 * shared.
 */
package com.pritatix.mahakal.shiva.ringtone.utility;

import android.content.Context;
import android.content.Intent;

public class ShareUtility {
    public void shareApplication(Context context, String message) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
            // With message "Hi ", the text is "Hi " plus SHARE_TEXT plus the package name, so the
            // link ends with id=<package name>.
            String shareText = message + Constants.SHARE_TEXT + context.getPackageName();
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "choose one"));
        } catch (Exception ex) {
        }
    }
}
