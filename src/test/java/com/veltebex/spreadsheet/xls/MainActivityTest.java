/*
 * Starts MainActivity through its full lifecycle and checks the first screen: three tabs with the
 * third carrying the expected label, and the item counts of four lists found by id across the
 * pager's pages.
 */
package com.veltebex.spreadsheet.xls;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start: the three pages are in the pager, their lists filled. */
    @Test
    public void startsOnTheThreeListPages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever was posted to the main looper during setup, so the counts are read after
        // that work has finished.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("我的", tabs.getTabAt(2).getText().toString());

        assertEquals(1, count(activity, R.id.recycler_main1));
        assertEquals(1, count(activity, R.id.recycler_main2));
        assertEquals(4, count(activity, R.id.recycler_data1));
        assertEquals(10, count(activity, R.id.recycler_data2));
    }

    private int count(MainActivity activity, int id) {
        // Reads the adapter's item count, which needs no measure or layout of the list.
        return activity.<RecyclerView>findViewById(id).getAdapter().getItemCount();
    }
}
