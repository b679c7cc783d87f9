/*
 * Tests for ShivaActivity, where the "title" extra decides what the activity shows: "Shiva Status"
 * gives two pages of statuses, the English list first and the Hindi list second, loaded in the
 * background with ad rows mixed in, and each row has copy and share buttons, while "Shiv Namavali"
 * and "Shiv Chalisa" give text pages. The helpers build on each other: open starts the activity,
 * page finds a page's view, loadedList waits for its list to fill, and rowText reads a row's text.
 * One test holds back the background loads to check that results arriving after the activity is
 * destroyed cause no error.
 */
package com.pritatix.mahakal.shiva.ringtone;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pritatix.mahakal.shiva.ringtone.utility.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    /**
     * visible() attaches the window so that views are laid out and the RecyclerView binds its
     * rows, which the list tests depend on.
     */
    private ShivaActivity open(String title) {
        Intent intent = new Intent().putExtra("title", title);
        return Robolectric.buildActivity(ShivaActivity.class, intent).setup().visible().get();
    }

    /**
     * Looks a page up by its place in the fragment manager's list, and the tests use that place as
     * the pager position, 0 for English and 1 for Hindi.
     */
    private View page(ShivaActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * The statuses load off the main thread, so this polls until a holder is bound at position 1,
     * the first status row, since position 0 is an ad row.
     */
    private RecyclerView loadedList(ShivaActivity activity, int page) throws Exception {
        RecyclerView list = (RecyclerView) page(activity, page).findViewById(R.id.list);
        TestSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list;
    }

    /**
     * Throws a NullPointerException if no holder is bound at that position.
     */
    private String rowText(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtquote))
                .getText().toString();
    }

    @Test
    public void englishStatusesAreListedWithAdRowsAtZeroAndFive() throws Exception {
        ShivaActivity activity = open("Shiva Status");
        assertEquals("Shiva Status", activity.getSupportActionBar().getTitle());
        RecyclerView list = loadedList(activity, 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        // 10 items, with view type 1 at positions 0 and 5 and type 0 at 6, means ad rows sit at 0
        // and 5 and the other 8 rows are statuses.
        assertEquals(10, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(5));
        assertEquals(0, adapter.getItemViewType(6));
        assertTrue(rowText(list, 1).startsWith("Om Namah Shivaya. May Mahadev"));
        // Once the data is shown, the loader spinner is hidden.
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.pb_loader).getVisibility());
    }

    @Test
    public void hindiStatusesAreListed() throws Exception {
        ShivaActivity activity = open("Shiva Status");
        RecyclerView list = loadedList(activity, 1);
        // Only the Hindi count and first status are checked here, not where the ad rows fall.
        assertEquals(9, list.getAdapter().getItemCount());
        assertTrue(rowText(list, 1).startsWith("ॐ नमः शिवाय।"));
    }

    @Test
    public void leavingBeforeTheStatusesHaveLoadedEndsQuietly() {
        List<Runnable> loads = new ArrayList<>();
        // Background tasks are added to this list instead of being run, so the test decides when
        // each load happens.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        ActivityController<ShivaActivity> controller = Robolectric.buildActivity(ShivaActivity.class,
                new Intent().putExtra("title", "Shiva Status")).setup();
        // One load per status page, English and Hindi.
        assertEquals(2, loads.size());
        // Runs the background work now, but any results posted back wait on the main looper, which
        // is not idled until after destroy.
        loads.forEach(Runnable::run);
        controller.pause().stop().destroy();
        // Delivers the late results to the destroyed activity; the test passes as long as nothing
        // throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void copyPutsTheStatusOnTheClipboard() throws Exception {
        ShivaActivity activity = open("Shiva Status");
        RecyclerView list = loadedList(activity, 0);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ibtncopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(rowText(list, 1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensAChooserWithTheStatus() throws Exception {
        ShivaActivity activity = open("Shiva Status");
        RecyclerView list = loadedList(activity, 0);
        // Position 2 is used so the shared text can be seen to come from the clicked row and not
        // from the first row.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ibtnshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is a newline, the status, another newline, then Constants.SHARE_TEXT
        // followed by the package name.
        assertEquals("\n" + rowText(list, 2) + "\n" + Constants.SHARE_TEXT + activity.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTextPageShowsItsText() {
        ShivaActivity activity = open("Shiv Namavali");
        // A plain text title gets one page, while a prayer gets two.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        TextView text = (TextView) page(activity, 0).findViewById(R.id.txt_shivchalisa);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertTrue(text.getText().toString().startsWith("Aashutosh :- One Who Fulfills Wishes Instantly"));
    }

    @Test
    public void aPrayerShowsItsTextAndBenefitsInHindiThenEnglish() {
        ShivaActivity activity = open("Shiv Chalisa");
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
        TextView prayer = (TextView) page(activity, 0).findViewById(R.id.txt_shivchalisa);
        assertTrue(prayer.getText().toString().startsWith("DOHA"));
        View benefits = page(activity, 1);
        TextView text = (TextView) benefits.findViewById(R.id.txt_shivchalisa);
        assertTrue(text.getText().toString().startsWith("शिव चालिसा का नियमित गायन"));
        // The English button changes the text of the same TextView in place, so the reference held
        // above now shows the English version.
        benefits.findViewById(R.id.txt_english).performClick();
        assertTrue(text.getText().toString().startsWith("Regular recital of the Shiv Chalisa"));
    }
}
