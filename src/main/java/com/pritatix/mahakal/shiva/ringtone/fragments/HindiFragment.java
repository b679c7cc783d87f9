/*
 * Reads a JSON asset on a background thread, parses it with Gson into the shared postList, then,
 * back on the main thread, hides the loader and, if any posts were found, interleaves native ad
 * views and attaches an adapter. postList is shared by both sides: the background task clears and
 * refills it, and the main-thread code inserts ads and hands it to the adapter. doInBackground
 * returns null, so onPostExecute works from postList rather than from its argument. The load is
 * started from onCreateView and cancelled from onDestroyView.
 */
package com.pritatix.mahakal.shiva.ringtone.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.pritatix.mahakal.shiva.ringtone.R;
import com.pritatix.mahakal.shiva.ringtone.ShivaActivity;
import com.pritatix.mahakal.shiva.ringtone.adapters.EventsListRecyclerViewAdapter;
import com.pritatix.mahakal.shiva.ringtone.models.Data;
import com.pritatix.mahakal.shiva.ringtone.models.Post;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads the Hindi status data from the app's assets in a background task, fills the post list,
 * inserts native ad views into it, and hands the result to the recycler view.
 */
public class HindiFragment extends Fragment {
    private EventsListRecyclerViewAdapter eventsListRecyclerViewAdapter;
    private ShivaActivity shivaActivity;
    private RecyclerView recyclerView;
    private ProgressBar pb_loader;
    private ReadData readData;

    /**
     * Typed as Object because, once ads are added, it mixes Post items with NativeExpressAdView
     * instances.
     */
    private List<Object> postList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_images, container, false);
        pb_loader = (ProgressBar) v.findViewById(R.id.pb_loader);
        // Tints the spinner with the primary colour so it matches the app theme.
        pb_loader.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        pb_loader.setVisibility(View.VISIBLE);
        recyclerView = (RecyclerView) v.findViewById(R.id.list);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Called after the layout manager is set, so the recycler view is ready when addNativeAds
        // later attaches an adapter to it.
        readTypeFile();
        return v;
    }

    private void readTypeFile() {
        readData = new ReadData();
        // The argument is the asset base name; doInBackground appends .json to it.
        readData.execute("shiva_status_hindi");
    }

    private void addNativeAds() {
        // Place a native ad view at every fifth position of the list
        for (int i = 0; i < postList.size(); i += 5) {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(getContext());
            // AdSize takes width and height in dp.
            nativeExpressAdView.setAdSize(new AdSize(320, 132));
            nativeExpressAdView.setAdUnitId(getString(R.string.native_page_1));
            nativeExpressAdView.loadAd(new AdRequest.Builder().build());
            // Each insertion grows the list by one. With ten posts, ads land at indices 0, 5 and
            // 10, each followed by four posts, and the loop stops when i reaches 15 against a size
            // of 13.
            postList.add(i, nativeExpressAdView);
        }
        Log.e("HindiFragment", "addNativeAds: " + postList.get(0));
        // The adapter is given postList itself, with posts and ads mixed, and a colour resource.
        eventsListRecyclerViewAdapter = new EventsListRecyclerViewAdapter(getContext(), postList, R.color.color_1);
        recyclerView.setAdapter(eventsListRecyclerViewAdapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running when the view goes is cancelled, so onPostExecute never runs on a
        // detached fragment; a new view starts its own load.
        if (readData != null) readData.cancel(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be a ShivaActivity; any other host throws
        // ClassCastException when the fragment attaches.
        shivaActivity = (ShivaActivity) context;
    }

    private class ReadData extends AsyncTask<String, Void, List<Post>> {
        private static final String TAG = "ReadData";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.e(TAG, "onPreExecute: ");
        }

        @Override
        protected List<Post> doInBackground(String... params) {
            Log.e(TAG, "doInBackground() called with: params = [" + params + "]");
            try {
                // The whole asset is read into one buffer sized by available(), decoded as UTF-8,
                // and parsed by Gson into a Data whose getData() list supplies the posts.
                InputStream is = getContext().getAssets().open(params[0] + ".json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                String json = new String(buffer, "UTF-8");
                if (json != null) {
                    Data data = new Gson().fromJson(json, Data.class);
                    if (data != null) {
                        // postList is replaced only when the parsed list is non-null and
                        // non-empty; a missing or empty list leaves it as it was.
                        if (data.getData() != null) if (data.getData().size() > 0) {
                            Log.e(TAG, "startCreatingQuestions: size  " + data.getData().size());
                            postList.clear();
                            postList.addAll(data.getData());
                            Log.e(TAG, "startCreatingQuestions: question list size " + postList.size());
                        }
                    }
                }
            } catch (IOException e) {
                // A failed read is only logged, so onPostExecute then sees whatever postList
                // already held.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            Log.e(TAG, "onPostExecute() called with: posts = [" + posts + "]" + postList.size());
            // The loader is hidden whether or not any posts were loaded.
            pb_loader.setVisibility(View.GONE);
            // With no posts, neither ads nor an adapter are added, and the list stays empty.
            if (postList.size() > 0) {
                addNativeAds();
                Log.e(TAG, "onPostExecute: " + postList.size());
            }
        }
    }
}
