/*
 * The launcher's rows are built from CATEGORIES, and a tap maps its position back to the same
 * array, so the row order and the click mapping can't drift apart. Songs and ringtones open
 * QuoteActivity, wallpapers open ImagesSliderActivity with the wallpaper asset list from its first
 * entry, and every other category opens ShivaActivity. Each receiver is given the label text, not
 * the resource id.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: lists the categories and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Order matters: index 0 is the status row, 4 the chalisa, 7 the songs and 9 the wallpapers,
     * as LauncherTest checks.
     */
    private static final int[] CATEGORIES = {
            R.string.lbl_shivastatus, R.string.lbl_shivnamavali, R.string.lbl_shivattire,
            R.string.lbl_shivabout, R.string.lbl_shivchalisa, R.string.lbl_shivstrotam,
            R.string.lbl_shivmrutyunjay, R.string.lbl_shivsongs, R.string.lbl_shivringtones,
            R.string.lbl_wallpaper};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> labels = new ArrayList<>();
        for (int category : CATEGORIES) {
            labels.add(getString(category));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header rows are added, so position indexes CATEGORIES directly.
        int category = CATEGORIES[position];
        String label = getString(category);
        Intent intent;
        // Compared by resource id; the receiving screens then match the label text against
        // getString of the same ids.
        if (category == R.string.lbl_shivsongs || category == R.string.lbl_shivringtones) {
            intent = new Intent(this, QuoteActivity.class).putExtra("title", label);
        } else if (category == R.string.lbl_wallpaper) {
            // The list is read from assets here and travels as a Serializable ArrayList; position
            // 0 starts the slider at the first wallpaper.
            intent = new Intent(this, ImagesSliderActivity.class)
                    .putExtra("list", QuoteActivity.readList(this, "wallpapers"))
                    .putExtra("position", 0)
                    .putExtra("intent", label);
        } else {
            intent = new Intent(this, ShivaActivity.class).putExtra("title", label);
        }
        startActivity(intent);
    }
}
