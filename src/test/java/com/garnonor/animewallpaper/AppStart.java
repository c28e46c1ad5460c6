/*
 * Drives one full launch outside the test suite, using AppHost's static helpers but none of its
 * rule or setup, so it sets the database property and starts the image host itself. After the
 * launcher activity starts, it waits for the main grid's and the photos page's thumbnails and then
 * prints the toolbar title, both grids and each pager page with its rows.
 */
package com.garnonor.animewallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The start, run by the README's start command and not by the tests: what the system does when
 * the app's icon is tapped, over the stand-in database stubs/database.json and the image host
 * serving stubs/images on loopback (port: system property imagehost.port, 8079 as the file's
 * URLs say). It prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // A FILE_PROPERTY given on the command line is kept; only when none is set does
        // stubs/database.json apply.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, System.getProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/database.json"));
        // The port must match the host and port written in the database file's image URLs, or
        // every thumbnail fails to load.
        HttpServer images = AppHost.host(new File("stubs/images"), Integer.getInteger("imagehost.port", 8079));
        try {
            Activity main = AppHost.launch();
            RecyclerView grid = main.findViewById(R.id.All_Tags_list);
            // Waits for every item the adapter reports, but only laid-out tiles can pass, so a
            // longer list runs settle to its full limit.
            AppHost.tiles(grid, grid.getAdapter().getItemCount());
            // The photos page reuses id All_Tags_list, so its grid is looked up through the page's
            // own view and not the activity's, which finds the first match.
            RecyclerView photos = AppHost.page(main, AllPhotos.class).getView().findViewById(R.id.All_Tags_list);
            AppHost.tiles(photos, photos.getAdapter().getItemCount());
            // This list is not waited for; its rows print only if they are laid out by now.
            RecyclerView mantras = AppHost.page(main, OnlineMantras.class).getView().findViewById(R.id.Mantras_list);

            System.out.println("Toolbar: " + ((AppCompatActivity) main).getSupportActionBar().getTitle());
            print(grid);
            ViewPager pager = main.findViewById(R.id.main_tabPager);
            System.out.println("Page \"" + pager.getAdapter().getPageTitle(0) + "\":");
            print(photos);
            System.out.println("Page \"" + pager.getAdapter().getPageTitle(1) + "\":");
            // Goes over laid-out children only, so rows past the screen are not printed.
            for (int i = 0; i < mantras.getChildCount(); i++) {
                System.out.println("  mantra " + (i + 1) + ": " + ((ViewHolder) mantras.getChildViewHolder(mantras.getChildAt(i))).txtTitle.getText());
            }
        } finally {
            // Runs even when a step throws, so the fixed port is free for the next run.
            images.stop(0);
        }
    }

    /** One line per tile on screen: its thumbnail's size, or that it has none. */
    private static void print(RecyclerView grid) {
        // The count is from the adapter while the lines below cover only laid-out tiles, so the
        // two may differ.
        System.out.println("  grid of " + grid.getAdapter().getItemCount() + " photos:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView image = grid.getChildAt(i).findViewById(R.id.imageView);
            String shows = "no thumbnail";
            if (image.getDrawable() instanceof BitmapDrawable) {
                Bitmap thumb = ((BitmapDrawable) image.getDrawable()).getBitmap();
                shows = "thumbnail loaded, " + thumb.getWidth() + " x " + thumb.getHeight() + " px";
            }
            System.out.println("  tile " + (i + 1) + ": " + shows);
        }
    }
}
