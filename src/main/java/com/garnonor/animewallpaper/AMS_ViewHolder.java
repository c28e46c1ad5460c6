package com.garnonor.animewallpaper;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for one entry. mId, mTitle and mType are read when Share is tapped, so they must be
 * set during binding.
 */
public class AMS_ViewHolder extends RecyclerView.ViewHolder {

    View mViw;
    public String D2, DTLS, Show_or_Hide;
    private TextView mLanguage;
    private TextView mMeaning, mMeaningBtn;
    private TextView mDescription;
    public ImageView mShare;
    private String mId, mTitle, mType, mCurrent_State;

    public AMS_ViewHolder(final View iW) {
        super(iW);

        mViw = iW;
        mLanguage = mViw.findViewById(R.id.TVMainLang);
        mDescription = mViw.findViewById(R.id.TVMainDesc);

        // The meaning button starts hidden and disabled. setMeaning is what shows and enables it.
        mMeaningBtn = mViw.findViewById(R.id.TVMNG);
        mMeaningBtn.setVisibility(View.INVISIBLE);
        mMeaningBtn.setEnabled(false);

        mMeaning = mViw.findViewById(R.id.T);

        mDescription.setMovementMethod(new ScrollingMovementMethod());
        mShare = mViw.findViewById(R.id.IVShare);

        // These defaults go into the share text for any row whose setters have not run, including
        // the literal "Null".
        mCurrent_State = "Show";
        mId = "Null";
        mTitle = "Null";
        mType = "Place";

        mMeaningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog items are the description, a separator label, then the text in the hidden
                // mMeaning view. Tapping an item does nothing.
                CharSequence[] P = {mDescription.getText().toString(), "\n \n Meaning  \n \n ", mMeaning.getText().toString()};
                AlertDialog.Builder b = new AlertDialog.Builder(mViw.getContext());
                b.setTitle("Meaning ");
                b.setItems(P, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                b.show();
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String D = mDescription.getText().toString();
                Intent sh = new Intent(android.content.Intent.ACTION_SEND);
                sh.setType("text/plain");
                // The text is built at click time, so a recycled holder shares whatever its
                // setters last stored.
                sh.putExtra(Intent.EXTRA_TEXT, "You can see Information About Famous, Natural, Religious, Ancient Places Near You, Along With The Location and Photos In This App.\nThis App Also Gives You Information About Aarti, Mantras and Verses. "
                        + "     https://app.example/Rg?Ty=" + mType + "&Id=" + mId + " \n \n" + mTitle + " \n \n" + D);
                v.getContext().startActivity(sh);

            }
        });

    }


    public void setLanguage(String language) {
        mLanguage.setText(language);


    }
    public void setId(final String E) {

        // A null argument throws NullPointerException here.
        mId = E.toString();
    }

    public void setTitle(final String title) {

        mTitle = title.toString();
    }

    public void setDescription(String description) {
        mDescription.setText(description);


    }

    /**
     * mMeaning stores the meaning but stays invisible. Its text is only shown through the meaning
     * dialog.
     */
    public void setMeaning(final String meaning) {
        mMeaning.setText(meaning);
        mMeaning.setVisibility(View.INVISIBLE);
        mMeaning.setEnabled(false);
        if (TextUtils.isEmpty(meaning)) {
            mCurrent_State = "Hide";
            Toast.makeText(itemView.getContext(), mCurrent_State, Toast.LENGTH_SHORT).show();
            // A recycled holder may show the button of the row that it held before.
            mType = "Place";
            mMeaningBtn.setVisibility(View.INVISIBLE);
            mMeaningBtn.setEnabled(false);
        } else {
            // Switches the share link's type parameter from "Place" to "Bk".
            mType = "Bk";
            mMeaningBtn.setVisibility(View.VISIBLE);
            mMeaningBtn.setEnabled(true);
        }
    }


}
