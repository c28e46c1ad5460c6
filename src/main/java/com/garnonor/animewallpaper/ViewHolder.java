/*
 * Holds the row views for a list_item row so that OnlineMantras can set its title and click
 * listener.
 */
package com.garnonor.animewallpaper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    //using linear layout
    public LinearLayout root;
    public TextView txtTitle;
    public ImageView paceImage;
    public ViewHolder(View itemView) {
        super(itemView);
        // list_root must be a LinearLayout in list_item.
        root = itemView.findViewById(R.id.list_root);
        txtTitle = itemView.findViewById(R.id.list_title);

    }

    /**
     * Sets the title text shown for the row.
     */
    public void setTxtTitle(String title) {
        txtTitle.setText(title);
    }


}
