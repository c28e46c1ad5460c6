/*
 * Wires the single button of activity_update to an ACTION_VIEW intent for a market: URI that names
 * this app's own package.
 */
package com.garnonor.animewallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shown when AnimeWallpaper/AppDetails/AppVersions/4 has StatusRunOrNot: this version may no
 * longer run. UpdateBtn opens the app's store page.
 */
public class UpdateActivity extends AppCompatActivity {

    private Button mUpdateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        // The listener is set in onCreate, so the button works as soon as the layout is shown,
        // with no saved state to restore.
        mUpdateBtn = findViewById(R.id.UpdateBtn);
        mUpdateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPackageName gives the running application's id, so the store link follows the
                // build's id and not a fixed string.
                Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(store);
            }
        });
    }
}
