/*
 * Common fixture for the Robolectric tests of the app. Before each test it serves the test images
 * on a free loopback port, writes a copy of the test database whose IMAGES marks become that
 * address, and sets FirebaseDatabase.FILE_PROPERTY to the copy. Its static helpers start
 * activities from intents, run the main looper until a condition holds, change database values
 * while a test runs and check which activities a screen started. Those checks take entries one by
 * one from Robolectric's queue of started activities, so each expects the queue to hold exactly
 * what it asserts. AppStart reuses the static parts without this rule or setup.
 */
package com.garnonor.animewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import imagehost.ImageHost;

/**
 * What the system and the outside parts do for the app: Picasso's provider, the image host on
 * loopback and the database file, with the activities started as the system starts them. The
 * tests run over src/test/resources; AppStart runs over stubs/.
 */
public abstract class AppHost {

    /**
     * JUnit creates this folder before startHost and deletes it after the test, so each test gets
     * its own database file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in startHost and stopped in stopHost; tests also read its port to build image links that
     * this host will answer.
     */
    protected HttpServer images;

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the system pick any free port, so tests do not clash with each other or with
        // AppStart's fixed port.
        images = host(new File("src/test/resources/images"), 0);
        // Must follow host, since the database text needs the port that was just bound.
        writeDatabase(false);
    }

    @After
    public void stopHost() {
        // A delay of 0 closes the server without waiting for exchanges still in progress.
        images.stop(0);
    }

    /** Writes the test database with the image host's address; mustUpdate flags this version. */
    protected void writeDatabase(boolean mustUpdate) throws Exception {
        String json = new String(Files.readAllBytes(Paths.get("src/test/resources/database.json")), StandardCharsets.UTF_8)
                .replace("IMAGES", "127.0.0.1:" + images.getAddress().getPort());
        JSONObject tree = new JSONObject(json);
        if (mustUpdate) {
            // put replaces the whole entry for version 4, so it then holds only StatusRunOrNot =
            // Update, whatever other fields the file gave it.
            tree.getJSONObject("AnimeWallpaper").getJSONObject("AppDetails").getJSONObject("AppVersions")
                    .put("4", new JSONObject().put("StatusRunOrNot", "Update"));
        }
        File file = new File(folder.getRoot(), "database.json");
        // A second call in the same test writes over this same path, as
        // assertFlaggedTapOpensUpdate does.
        Files.write(file.toPath(), tree.toString().getBytes(StandardCharsets.UTF_8));
        // Set only after the file is fully written, so the property never names a half-written
        // file.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getPath());
    }

    /** Serves the images and creates Picasso's provider, which Robolectric does not. */
    static HttpServer host(File images, int port) throws Exception {
        // The authority is the application id followed by .com.squareup.picasso, as Picasso's
        // provider declares it; Picasso.get() takes its context from this provider, so it must
        // exist before any screen loads a thumbnail.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garnonor.animewallpaper.com.squareup.picasso");
        return ImageHost.serve(images, port);
    }

    /** Starts the manifest's launcher activity, as a tap on the app's icon does. */
    static Activity launch() throws Exception {
        return start(icon());
    }

    /** The manifest's launcher intent, which a tap on the app's icon sends. */
    static Intent icon() {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the activity that the manifest marks MAIN and
        // LAUNCHER; with none it gives null, and run then fails on the missing component.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    static Activity start(Intent intent) throws Exception {
        return run(intent).get();
    }

    /** Starts the activity of intent and gives the controller that moves it on, up to its end. */
    static ActivityController<? extends Activity> run(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so every intent given here must be
        // explicit.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible before
        // returning.
        ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent).setup();
        // Runs the work posted to the main thread during startup, such as database answers, before
        // the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Asserts that the main screen and its photos page, and nothing else, have opened UpdateActivity. */
    static void assertUpdateOpenedByScreenAndPage(Activity main) {
        // Each call takes the next started intent off the queue; two UpdateActivity starts are
        // needed, one from the screen and one from its page, in either order.
        assertEquals(UpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(UpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Null here proves that no third activity, such as one from a tap's check, was started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Taps the grid's tile at position and asserts that the preview of photo key opened. The tap
     * checked the version once: a later flag is met by the main screen's and its page's own checks alone.
     */
    static void assertTapOpensPreview(Activity main, RecyclerView grid, int position, String key) {
        ((AllPhotosViewHolder) grid.findViewHolderForAdapterPosition(position)).root.performClick();
        // Lets the click's posted work and its version check run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // Taking the preview intent off the queue first leaves only the starts caused by the
        // version change below.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(key, preview.getStringExtra("ID"));

        change("AnimeWallpaper/AppDetails/AppVersions/4/StatusRunOrNot", "Update");
        shadowOf(Looper.getMainLooper()).idle();
        assertUpdateOpenedByScreenAndPage(main);
    }

    /** Flags this version after the grid is shown, taps its tile at position and asserts that UpdateActivity alone opened. */
    protected void assertFlaggedTapOpensUpdate(Activity main, RecyclerView grid, int position) throws Exception {
        // Rewrites the file rather than calling change; the checks below expect exactly one start,
        // the one from the tap.
        writeDatabase(true);

        ((AllPhotosViewHolder) grid.findViewHolderForAdapterPosition(position)).root.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UpdateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Writes value at path of the database, as the server's data changes. */
    static void change(String path, Object value) {
        // Each path segment becomes one child call, so AnimeWallpaper/Photos/p2/Link walks down
        // four levels from the root.
        DatabaseReference node = FirebaseDatabase.getInstance().getReference();
        for (String key : path.split("/")) {
            node = node.child(key);
        }
        // Tests pass null here to remove the node, as setValue(null) does in Firebase.
        node.setValue(value);
    }

    /** Runs the main thread, and with it Picasso's batches and the database's answers, until done. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms of looper time, which is 10 s simulated and about 2 s real;
        // on timeout it returns quietly and the caller's assertions fail instead.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives threads off the main looper, such as Picasso's downloads and
            // the image host, time to finish, since idleFor only moves the main looper.
            Thread.sleep(20);
        }
    }

    /** The page of the main screen's pager that is a type. */
    static <T extends Fragment> T page(Activity main, Class<T> type) {
        // getFragments lists only the fragments added to this activity's manager, and the first of
        // the type wins.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Thrown rather than returning null, so a missing page fails at the lookup and not later
        // at getView.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Settles until the grid shows count tiles, each with its thumbnail loaded. */
    static RecyclerView tiles(RecyclerView grid, int count) throws InterruptedException {
        settle(() -> {
            for (int i = 0; i < count; i++) {
                // A position that is not laid out has no holder, so count must not exceed the
                // tiles that fit on screen, or settle runs to its limit.
                RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
                // A tile counts only once its ImageView holds a BitmapDrawable; an empty view or
                // another kind of drawable keeps the wait going.
                if (tile == null || !(((ImageView) tile.itemView.findViewById(R.id.imageView)).getDrawable() instanceof BitmapDrawable)) {
                    return false;
                }
            }
            return true;
        });
        // The grid is returned even if the wait timed out, so callers see the failure in their own
        // assertions.
        return grid;
    }
}
