/*
 * Robolectric tests of the song and ringtone lists and of MusicPlayerActivity: row taps, play and
 * pause, wrapping next and previous, seeking, the time labels, saving over HTTP behind the storage
 * permission, a failed save, and sharing. The helpers chain together. list scrolls a
 * QuoteActivity's RecyclerView until a row exists, tapRingtone opens the ringtone list and taps a
 * row's play button to capture the intent it starts, and player builds MusicPlayerActivity from
 * that intent. The ringtone rows are [ad, Om Namah Shivaya, Har Har Mahadev, ad, Damru], so rows
 * 1, 2 and 4 are NAMES[0], NAMES[1] and NAMES[2].
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pritatix.mahakal.shiva.ringtone.models.Images;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RingtoneTest {

    private static final String[] NAMES = {"Om Namah Shivaya", "Har Har Mahadev", "Damru"};

    @Before
    public void mediaInfoForTheRingtones() {
        // The host's part: Robolectric's MediaPlayer plays what it is told about.
        for (Images ringtone : QuoteActivity.readList(RuntimeEnvironment.getApplication(), "ringtones")) {
            // Each ringtone URL is registered as lasting 2000 ms with no preparation delay, so
            // players built in the tests are ready at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ringtone.getScreenshot()),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
    }

    private RecyclerView list(QuoteActivity activity, int position) throws Exception {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        list.scrollToPosition(position);
        // Rows are laid out after the scroll, so the wait polls until the holder for that position
        // exists.
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list;
    }

    private Intent tapRingtone(int position) throws Exception {
        // visible() attaches the activity's window so the RecyclerView is measured and lays out
        // its rows.
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class,
                new Intent().putExtra("title", "Shiva Ringtones")).setup().visible().get();
        assertEquals("Shiva Ringtones", activity.getSupportActionBar().getTitle());
        list(activity, position).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_play).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private MusicPlayerActivity player(int position) throws Exception {
        return Robolectric.buildActivity(MusicPlayerActivity.class, tapRingtone(position)).setup().get();
    }

    /**
     * Listed in the order forReadAndWrite asks for them, matching the grant results handed back in
     * the save test.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private String title(MusicPlayerActivity player) {
        return player.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void aSongsPlayOpensItsWatchLinkOrToastsWhenNoAppTakesIt() throws Exception {
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class,
                new Intent().putExtra("title", "Shiva Songs")).setup().visible().get();
        RecyclerView list = list(activity, 1);
        // Five rows: three songs, with ads at 0 and 3.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Om Namah Shivaya Chant",
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_vidusername)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_play).performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        // A song's play button opens the YouTube watch page for its video id instead of the
        // player.
        assertEquals("https://www.youtube.com/watch?v=sampleVid01", watch.getDataString());

        // From here, startActivity fails when no activity resolves the intent, as on a device
        // where nothing handles the watch link.
        shadowOf(activity.getApplication()).checkActivities(true);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_play).performClick();
        assertEquals("either youtube app not installed or disable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRingtoneTapOpensThePlayerAtThatRingtone() throws Exception {
        Intent intent = tapRingtone(4);
        assertEquals(MusicPlayerActivity.class.getName(), intent.getComponent().getClassName());
        List<?> ringlist = (List<?>) intent.getSerializableExtra("ringlist");
        assertEquals(3, ringlist.size());
        // Row 4 is the third ringtone, at index 2 in the ad-free list.
        assertEquals(2, intent.getIntExtra("position", -1));
        // a ringtone that takes a while to prepare: the screen is up meanwhile, and it plays when ready
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((Images) ringlist.get(2)).getScreenshot()),
                new ShadowMediaPlayer.MediaInfo(2000, 1000));
        // The override replaces the 0 ms delay set in @Before for this source, so idling exactly
        // 1000 ms is what it takes to reach playback.
        MusicPlayerActivity player = Robolectric.buildActivity(MusicPlayerActivity.class, intent).setup().get();
        assertEquals("Damru", title(player));
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        assertFalse(mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(mediaPlayer.isPlaying());
    }

    @Test
    public void thePlayerPausesWrapsAroundAndGoesOnAtTheEnd() throws Exception {
        MusicPlayerActivity player = player(4);
        MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
        // btnPlay toggles: the first click pauses the ringtone that is already playing, and the
        // second resumes it.
        player.findViewById(R.id.btnPlay).performClick();
        assertEquals(false, mediaPlayer.isPlaying());
        player.findViewById(R.id.btnPlay).performClick();
        assertTrue(mediaPlayer.isPlaying());

        // Starting at index 2, Next wraps to 0 and Previous wraps back to 2.
        player.findViewById(R.id.btnNext).performClick();
        assertEquals(NAMES[0], title(player));
        player.findViewById(R.id.btnPrevious).performClick();
        assertEquals(NAMES[2], title(player));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The labels show whole seconds with the milliseconds dropped. The bar is a percentage of
        // the track, so 50 stands for 1 s of 2 s.
        assertEquals("0:02", ((TextView) player.findViewById(R.id.songTotalDurationLabel)).getText().toString());
        assertEquals("0:01", ((TextView) player.findViewById(R.id.songCurrentDurationLabel)).getText().toString());
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.songProgressBar);
        assertEquals(50, seekBar.getProgress());
        seekBar.setProgress(0);
        // setProgress from code does not fire the touch callbacks, so the end of a drag is sent by
        // hand; 0% maps to position 0.
        player.onStopTrackingTouch(seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mediaPlayer.getCurrentPosition());
        // 2100 ms is past the 2000 ms track length, so playback completes and the player moves on,
        // wrapping from index 2 to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(NAMES[0], title(player));
    }

    @Test
    public void theTimeLabelsShowHoursOnlyWhenThereAreAny() {
        MusicPlayerActivity player = new MusicPlayerActivity();
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s: hours and minutes come unpadded, seconds
        // with two digits.
        assertEquals("1:2:05", player.formatDuration(3725000));
        // 3599999 ms drops to 3599 s, under an hour, so no hour part is shown.
        assertEquals("59:59", player.formatDuration(3599999));
        // The percentage applies to whole seconds: 185400 ms is 185 s, and 50% of that is 92.5 s,
        // kept as 92 s and returned as 92000 ms.
        assertEquals(92000, player.progressToPosition(50, 185400));
    }

    @Test
    public void saveDownloadsTheRingtoneOnceAndPlaysTheSavedCopy() throws Exception {
        // A local server from TestSupport serves the media files that the downloads fetch.
        HttpServer server = TestSupport.serveMedia();
        try {
            Application application = RuntimeEnvironment.getApplication();
            // INTERNET is granted first, so the Download click goes straight to the storage check.
            shadowOf(application).grantPermissions(Manifest.permission.INTERNET);
            MusicPlayerActivity player = player(1);
            player.findViewById(R.id.btnDownload).performClick();
            // 7 is MarshMallowPermission.STORAGE_REQUEST: storage was not granted, so it was
            // requested.
            assertEquals(7, shadowOf(player).getLastRequestedPermission().requestCode);
            shadowOf(application).grantPermissions(STORAGE);
            List<Runnable> downloads = new ArrayList<>();
            // Tasks given to AsyncTask's executor are collected instead of run, so the download
            // only starts after the Next click.
            ShadowPausedAsyncTask.overrideExecutor(downloads::add);
            // Robolectric shows no permission dialog, so the grant is applied to the shadow and
            // the answer is delivered by hand.
            player.onRequestPermissionsResult(7, STORAGE,
                    new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            // going on to the next ringtone while the download runs
            player.findViewById(R.id.btnNext).performClick();
            // The file being saved must still be the first ringtone, even though the player now
            // shows the second.
            downloads.forEach(Runnable::run);
            TestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Ringtone Saved"));

            // Saved in the external storage's Shiva Status folder as the ringtone name plus
            // _RING.mp3, byte for byte the same as the file under stubs/media.
            File saved = new File(Environment.getExternalStorageDirectory(), "Shiva Status/Om Namah Shivaya_RING.mp3");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/media/ringtones/om_namah_shivaya.mp3")),
                    Files.readAllBytes(saved.toPath()));
            // Registering the local path lets the shadow MediaPlayer play the saved copy once
            // Previous selects it again.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()),
                    new ShadowMediaPlayer.MediaInfo(2000, 0));
            player.findViewById(R.id.btnPrevious).performClick();
            player.findViewById(R.id.btnDownload).performClick();
            assertEquals("Ringtone already saved", ShadowToast.getTextOfLatestToast());
            MediaPlayer mediaPlayer = ReflectionHelpers.getField(player, "mediaPlayer");
            // Once the ringtone is saved, the player's data source is the local file instead of
            // the URL.
            assertEquals(DataSource.toDataSource(saved.getAbsolutePath()), shadowOf(mediaPlayer).getDataSource());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aFailedDownloadIsNotKeptAsASavedRingtone() throws Exception {
        // Every request to localhost:8000 gets status 500 with no body (length -1).
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            // Both permissions are granted up front, so Download goes ahead without any request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
            player(1).findViewById(R.id.btnDownload).performClick();
            TestSupport.waitFor(() -> "Something went wrong !".equals(ShadowToast.getTextOfLatestToast()));
            // After the error toast, no file may remain at the save path.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "Shiva Status/Om Namah Shivaya_RING.mp3").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void shareOpensAChooserWithTheRingtonesName() throws Exception {
        // Row 2 is the second ringtone, NAMES[1].
        MusicPlayerActivity player = player(2);
        player.findViewById(R.id.btnShare).performClick();
        // The started activity is the chooser, and its EXTRA_INTENT holds the share intent.
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(" Ringtone name : " + NAMES[1] + " \n"));
    }
}
