/*
 * Reads the songs or ringtones asset into items, interleaves native ad views, and hands the mixed
 * list to VideoListRecyclerViewAdapter. onItemClick maps a tapped row back to a ringtone and
 * starts MusicPlayerActivity with the ad-free list. readList is static, so the launcher and the
 * tests read the same asset files through it.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.gson.Gson;
import com.pritatix.mahakal.shiva.ringtone.adapters.VideoListRecyclerViewAdapter;
import com.pritatix.mahakal.shiva.ringtone.models.Images;
import com.pritatix.mahakal.shiva.ringtone.models.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the songs or the ringtones, by the label in the "title" extra, with a native ad row at
 * 0, 3, 6, ... as VideoListRecyclerViewAdapter expects.
 */
public class QuoteActivity extends AppCompatActivity {

    /**
     * Holds Images and NativeExpressAdView objects side by side, and a row position in the adapter
     * is an index into this list.
     */
    private List<Object> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        // Any title other than the songs label, compared ignoring case, loads ringtones.
        items.addAll(readList(this, title.equalsIgnoreCase(getString(R.string.lbl_shivsongs)) ? "songs" : "ringtones"));
        // The size grows with each insert and the loop rereads it. For three entries [A,B,C], i=0
        // gives [ad,A,B,C], i=3 gives [ad,A,B,ad,C], and i=6 is past the size of 5, so two entries
        // sit between ads.
        for (int i = 0; i < items.size(); i += 3) {
            NativeExpressAdView nativeExpressAdView = new NativeExpressAdView(this);
            nativeExpressAdView.setAdSize(new AdSize(320, 132));
            nativeExpressAdView.setAdUnitId(getString(R.string.native_page_1));
            nativeExpressAdView.loadAd(new AdRequest.Builder().build());
            items.add(i, nativeExpressAdView);
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new VideoListRecyclerViewAdapter(this, items, title));
        setContentView(recyclerView);
    }

    /**
     * Opens the player at the tapped ringtone; position counts the ad rows, the list handed on
     * holds the ringtones alone.
     */
    public void onItemClick(int position) {
        ArrayList<Images> ringlist = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Images) {
                ringlist.add((Images) item);
            }
        }
        Intent intent = new Intent(this, MusicPlayerActivity.class);
        intent.putExtra("ringlist", ringlist);
        // items.get(position) is the very object copied into ringlist, and Images keeps Object's
        // equals, so indexOf finds it by identity. For example, row 4 of [ad,A,B,ad,C] is C, at
        // index 2.
        intent.putExtra("position", ringlist.indexOf(items.get(position)));
        startActivity(intent);
    }

    /**
     * Reads the list of assets/name.json, in the form of models.Response; empty when it can't be
     * read.
     */
    public static ArrayList<Images> readList(Context context, String name) {
        try {
            InputStreamReader reader = new InputStreamReader(context.getAssets().open(name + ".json"), "UTF-8");
            Response response = new Gson().fromJson(reader, Response.class);
            reader.close();
            return new ArrayList<>(response.getFinal());
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
