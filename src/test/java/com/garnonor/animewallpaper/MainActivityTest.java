package com.garnonor.animewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
        RecyclerView grid = tiles(main.findViewById(R.id.All_Tags_list), 2);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        ImageView thumb = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView);
        assertTrue(thumb.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void flaggedVersionOpensUpdateAtLaunchFromGridAndPhotosPage() throws Exception {
        writeDatabase(true);
        Activity main = launch();

        assertUpdateOpenedByScreenAndPage(main);
    }

    @Test
    public void tapOpensPreviewOfThatPhoto() throws Exception {
        Activity main = launch();
        RecyclerView grid = tiles(main.findViewById(R.id.All_Tags_list), 2);

        ((AllPhotosViewHolder) grid.findViewHolderForAdapterPosition(1)).root.performClick();
        shadowOf(getMainLooper()).idle();

        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("p2", preview.getStringExtra("ID"));

        // The tap checked the version once: a later flag is met by the screen's own checks alone.
        change("AnimeWallpaper/AppDetails/AppVersions/4/StatusRunOrNot", "Update");
        shadowOf(getMainLooper()).idle();
        assertUpdateOpenedByScreenAndPage(main);
    }

    @Test
    public void closedMainScreenAndItsPhotosPageNoLongerFollowTheVersion() throws Exception {
        ActivityController<? extends Activity> main = run(icon());
        RecyclerView photos = tiles(page(main.get(), AllPhotos.class).getView().findViewById(R.id.All_Tags_list), 2);
        ((AllPhotosViewHolder) photos.findViewHolderForAdapterPosition(0)).root.performClick();

        main.pause().stop().destroy();
        change("AnimeWallpaper/AppDetails/AppVersions/4/StatusRunOrNot", "Update");
        shadowOf(getMainLooper()).idle();

        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void tapAfterVersionIsFlaggedOpensUpdateInstead() throws Exception {
        Activity main = launch();
        RecyclerView grid = tiles(main.findViewById(R.id.All_Tags_list), 2);
        writeDatabase(true);

        ((AllPhotosViewHolder) grid.findViewHolderForAdapterPosition(0)).root.performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(UpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
