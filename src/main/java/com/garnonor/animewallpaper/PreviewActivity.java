/*
 * Shows one photo full screen, loading the image from the Link child of Photos/<ID>. The floating
 * menu has a download button and a home-screen button. Download asks for write permission or saves
 * the shown bitmap as a PNG file. The home button sets the shown bitmap as the device wallpaper.
 * Both read the bitmap from mImageIV, so they work only after Picasso has loaded it. The Link
 * listener lives from onCreate to onDestroy.
 */
package com.garnonor.animewallpaper;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class PreviewActivity extends AppCompatActivity {
    private DatabaseReference mPhotoDatabase;
    private String mPhotoId;
    private ImageView mImageIV;
    private FloatingActionButton fab_download,fab_set_bg,fab_home,fab_lock;
    private FloatingActionMenu fab_menu;
    private final String TAG =  PreviewActivity.class.getSimpleName();
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 1; //request code for the storage permission
    /**
     * Taken from mImageIV at the moment of use by the home button and by saveImage, so it always
     * matches the image shown at that moment.
     */
    Bitmap bitmap;
    Uri uri;
    Uri resultUri;
    private ValueEventListener mLinkListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
        this.setContentView(R.layout.activity_preview);

        //Via ID We Get The Link
        mPhotoId = getIntent().getStringExtra("ID");

        mImageIV = findViewById(R.id.preview_imageview);

        // The image address is read from the photo's Link child.
        mPhotoDatabase = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("Photos").child(mPhotoId);
        // Keeps this photo's cached node, and so its Link, up to date even without an active
        // listener.
        mPhotoDatabase.keepSynced(true);
        // The listener stays attached until onDestroy, so a changed Link reloads the image. A
        // removed Link keeps the image shown.
        mLinkListener = mPhotoDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (!snapshot.hasChild("Link")) {
                    return;
                }
                // Picasso loads the address off the main thread and sets it into mImageIV. A new
                // Link replaces the pending or shown image.
                String link = snapshot.child("Link").getValue().toString();

                //Now We Have  to display it
                Picasso.get().load(link).into(mImageIV);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        fab_menu = findViewById(R.id.menu_labels_right);
        fab_download = findViewById(R.id.fab_download );
        fab_set_bg = findViewById(R.id.fab_set_bg);
        fab_home = findViewById(R.id.fab_set_home);
        fab_lock = findViewById(R.id.fab_set_lock);


        fab_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_menu.close(true);

            }
        });

        fab_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_menu.close(true);



                fab_menu.close(true);
                // While the permission is denied, this tap only shows the request dialog and does
                // not save anything.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    //permission denied
                    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE}; // writting access needed
                    //show popup to request permission
                    requestPermissions(permissions, WRITE_EXTERNAL_STORAGE_CODE);
                } else {
                    Toast.makeText(PreviewActivity.this, "please wait", Toast.LENGTH_LONG).show();
                    // The toast is shown before saveImage, which writes on the main thread and
                    // shows its own result toast.
                    saveImage();
                }
            }
        });

        fab_set_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_menu.close(true);
            }
        });

        fab_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fab_menu.close(true);
                Toast.makeText(PreviewActivity.this, "please wait", Toast.LENGTH_LONG).show();
                // WallpaperManager is obtained through the application context, so it does not
                // hold on to this activity.
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                try {

                    // The cast needs a BitmapDrawable in mImageIV. Before any image is loaded,
                    // getDrawable returns null, and the resulting exception is caught below and
                    // its message shown.
                    bitmap = ((BitmapDrawable) mImageIV.getDrawable()).getBitmap();
                    // Replaces the system wallpaper with the full bitmap. An IOException from it
                    // goes to the same catch.
                    wallpaperManager.setBitmap(bitmap);
                    Toast.makeText(PreviewActivity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
                    fab_menu.close(true);
                } catch (Exception e) {
                    Toast.makeText(PreviewActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the Link listener attached in onCreate, so no load is started into a destroyed
        // view.
        mPhotoDatabase.removeEventListener(mLinkListener);
    }

    private void saveImage() {
        // The stamp runs year, month, day, underscore, then hour, minute, second, in whole
        // seconds. Two saves within the same second get the same name, and the second save
        // overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());

        // The folder is placed under the root of shared external storage.
        File storage = Environment.getExternalStorageDirectory();
        File folder = new File(storage + "/KedarnathWallpaper/Images");
        // Creates both folder levels if they are missing. Its false return when they already exist
        // is ignored, and any real failure shows up as the FileOutputStream exception.
        folder.mkdirs();
        // Each save is named by its time stamp, so it does not replace the previous one.
        File f = new File(folder, timeStamp + ".PNG");
        // try-with-resources closes the stream even if compress or the bitmap lookup throws.
        try (OutputStream outputStream = new FileOutputStream(f)) {

            bitmap = ((BitmapDrawable) mImageIV.getDrawable()).getBitmap();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            Toast.makeText(this, f.getName() + " saved to " + folder, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            // Any failure, whether a missing drawable, a denied write or an I/O error, is shown as
            // the exception message.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
