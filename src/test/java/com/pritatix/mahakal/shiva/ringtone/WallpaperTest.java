/*
 * Tests for ImagesSliderActivity, which is reached from item 9 of the launcher's list, with a
 * local media server started before each test and stopped after it. They cover the paging buttons,
 * setting the wallpaper, saving and sharing the current photo, and what happens when a permission
 * is refused. Which permissions are granted on the application decides what the slider asks for:
 * with only INTERNET granted, save asks for storage under request code 7, and with nothing granted
 * it asks for INTERNET under code 12. The permission results are delivered by calling
 * onRequestPermissionsResult directly.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * A new server is started for each test and stopped with delay 0 after it, so port 8000 is
     * free for the next test.
     */
    private HttpServer server;
    private Application application;

    @Before
    public void serveMedia() throws Exception {
        server = TestSupport.serveMedia();
        application = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServing() {
        server.stop(0);
    }

    private ImagesSliderActivity openWallpapers() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ((ListView) ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 9, 9);
        return Robolectric.buildActivity(ImagesSliderActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void theSliderPagesThroughTheWallpapers() {
        ImagesSliderActivity slider = openWallpapers();
        ViewPager pager = (ViewPager) slider.findViewById(R.id.pagerfull);
        // Three wallpapers, starting at page 0, so two "next" clicks reach page 2 and one
        // "previous" click goes back to 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, slider.findViewById(R.id.btnsetwall).getVisibility());
        slider.findViewById(R.id.btnnext).performClick();
        slider.findViewById(R.id.btnnext).performClick();
        assertEquals(2, pager.getCurrentItem());
        slider.findViewById(R.id.btnprevious).performClick();
        assertEquals(1, pager.getCurrentItem());
        slider.findViewById(R.id.btnback).performClick();
        // Back finishes the slider.
        assertTrue(slider.isFinishing());
    }

    @Test
    public void setWallpaperSetsTheCurrentImage() throws Exception {
        // Granting these first means setting the wallpaper makes no permission request.
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.SET_WALLPAPER);
        ImagesSliderActivity slider = openWallpapers();
        // Moves to the second image before setting it.
        slider.findViewById(R.id.btnnext).performClick();
        slider.findViewById(R.id.btnsetwall).performClick();
        TestSupport.waitFor(() -> "Wallpaper Changed".equals(ShadowToast.getTextOfLatestToast()));
        // A system wallpaper bitmap has been stored.
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void saveDownloadsThePhotoAndScansIt() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        ImagesSliderActivity slider = openWallpapers();
        slider.findViewById(R.id.btnsave).performClick();
        // With only INTERNET granted, save asks for storage under request code 7.
        assertEquals(7, shadowOf(slider).getLastRequestedPermission().requestCode);
        shadowOf(application).grantPermissions(STORAGE);
        // The permission is granted first and then the callback is called, so the slider sees the
        // permission as held when it resumes the save.
        slider.onRequestPermissionsResult(7, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.waitFor(() -> "Photo Saved".equals(ShadowToast.getTextOfLatestToast()));

        // The photo is written to a "Shiva Status" folder on external storage, and exactly one
        // file is expected there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Shiva Status").listFiles();
        assertEquals(1, saved.length);
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // The last broadcast is a media scan request whose data is the saved file's URI.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
    }

    @Test
    public void shareDownloadsThePhotoAndOpensAnImageChooser() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
        // With storage also granted, sharing downloads the photo straight away without asking.
        shadowOf(application).grantPermissions(STORAGE);
        ImagesSliderActivity slider = openWallpapers();
        slider.findViewById(R.id.btnshare).performClick();
        TestSupport.waitFor(() -> shadowOf(slider).peekNextStartedActivity() != null);
        // The chooser wraps the real share intent in EXTRA_INTENT.
        Intent share = shadowOf(slider).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // the receiving app can read the image
        try (InputStream stream = application.getContentResolver().openInputStream(image)) {
            assertTrue(stream.read() != -1);
        }
    }

    @Test
    public void aRefusalShowsTheSettingsDialogOnlyWhenAskingIsTurnedOff() {
        ImagesSliderActivity slider = openWallpapers();
        slider.findViewById(R.id.btnsave).performClick();
        // With no permission granted, save first asks for INTERNET under request code 12.
        assertEquals(12, shadowOf(slider).getLastRequestedPermission().requestCode);
        String[] internet = {Manifest.permission.INTERNET};
        // When the rationale can still be shown, a denial opens no settings dialog, and the latest
        // dialog is a progress dialog that is not showing.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, true);
        slider.onRequestPermissionsResult(12, internet, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());

        slider.findViewById(R.id.btnsave).performClick();
        // When the rationale can no longer be shown, a denial opens the settings dialog, whose
        // message starts with "To internet".
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.INTERNET, false);
        slider.onRequestPermissionsResult(12, internet, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        assertTrue(((TextView) settings.findViewById(android.R.id.message)).getText().toString().startsWith("To internet"));
        // Empties the queue of started intents so that the next one read is the one started by the
        // dialog's button.
        while (shadowOf(slider).getNextStartedActivity() != null) {
            // the permission requests
        }
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(slider).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The settings screen opens on this app's own details page.
        assertEquals("package:" + slider.getPackageName(), intent.getDataString());
    }
}
