/*
 * Covers the mantra list on the main screen's second page and MainViewPageActivity, which shows
 * one mantra by its ID extra. The tests check titles and row order, the page's title and
 * horizontal rows, which database changes the title follows while open and after close, the
 * meaning button and its dialog, and the share text, whose link type depends on whether the
 * meaning is empty. Changes made before start use change, so the page reads the changed data from
 * its first read.
 */
package com.garnonor.animewallpaper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MantrasTest extends AppHost {

    /**
     * Explicit class name and ID m2, so AppHost can load the activity and the page reads the
     * second mantra.
     */
    private static final Intent MANTRA_2 = new Intent().setClassName("com.garnonor.animewallpaper", MainViewPageActivity.class.getName()).putExtra("ID", "m2");

    /** MainViewPageActivity of mantra m2, settled until its first row is shown. */
    private static Activity mantraPage() throws Exception {
        Activity page = start(MANTRA_2);
        RecyclerView rows = page.findViewById(R.id.List_Desc);
        // Waiting for position 0 ensures the first row is laid out before firstRow reads it.
        settle(() -> rows.findViewHolderForAdapterPosition(0) != null);
        return page;
    }

    private static AMS_ViewHolder firstRow(Activity page) {
        // Valid only after mantraPage has settled; before that the holder is null.
        return (AMS_ViewHolder) ((RecyclerView) page.findViewById(R.id.List_Desc)).findViewHolderForAdapterPosition(0);
    }

    @Test
    public void mantrasPageListsTitlesAndOpensTheTappedMantra() throws Exception {
        Activity main = launch();
        RecyclerView list = page(main, OnlineMantras.class).getView().findViewById(R.id.Mantras_list);
        // Waiting for position 1 also means position 0 is laid out, since rows lay out in order.
        settle(() -> list.findViewHolderForAdapterPosition(1) != null);

        assertEquals("Gayatri Mantra", ((ViewHolder) list.findViewHolderForAdapterPosition(0)).txtTitle.getText().toString());
        assertEquals("Shanti Mantra", ((ViewHolder) list.findViewHolderForAdapterPosition(1)).txtTitle.getText().toString());
        ((ViewHolder) list.findViewHolderForAdapterPosition(1)).root.performClick();

        // The tap on the second row is expected to start exactly one activity, read here.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MainViewPageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("m2", opened.getStringExtra("ID"));
    }

    @Test
    public void mantraPageShowsTitleAndOneRowPerData() throws Exception {
        Activity page = mantraPage();
        RecyclerView rows = page.findViewById(R.id.List_Desc);

        assertEquals("Shanti Mantra", ((AppCompatActivity) page).getSupportActionBar().getTitle());
        // Rows are laid out side by side, not stacked.
        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) rows.getLayoutManager()).getOrientation());
        // One row per entry under the mantra's Data node, which has two in the test database.
        assertEquals(2, rows.getAdapter().getItemCount());
        View row = firstRow(page).itemView;
        assertEquals("Sanskrit", ((TextView) row.findViewById(R.id.TVMainLang)).getText().toString());
        assertEquals("Om Shanti Shanti Shanti", ((TextView) row.findViewById(R.id.TVMainDesc)).getText().toString());
    }

    @Test
    public void titleKeepsThroughARemovedTitleAndStopsFollowingOnceClosed() throws Exception {
        ActivityController<? extends Activity> page = run(MANTRA_2);

        // Removing the title while the page is open must leave the last shown title in place.
        change("AnimeWallpaper/Book_Data/Mantras/m2/Title", null);
        shadowOf(getMainLooper()).idle();
        assertEquals("Shanti Mantra", ((AppCompatActivity) page.get()).getSupportActionBar().getTitle());

        page.pause().stop().destroy();
        // After destroy, a new title must not reach the toolbar, so the old one still shows.
        change("AnimeWallpaper/Book_Data/Mantras/m2/Title", "Shanti Path");
        shadowOf(getMainLooper()).idle();
        assertEquals("Shanti Mantra", ((AppCompatActivity) page.get()).getSupportActionBar().getTitle());
    }

    @Test
    public void rowWithEmptyMeaningHasNoMeaningButtonAndSharesAsPlace() throws Exception {
        // Written before the page starts, so the first row is built with an empty meaning.
        change("AnimeWallpaper/Book_Data/Mantras/m2/Data/1/Meaning", "");
        Activity page = mantraPage();

        // INVISIBLE, not GONE, so the button still keeps its space in the row.
        assertEquals(View.INVISIBLE, firstRow(page).itemView.findViewById(R.id.TVMNG).getVisibility());
        firstRow(page).mShare.performClick();
        // With an empty meaning the link type is Place, against Bk in
        // shareSendsTheLinkTitleAndText; the trailing space is part of the expected text.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("?Ty=Place&Id=m2 "));
    }

    @Test
    public void meaningButtonShowsDescriptionSeparatorAndMeaning() throws Exception {
        firstRow(mantraPage()).itemView.findViewById(R.id.TVMNG).performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title text includes its trailing space, as the page sets it.
        assertEquals("Meaning ", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ListAdapter items = dialog.getListView().getAdapter();
        assertEquals("Om Shanti Shanti Shanti", items.getItem(0).toString());
        // The dialog lists three items in order: the description, this separator with its line
        // breaks and spaces, then the meaning.
        assertEquals("\n \n Meaning  \n \n ", items.getItem(1).toString());
        assertEquals("Om, peace, peace, peace", items.getItem(2).toString());
    }

    @Test
    public void shareSendsTheLinkTitleAndText() throws Exception {
        Activity page = mantraPage();

        firstRow(page).mShare.performClick();

        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // endsWith leaves the link's start unchecked; the rest is link end, a blank line, the
        // title, a blank line, then the first row's text.
        assertTrue(text, text.endsWith("?Ty=Bk&Id=m2 \n \nShanti Mantra \n \nOm Shanti Shanti Shanti"));
    }
}
