/*
 * A background task that downloads the image at the URL passed as the first argument, decodes it
 * into a Bitmap and writes it as a full-quality JPEG. The type chosen in the constructor picks the
 * folder: "SHARE" uses the app's own external files folder, and "SAVE" uses a folder named by
 * DIRECTORY_NAME under external storage. doInBackground returns the file's path, or null when the
 * URL is empty, the data is not an image, or any step throws. onPostExecute then passes that path,
 * null included, back on the main thread to the context only when it is an ImagesSliderActivity.
 */
package com.pritatix.mahakal.shiva.ringtone.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.pritatix.mahakal.shiva.ringtone.ImagesSliderActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageDownloader extends AsyncTask<String, Void, String> {
    private static final String TAG = "ImageDownloader";
    private String type;
    private Context context;

    public ImageDownloader(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    protected String doInBackground(String... params) {
        String file_path = null;
        Log.e(TAG, "doInBackground: ");
        try {
            // A null or empty URL skips all work, and the task returns null.
            if (params[0] != null && !params[0].equals("")) {

                URL imageURL = new URL(params[0]);
                InputStream inputStream = imageURL.openConnection().getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // Data that is not an image gives no bitmap, and no file is written for it.
                if (bitmap == null) return null;
                String path = null;
                // Any other type leaves path null, and File(null, name) then treats the name as a
                // relative path.
                if (type.equals("SHARE")) {
                    path = context.getExternalFilesDir(null) + File.separator;
                } else if (type.equals("SAVE")) {
                    path = Environment.getExternalStorageDirectory().toString();
                    path += File.separator + Constants.DIRECTORY_NAME;
                    // mkdir returns false when the folder already exists, so the result is ignored.
                    new File(path).mkdir();
                    path += File.separator;
                }

                // A millisecond timestamp followed by IMG_FD.jpeg keeps each name distinct, so
                // repeated downloads do not overwrite one another.
                String file_name = System.currentTimeMillis() + "IMG_FD.jpeg";
                File file = new File(path, file_name);
                if (file.exists()) file.delete();

                OutputStream fOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                fOut.close();
                // A path is returned only if the file is present after writing.
                if (file.exists()) {
                    Log.e(TAG, "doInBackground: existed");
                    file_path = file.getPath();
                } else {
                    Log.e(TAG, "doInBackground: file not exists");
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "doInBackground: exception");
            e.printStackTrace();
        }
        return file_path;
    }

    @Override
    protected void onPostExecute(String file_path) {
        super.onPostExecute(file_path);
        Log.e(TAG, "onPostExecute: " + file_path);
        // Other contexts get no callback, even though the file has been written.
        if (context instanceof ImagesSliderActivity) {
            ((ImagesSliderActivity) context).OnImageDownloaded(file_path);
        }
    }

    /**
     * Callback that receives the saved path, or null when no file was written.
     */
    public interface ImageDownloadable {
        void OnImageDownloaded(String path);
    }
}
