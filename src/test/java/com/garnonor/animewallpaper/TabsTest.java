/*
 * Checks the main screen's ViewPager: its two pages, their titles, and that the AllPhotos page
 * fills its own grid and sends taps to the preview or, once the version is flagged, to
 * UpdateActivity. Pages are found through AppHost.page in the activity's fragment manager.
 */
package com.garnonor.animewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppHost {

    @Test
    public void mainScreenPagesAllPhotosAndAllMantras() throws Exception {
        Activity main = launch();
        ViewPager pager = main.findViewById(R.id.main_tabPager);

        assertTrue(pager.getAdapter() instanceof SectionPagerAdapter);
        assertEquals(2, pager.getAdapter().getCount());
        // The first title keeps its trailing space, as the adapter gives it.
        assertEquals("ALL photos ", pager.getAdapter().getPageTitle(0));
        assertEquals("ALL Mantras", pager.getAdapter().getPageTitle(1));
        // isAdded shows both pages are attached to the activity, not just listed by the adapter.
        assertTrue(page(main, AllPhotos.class).isAdded());
        assertTrue(page(main, OnlineMantras.class).isAdded());
    }

    @Test
    public void allPhotosPageFillsItsGridAndOpensThePreview() throws Exception {
        Activity main = launch();
        RecyclerView grid = tiles(page(main, AllPhotos.class).getView().findViewById(R.id.All_Tags_list), 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Position 0 of the page's grid must open the preview of photo p1.
        assertTapOpensPreview(main, grid, 0, "p1");
    }

    @Test
    public void allPhotosPageTapAfterVersionIsFlaggedOpensUpdate() throws Exception {
        Activity main = launch();
        // Position 1 is tapped here, while the main screen's test taps position 0.
        assertFlaggedTapOpensUpdate(main, tiles(page(main, AllPhotos.class).getView().findViewById(R.id.All_Tags_list), 2), 1);
    }
}
