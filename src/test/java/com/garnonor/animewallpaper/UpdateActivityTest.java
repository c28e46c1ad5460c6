/*
 * Starts UpdateActivity directly, without AppHost, and checks that its button sends a VIEW intent
 * for this app's store page.
 */
package com.garnonor.animewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    @Test
    public void updateButtonOpensTheStorePage() {
        Activity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();

        update.findViewById(R.id.UpdateBtn).performClick();

        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Under Robolectric getPackageName gives the application id, so the link ends with it.
        assertEquals("market://details?id=com.garnonor.animewallpaper", store.getDataString());
    }
}
