/*
 * Plays a list of ringtones passed in the launching intent, one at a time, and lets the user share
 * the current entry or save it as an MP3 on external storage. onCreate reads the list and start
 * index, wires the buttons, and calls playSong. playSong resets the single MediaPlayer and
 * prepares it asynchronously, from the saved file if one exists or else from the entry's remote
 * address. onPrepared starts playback and a 100 ms progress updater, and onCompletion picks the
 * next index by repeat, shuffle or wrap-around order. Saving runs download button, then internet
 * permission, then storage permission, then a dialog and the DownloadFile task, all acting on the
 * shared current entry.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.app.DownloadManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pritatix.mahakal.shiva.ringtone.models.Images;
import com.pritatix.mahakal.shiva.ringtone.utility.Constants;
import com.pritatix.mahakal.shiva.ringtone.utility.MarshMallowPermission;
import com.pritatix.mahakal.shiva.ringtone.utility.ShareUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicPlayerActivity extends BaseActivity implements
        MarshMallowPermission.MarshPermissionable, SeekBar.OnSeekBarChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "MusicPlayerActivity";
    private ImageButton playButton;
    private ImageButton nextButton;
    private ImageButton previousButton;
    private SeekBar progressBar;
    private TextView currentDurationLabel;
    private TextView totalDurationLabel;
    private MediaPlayer mediaPlayer;
    private AppCompatTextView txt_download,txt_share;
    /**
     * Static, so every instance of the class shares it; checkIntentData points it at this
     * instance's listImages before anything reads it.
     */
    public static List<Images> ringtoneList;
    private List<Images> listImages=new ArrayList<>();
    /**
     * Index into ringtoneList of the entry being played; the next and previous handlers and
     * onCompletion update it right after calling playSong with the new value.
     */
    private int currentIndex = 0;
    /**
     * Created on the UI thread, so progressUpdater runs there and may update the views directly.
     */
    private Handler handler = new Handler();
    private int position = 0;
    Random random;
    /**
     * The entry last passed to playSong; the title, share text and download all use it.
     */
    private Images ringtone;
    private boolean shuffle = false, repeat = false;
    private DownloadManager dManager;
    private AlertDialog alertDialog;
    private long did = -1;
    private String filepath="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before playSong below, which reads ringtoneList and currentIndex; when the
        // extras cannot be read it calls finish, but this method still goes on.
        checkIntentData();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_music_player);

        playButton = (ImageButton) findViewById(R.id.btnPlay);
        nextButton = (ImageButton) findViewById(R.id.btnNext);
        previousButton = (ImageButton) findViewById(R.id.btnPrevious);

        progressBar = (SeekBar) findViewById(R.id.songProgressBar);
        currentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
        totalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        txt_share=(AppCompatTextView)findViewById(R.id.btnShare);
        txt_download=(AppCompatTextView)findViewById(R.id.btnDownload);
        // One player is reused for every entry; playSong resets it instead of creating a new one.
        mediaPlayer = new MediaPlayer();
        progressBar.setOnSeekBarChangeListener(this); // Important
        mediaPlayer.setOnCompletionListener(this); // Important
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);

        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               new ShareUtility().shareApplication(MusicPlayerActivity.this," Ringtone name : "+ringtone.getName()+" \n");
            }
        });
        txt_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same path as playSong and DownloadFile, external storage,
                // DIRECTORY_NAME, then name plus "_RING.mp3"; an existing file there counts as
                // already saved, so the three places must build the name alike.
                File file=new File(Environment.getExternalStorageDirectory()+File.separator+ Constants.DIRECTORY_NAME+File.separator+ringtone.getName()+"_RING.mp3");
                if(file.exists())
                {
                   Toast.makeText(MusicPlayerActivity.this, "Ringtone already saved", Toast.LENGTH_SHORT).show();
                }
                else {
                    // Starts the chain that onPermissionResult continues: internet first, then
                    // storage, then the download.
                    permissionForInternet(MusicPlayerActivity.this);
                }

            }
        });

        random = new Random();
        // Starts the entry chosen by the intent's "position" extra.
        playSong(currentIndex);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for already playing
                if (mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        // Changing button image to play button
                        playButton.setImageResource(R.drawable.music_btn_play);
                    }
                } else {
                    // Resume song
                    if (mediaPlayer != null) {
                        mediaPlayer.start();
                        // Changing button image to pause button
                        playButton.setImageResource(R.drawable.music_btn_pause);
                    }
                }

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (shuffle) {
                    // nextInt(size - 1) yields 0 to size - 2, so with 5 entries the pick is 0 to
                    // 3.
                    currentIndex = random.nextInt(
                            ringtoneList.size() - 1);
                    playSong(currentIndex);
                } else {
                    // check if next song is there or not
                    if (currentIndex < ringtoneList.size() - 1) {
                        playSong(currentIndex + 1);
                        currentIndex = currentIndex + 1;
                    } else {
                        // play first song
                        playSong(0);
                        currentIndex = 0;
                    }
                }
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (shuffle) {
                    // With a single entry the pick is simply 0.
                    currentIndex = ringtoneList.size() > 1 ? random.nextInt(ringtoneList
                            .size() - 1) : 0;
                    playSong(currentIndex);
                } else {
                    // check if previous song is there or not
                    if (currentIndex > 0) {
                        playSong(currentIndex - 1);
                        currentIndex = currentIndex - 1;
                    } else {
                        // play last song
                        playSong(ringtoneList.size() - 1);
                        currentIndex = ringtoneList.size() - 1;
                    }
                }
            }
        });



    }

    /**
     * The dialog stays up until DownloadFile calls dismissDownloadDialog when it ends, whether the
     * download worked or not.
     */
    protected void showDownloadDialog(String ringtoneName) {
        Log.e(TAG, "showDownloadDialog: ");
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.YourDialogStyle);
        dialog.setTitle("Downloading Ringtone");
        dialog.setMessage("Downloading.... " + ringtoneName + "\n\n Please Do not off screen while Downloading ringtone..");

        alertDialog = dialog.create();
        alertDialog.show();


        new DownloadFile().execute();
    }

    @Override
    public void onPermissionResult(boolean isAllow, boolean isAskAgain, int permissionCode, String intent) {
        Log.e(TAG, "onPermissionResult() called with: isAllow = [" + isAllow + "], isAskAgain = [" + isAskAgain + "], permissionCode = [" + permissionCode + "], intent = [" + intent + "]");
        switch (permissionCode) {
            case MarshMallowPermission.INTERNET_GRANTED:
            case MarshMallowPermission.INTERNET_REQUEST:
                if (isAllow) {
                    permissionForReadAndWrite(this, null);
                } else {
                    if (isAskAgain) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "internet", "internet", "internet"));
                    }
                }
                break;
            case MarshMallowPermission.STORAGE_GRANTED:
            case MarshMallowPermission.STORAGE_REQUEST:
                if (isAllow) {
                    // Uses whichever entry is current when the storage permission arrives.
                    showDownloadDialog(ringtone.getName());
                } else {
                    if (isAskAgain) {
                        showSettingDialog(String.format(getString(R.string.msg_dialog_settings_internet), "download ringtone", "storage", "stroage"));
                    }
                }
                break;
        }
    }

    /**
     * Called both at the end of doInBackground and in onPostExecute, so it runs twice for each
     * download.
     */
    private void dismissDownloadDialog() {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    @Override
	public void onResume() {
		// Playback paused in onPause is not resumed here; the user must press play again.
		super.onResume();
	}

    @Override
    protected void onPause() {
        // Pausing media if playing
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(R.drawable.music_btn_play);
        }
        super.onPause();
    }

    /**
     * progressUpdater reposts itself, so calling this while a run is still pending would start a
     * second chain; playSong and onStopTrackingTouch remove pending runs before it is called
     * again.
     */
    public void scheduleProgressUpdate() {
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Every 100 ms, reads duration and position, updates both labels and the seek bar, then
     * reposts itself until playSong, a touch on the seek bar or onDestroy removes it.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            // Displaying Total Duration time
            totalDurationLabel.setText(formatDuration(totalDuration));
            // Displaying time completed playing
            currentDurationLabel.setText(formatDuration(currentDuration));
            // Updating progress bar
            progressBar.setProgress(calculateProgress(currentDuration,
                    totalDuration));
            // Running this again after 100 milliseconds
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Both values are cut to whole seconds before dividing, so progress moves in one-second steps:
     * 45,500 ms of 180,000 ms gives 45 / 180 * 100 = 25.
     */
    public int calculateProgress(long currentDuration, long totalDuration) {
        Double progressBarPercentage = 0.0d;
        int currentSeconds = (int) (currentDuration / 1000);
        int totalSeconds = (int) (totalDuration / 1000);
        // calculating percentage
        progressBarPercentage = ((double) currentSeconds / totalSeconds) * 100;
        // return progress percentage
        return progressBarPercentage.intValue();
    }

    /**
     * Splits off hours, then minutes, then seconds: 3,725,000 ms gives 1 hour, 2 minutes and 5
     * seconds, shown as "1:2:05". Minutes are not padded, and the hour part is left out when zero,
     * so 65,000 ms shows as "1:05".
     */
    public String formatDuration(long milliseconds) {
        int hourPart = (int) (milliseconds / (1000 * 60 * 60));
        milliseconds = milliseconds % (1000 * 60 * 60);
        int minutesPart = (int) (milliseconds) / (1000 * 60);
        milliseconds = milliseconds % (1000 * 60);
        int secondsPart = (int) ((milliseconds) % (1000 * 60) / 1000);

        return (hourPart > 0 ? hourPart + ":" : "") + minutesPart + ":"
                + (secondsPart < 10 ? "0" + secondsPart : "" + secondsPart);
    }

    /**
     * A saved copy is preferred, so a saved ringtone plays without a network; otherwise the
     * entry's getScreenshot value is the data source. Exceptions are only logged, and callers
     * still update currentIndex afterwards.
     */
    public void playSong(int index) {
        // Play song
        try {
            // ringtone is switched to the new entry before anything can fail, so share and download
            // act on it even if playback throws.
            ringtone = ringtoneList.get(index);
            // The player has no duration to show again until it is prepared, so the updater stops
            // here and onPrepared starts it.
            handler.removeCallbacks(progressUpdater);
            // setDataSource needs the player in its idle state, so reset must come first whether
            // the player was playing, paused or never used.
            mediaPlayer.reset();
            File file=new File(Environment.getExternalStorageDirectory()+File.separator+Constants.DIRECTORY_NAME+File.separator+ringtone.getName()+"_RING.mp3");
            if(file.exists()){
                Log.e(TAG, "playSong: file exists playing");
                mediaPlayer.setDataSource(file.getAbsolutePath());
            }else{
                Log.e(TAG, "playSong: "+ringtoneList.get(index).getScreenshot());
                mediaPlayer.setDataSource(ringtoneList.get(index).getScreenshot());
            }

            // A remote address can take long to prepare, so this does not wait on the UI thread;
            // onPrepared starts playback.
            mediaPlayer.prepareAsync();
            // The title is set as soon as preparation begins, before any sound plays.
            getSupportActionBar().setTitle(ringtoneList.get(index).getName());

            // Changing Button Image to pause image
            playButton.setImageResource(R.drawable.music_btn_pause);
            // set Progress bar values
            progressBar.setProgress(0);
            // A maximum of 100 matches the percentages from calculateProgress and the input range
            // of progressToPosition.
            progressBar.setMax(100);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void checkIntentData() {
        Log.e(TAG, "checkIntentData: ");
        try {
            List<Object> receivedList=(List<Object>)getIntent().getExtras().getSerializable("ringlist");
            currentIndex = position = getIntent().getExtras().getInt("position", 0);
            Log.e(TAG, "checkIntentData: "+receivedList );
            for(Object object:receivedList)
            {
                // Each element is cast to Images and copied into this instance's own list.
                this.listImages.add((Images)object);
            }
            ringtoneList=listImages;
        } catch (Exception e) {
            Log.e(TAG, "checkIntentData: exception");
            finish();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStartTrackingTouch: ");
        // Stops the updater so it does not move the thumb while the user drags it.
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStopTrackingTouch: ");
        handler.removeCallbacks(progressUpdater);
        Log.e(TAG, "onStopTrackingTouch: " + seekBar.getProgress());

        Log.e(TAG, "onStopTrackingTouch: " + calculateProgress(seekBar
                .getProgress(), mediaPlayer.getDuration()));
        // Converts the 0 to 100 thumb value to milliseconds before seeking, then restarts the
        // updater that was stopped when the touch began.
        mediaPlayer.seekTo(progressToPosition(seekBar.getProgress(), mediaPlayer.getDuration()));
        scheduleProgressUpdate();

    }

    // converts a 0-100 progress value to a position in milliseconds, rounded to whole seconds
    public int progressToPosition(int progress, int duration) {
        // With progress 50 and a duration of 185,400 ms: 185 * 0.5 = 92.5, cut to 92, giving
        // 92,000 ms.
        return (int) ((duration / 1000) * (progress / 100.0)) * 1000;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Every prepared source starts at once, so a new entry plays as soon as it is ready.
        mp.start();
        // Updating progress bar
        scheduleProgressUpdate();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError: " + what + ", " + extra);
        // Handled, so a failed preparation stays on this entry, as a failing prepare did, instead
        // of going on to onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Log.e(TAG, "onCompletion: ");
        // check for repeat is ON or OFF
        if (repeat) {
            // Repeat replays the same index and takes precedence over shuffle.
            playSong(currentIndex);
        } else if (shuffle) {
            Random rand = new Random();

            // Unlike the next button, this pick is 0 to size - 1, so any entry, the current one
            // included, can follow.
            currentIndex = rand.nextInt(ringtoneList.size());
            playSong(currentIndex);
        } else {
            // In order, the last entry wraps back to index 0.
            if(currentIndex < (ringtoneList.size() - 1)){
                playSong(currentIndex + 1);
                currentIndex = currentIndex + 1;
            }else{
                // play first song
                playSong(0);
                currentIndex = 0;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The Up arrow in the action bar behaves like the back key.
            case android.R.id.home: {
                onBackPressed();
            }
            break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // The updater is removed first so no pending run reads the player after it is
            // released.
            handler.removeCallbacks(progressUpdater);
        }
        if (mediaPlayer != null) {
            // stop and then release free the player's native resources; the field is not cleared
            // afterwards.
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    /**
     * Runs the network fetch and the file write off the UI thread, returning the saved File on
     * success or null on an I/O error.
     */
    private class DownloadFile extends AsyncTask<Void, Void, File> {
        // The entry shown when the download starts; moving to another one meanwhile does not
        // change what is fetched or the name it is saved under.
        private final Images ringtone = MusicPlayerActivity.this.ringtone;

        @Override
        protected File doInBackground(Void... voids) {
            File file = null;
            FileOutputStream fileOutput = null;
            InputStream inputStream = null;
            try {
                // set the download URL, a url that points to a file on the internet
                // this is the file to be downloaded

                File dir = new File(Environment.getExternalStorageDirectory()+ File.separator+Constants.DIRECTORY_NAME);
                //create folder
                try {
                    // mkdir creates only the last folder and returns false when it already exists,
                    // the usual case after the first save.
                    if (dir.mkdir()) {
                        System.out.println("Directory created");
                    } else {
                        System.out.println("Directory is not created");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                String url = ringtone.getScreenshot();
                Log.e(TAG, "downloadFile: "+url );
                URL myFileUrl = new URL(url);


                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();


// create a new file, to save the downloaded file
                Log.e(TAG, "doInBackground: "+ringtone.getName());
                // Uses the same name as the existence checks in the download handler and playSong,
                // so this file is found and played locally later.
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator+Constants.DIRECTORY_NAME+File.separator, ringtone.getName()+"_RING.mp3");

                fileOutput = new FileOutputStream(file);

// Stream used for reading the data from the internet
                inputStream = conn.getInputStream();


                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int length;

                // Only length bytes are written, because the last read usually fills less than the
                // whole buffer.
                while ((length = inputStream.read(buffer)) != -1) {
                    fileOutput.write(buffer, 0, length);
                }
// close the output stream when complete //
                fileOutput.close();
                inputStream.close();
            } catch (IOException e) {
                Log.e("log_tag", "Error: " + e);
                // A failed download keeps no open streams and no partial file, which would later
                // count as a saved ringtone.
                try {
                    if (fileOutput != null) fileOutput.close();
                    if (inputStream != null) inputStream.close();
                } catch (IOException ignored) {
                }
                if (file != null) file.delete();
                file = null;
            } finally {
                // The finally block runs on success and on failure, so the dialog is closed either
                // way, and its return yields the file or null.
                dismissDownloadDialog();
                // returns null when the download failed with an I/O error
                return file;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            if(file!=null){
                // Asks the media scanner to index the new file so other apps can see it.
                sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));
            }

            if (file != null) {
                // Keeps the path of the most recently saved file.
                filepath = file.getAbsolutePath();
                Toast.makeText(MusicPlayerActivity.this, "Ringtone Saved "+filepath, Toast.LENGTH_LONG).show();

            }else {
                Toast.makeText(MusicPlayerActivity.this, "Something went wrong !", Toast.LENGTH_LONG).show();
            }
            dismissDownloadDialog();
        }
    }

    @Override
    public void onBackPressed() {
        // Reached from the Up arrow as well as the back key.
        super.onBackPressed();
        finish();
    }
}
