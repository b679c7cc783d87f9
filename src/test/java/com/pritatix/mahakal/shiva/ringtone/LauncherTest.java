/*
 * Sets up MainActivity, checks that its list has ten rows with the expected first and last labels,
 * and taps three rows. Each started intent is inspected. The chalisa intent is also built into a
 * ShivaActivity to see that the label becomes the action bar title.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritatix.mahakal.shiva.ringtone.models.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void showsTheCategoriesAndATapOpensThatCategory() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // MainActivity passes the ListView straight to setContentView, so it is the content
        // frame's only child.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("Shiva Status", list.getAdapter().getItem(0));
        assertEquals("Wallpapers", list.getAdapter().getItem(9));

        // performItemClick calls onItemClick with position 4, which is the chalisa label in
        // CATEGORIES.
        list.performItemClick(null, 4, 4);
        Intent chalisa = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShivaActivity.class.getName(), chalisa.getComponent().getClassName());
        ShivaActivity shiva = Robolectric.buildActivity(ShivaActivity.class, chalisa).setup().get();
        assertEquals("Shiv Chalisa", shiva.getSupportActionBar().getTitle());

        list.performItemClick(null, 7, 7);
        Intent songs = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals("Shiva Songs", songs.getStringExtra("title"));

        list.performItemClick(null, 9, 9);
        Intent wallpapers = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesSliderActivity.class.getName(), wallpapers.getComponent().getClassName());
        // 3 is the entry count of the wallpapers asset, read by QuoteActivity.readList when the
        // row is tapped.
        assertEquals(3, ((List<Images>) wallpapers.getSerializableExtra("list")).size());
        assertEquals(0, wallpapers.getIntExtra("position", -1));
        assertEquals("Wallpapers", wallpapers.getStringExtra("intent"));
    }
}
