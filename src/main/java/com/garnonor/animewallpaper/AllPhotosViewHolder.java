/*
 * Holds one grid cell for AllPhotos: root is the container that the fragment gives a click
 * listener, and setThumb loads a thumbnail URL with Picasso.
 */
package com.garnonor.animewallpaper;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

public class AllPhotosViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout root;
    public TextView txtTagCount;
    public ImageView imageView;
    ClipboardManager myClipboard;
    private String  TT, mTT2;
    private ImageButton mCopy;
    private ImageButton mShare;



    public AllPhotosViewHolder(View view) {

        super(view);
        root = view.findViewById(R.id.list_root);
        mTT2 = "Null";

    }

    public void setThumb(String url) {
        ImageView image = itemView.findViewById(R.id.imageView);
        // fit resizes the image to the view's measured size and centerCrop fills it, trimming any
        // overflow.
        Picasso.get().load(url).fit().centerCrop().into(image);

    }


}
