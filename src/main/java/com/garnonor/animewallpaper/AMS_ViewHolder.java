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
 * Row holder for one entry. mId2, mTT2 and mType are read when Share is tapped, so they must be
 * set during binding.
 */
public class AMS_ViewHolder extends RecyclerView.ViewHolder {

    View mViw;
    public String D2, DTLS, Show_or_Hide;
    private TextView DL;
    private TextView mT, mMNG;
    private TextView mDD;
    public ImageView mShare;
    private String mId2, mTT2, mType, mCurrent_State;

    public AMS_ViewHolder(final View iW) {
        super(iW);

        mViw = iW;
        DL = mViw.findViewById(R.id.TVMainLang);
        mDD = mViw.findViewById(R.id.TVMainDesc);

        // The meaning button starts hidden and disabled. setmM is what shows and enables it.
        mMNG = mViw.findViewById(R.id.TVMNG);
        mMNG.setVisibility(View.INVISIBLE);
        mMNG.setEnabled(false);

        mT = mViw.findViewById(R.id.T);

        mDD.setMovementMethod(new ScrollingMovementMethod());
        mShare = mViw.findViewById(R.id.IVShare);

        // These defaults go into the share text for any row whose setters have not run, including
        // the literal "Null".
        mCurrent_State = "Show";
        mId2 = "Null";
        mTT2 = "Null";
        mType = "Place";

        mMNG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog items are the description, a separator label, then the text in the hidden
                // mT view. Tapping an item does nothing.
                CharSequence[] P = {mDD.getText().toString(), "\n \n Meaning  \n \n ", mT.getText().toString()};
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

                String D = mDD.getText().toString();
                Intent sh = new Intent(android.content.Intent.ACTION_SEND);
                sh.setType("text/plain");
                // The text is built at click time, so a recycled holder shares whatever its
                // setters last stored.
                sh.putExtra(Intent.EXTRA_TEXT, "You can see Information About Famous, Natural, Religious, Ancient Places Near You, Along With The Location and Photos In This App.\nThis App Also Gives You Information About Aarti, Mantras and Verses. "
                        + "     https://app.example/Rg?Ty=" + mType + "&Id=" + mId2 + " \n \n" + mTT2 + " \n \n" + D);
                v.getContext().startActivity(sh);

            }
        });

    }


    public void setDL(String N) {
        DL.setText(N);


    }
    public void setId(final String E) {

        // A null argument throws NullPointerException here.
        mId2 = E.toString();
    }

    public void setTT(final String EE) {

        mTT2 = EE.toString();
    }

    public void setmDD(String TT) {
        mDD.setText(TT);


    }

    /**
     * mT stores the meaning but stays invisible. Its text is only shown through the meaning
     * dialog.
     */
    public void setmM(final String MM) {
        mT.setText(MM);
        mT.setVisibility(View.INVISIBLE);
        mT.setEnabled(false);
        if (TextUtils.isEmpty(MM)) {
            mCurrent_State = "Hide";
            Toast.makeText(itemView.getContext(), mCurrent_State, Toast.LENGTH_SHORT).show();
            // A recycled holder may show the button of the row that it held before.
            mType = "Place";
            mMNG.setVisibility(View.INVISIBLE);
            mMNG.setEnabled(false);
        } else {
            // Switches the share link's type parameter from "Place" to "Bk".
            mType = "Bk";
            mMNG.setVisibility(View.VISIBLE);
            mMNG.setEnabled(true);
        }
    }


}
