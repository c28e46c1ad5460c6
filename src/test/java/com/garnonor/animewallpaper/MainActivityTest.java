/*
 * Runs MainActivity from the launcher intent against the test database, which holds two photos.
 * The tests check the toolbar title and the three-column grid, that a flagged version sends both
 * the screen and its photos page to UpdateActivity, that a tile opens the preview of its own
 * photo, and that a destroyed screen no longer reacts to version changes.
 */
package com.garnonor.animewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHost {

    @Test
    public void launchShowsTitledGridOfThumbnails() throws Exception {
        Activity main = launch();

        assertTrue(main instanceof MainActivity);
        assertEquals("AnimeWallpaper", ((AppCompatActivity) main).getSupportActionBar().getTitle());
        // Two tiles, the test database's two photos, must be laid out with their thumbnails before
        // any check.
        RecyclerView grid = tiles(main.findViewById(R.id.All_Tags_list), 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Position 1 is the second photo, checked separately so that both tiles, not only the
        // first, have a bitmap.
        ImageView thumb = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void flaggedVersionOpensUpdateAtLaunchFromGridAndPhotosPage() throws Exception {
        // The flag is in the file before launch, so the screen's first version read already sees
        // it.
        writeDatabase(true);
        Activity main = launch();

        assertUpdateOpenedByScreenAndPage(main);
    }

    @Test
    public void tapOpensPreviewOfThatPhoto() throws Exception {
        Activity main = launch();
        // Position 1 of the main grid must open the preview of photo key p2.
        assertTapOpensPreview(main, tiles(main.findViewById(R.id.All_Tags_list), 2), 1, "p2");
    }

    @Test
    public void closedMainScreenAndItsPhotosPageNoLongerFollowTheVersion() throws Exception {
        ActivityController<? extends Activity> main = run(icon());
        // The page's first tile is tapped, so the tap's own version check is also in place before
        // the screen closes.
        RecyclerView photos = tiles(page(main.get(), AllPhotos.class).getView().findViewById(R.id.All_Tags_list), 2);
        ((AllPhotosViewHolder) photos.findViewHolderForAdapterPosition(0)).root.performClick();

        // Destroying the activity also tears down its pager's pages, so any listeners still firing
        // after this would show up in the queue.
        main.pause().stop().destroy();
        change("AnimeWallpaper/AppDetails/AppVersions/4/StatusRunOrNot", "Update");
        shadowOf(getMainLooper()).idle();

        // Null proves that neither the screen, the page nor the earlier tap reacted to the later
        // flag.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void tapAfterVersionIsFlaggedOpensUpdateInstead() throws Exception {
        Activity main = launch();
        // The flag is written only after the grid is shown, so the start can come from the tap
        // alone.
        assertFlaggedTapOpensUpdate(main, tiles(main.findViewById(R.id.All_Tags_list), 2), 0);
    }
}
