/*
 * Covers PreviewActivity for photo p2: it must show the photo's Link image, keep that image once
 * shown, and pass it to the wallpaper manager or to a PNG file in external storage. Each test
 * starts the activity through AppHost or Robolectric, settles until the image is a BitmapDrawable
 * where the check needs it, then clicks a menu button and reads the toast, the wallpaper shadow or
 * the files written.
 */
package com.garnonor.animewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.github.clans.fab.FloatingActionMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest extends AppHost {

    /**
     * Explicit intent with ID p2, the second photo of the test database.
     */
    private static final Intent PHOTO_2 = new Intent().setClassName("com.garnonor.animewallpaper", PreviewActivity.class.getName()).putExtra("ID", "p2");

    /** PreviewActivity of photo p2, settled until its Link image (36 x 48) is shown. */
    private static Activity shown() throws Exception {
        Activity preview = start(PHOTO_2);
        ImageView image = preview.findViewById(R.id.preview_imageview);
        // Waits until the image view holds a loaded bitmap, which the set and save buttons act on.
        settle(() -> image.getDrawable() instanceof BitmapDrawable);
        return preview;
    }

    @Test
    public void showsTheLinkImageOfItsPhoto() throws Exception {
        Bitmap shown = ((BitmapDrawable) ((ImageView) shown().findViewById(R.id.preview_imageview)).getDrawable()).getBitmap();

        // The decoded size, 36 by 48, is what identifies the image checked here.
        assertEquals(36, shown.getWidth());
        assertEquals(48, shown.getHeight());
    }

    @Test
    public void imageKeepsThroughARemovedLinkAndStopsFollowingOnceClosed() throws Exception {
        ActivityController<? extends Activity> preview = run(PHOTO_2);
        ImageView image = preview.get().findViewById(R.id.preview_imageview);
        settle(() -> image.getDrawable() instanceof BitmapDrawable);

        // The link is removed while the page is open, then the page is closed before a new link is
        // written.
        change("AnimeWallpaper/Photos/p2/Link", null);
        shadowOf(getMainLooper()).idle();
        preview.pause().stop().destroy();
        // Built from the same host's port, so this link would load if the closed page still
        // followed the photo.
        change("AnimeWallpaper/Photos/p2/Link", "http://127.0.0.1:" + images.getAddress().getPort() + "/link1.png");
        shadowOf(getMainLooper()).idle();

        // Width 36 proves the bitmap first shown stayed through both changes.
        assertEquals(36, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void setHomeSendsTheShownImageToWallpaperManager() throws Exception {
        Activity preview = shown();

        preview.findViewById(R.id.fab_set_home).performClick();

        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // FLAG_SYSTEM reads the home screen wallpaper that the shadow recorded.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(36, wallpaper.getWidth());
    }

    @Test
    public void setHomeBeforeTheImageHasLoadedShowsTheError() throws Exception {
        // setup() without a settle, so the image has not loaded when the button is clicked.
        Activity preview = Robolectric.buildActivity(PreviewActivity.class, PHOTO_2).setup().get();

        preview.findViewById(R.id.fab_set_home).performClick();

        // Any other toast text, or none, passes; only the success text fails.
        assertNotEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // No bitmap reached the wallpaper manager.
        assertNull(shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void saveWithoutPermissionAsksForIt() throws Exception {
        Activity preview = shown();

        preview.findViewById(R.id.fab_download).performClick();

        // The permission request is recorded by the shadow rather than shown to a user.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(preview).getLastRequestedPermission().requestedPermissions[0]);
        // Without the permission the target folder is not even created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "KedarnathWallpaper/Images").exists());
    }

    @Test
    public void saveWritesTheShownImageAsPng() throws Exception {
        // Granted before start, so the activity sees it as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity preview = shown();

        preview.findViewById(R.id.fab_download).performClick();

        File folder = new File(Environment.getExternalStorageDirectory(), "KedarnathWallpaper/Images");
        // The file name is made by the app, so it is read from the folder rather than fixed here.
        String name = folder.list()[0];
        byte[] saved = Files.readAllBytes(new File(folder, name).toPath());
        assertEquals("\u0089PNG", new String(saved, 0, 4, StandardCharsets.ISO_8859_1));
        Bitmap image = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(36, image.getWidth());
        assertEquals(48, image.getHeight());
        // The toast names the file and its folder in this format.
        assertEquals(name + " saved to " + folder, ShadowToast.getTextOfLatestToast());

        // A save a second later is a file of its own.
        Thread.sleep(1000);
        preview.findViewById(R.id.fab_download).performClick();
        // Two files, not one, so the second save did not write over the first.
        assertEquals(2, folder.list().length);
    }

    @Test
    public void setBackgroundAndSetLockCloseTheMenu() throws Exception {
        Activity preview = shown();
        FloatingActionMenu menu = preview.findViewById(R.id.menu_labels_right);

        for (int button : new int[] {R.id.fab_set_bg, R.id.fab_set_lock}) {
            // open(false) skips the animation, and settle then waits until the menu reports itself
            // open.
            menu.open(false);
            settle(menu::isOpened);
            assertTrue(menu.isOpened());
            preview.findViewById(button).performClick();
            // Each button must close the menu on its own; settle waits for that.
            settle(() -> !menu.isOpened());
            assertFalse(menu.isOpened());
        }
    }
}
