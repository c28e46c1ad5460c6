/*
 * Shows one mantra entry, chosen by the "ID" intent extra, as a horizontal list with one row per
 * child of its Data node. Each row gets the child's Language, Data and Meaning values, the entry
 * key and the current title. A separate value listener on the entry node reads Title into the
 * toolbar and into mtitle, then rebinds all rows. The adapter listens between onStart and onStop.
 * The title listener is detached in onDestroy.
 */
package com.garnonor.animewallpaper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class MainViewPageActivity extends AppCompatActivity {

    private RecyclerView mDescList;
    private DatabaseReference mMantraDatabase;
    private FirebaseRecyclerAdapter adapter;
    private Toolbar mToolbar;
    private EditText mEDTXT;
    private Button mSavebtn;
    /**
     * Holds the placeholder "Null" until the title listener runs. Each bind copies whatever value
     * it holds at that moment into the row.
     */
    private String mtitle;
    public String mID;
    private LinearLayoutManager linearLayoutManager;
    private String mCurrent_State;
    /**
     * Kept so that onDestroy can detach the same listener from mMantraDatabase.
     */
    private ValueEventListener mTitleListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_view_page);

        mDescList = findViewById(R.id.List_Desc);
        mToolbar = findViewById(R.id.Desc_app_bar);
        setSupportActionBar(mToolbar);

        linearLayoutManager = new LinearLayoutManager(this);
        // Rows scroll left to right, and reverseLayout false keeps the first row at the start.
        mDescList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        // Tells RecyclerView that adapter changes do not resize the list view itself, so updates
        // skip a full relayout of it.
        mDescList.setHasFixedSize(true);

        // The extra is the key OnlineMantras put under "ID" when a title was tapped. fetch and
        // every bind read the same extra again.
        String mantraId = getIntent().getStringExtra("ID");
        mMantraDatabase = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("Book_Data").child("Mantras").child(mantraId);
        // Keeps the cached copy of this entry, including its Data rows, up to date even while the
        // adapter is stopped.
        mMantraDatabase.keepSynced(true);

        mID = "Null";
        mtitle ="Null";
        // onBindViewHolder reads mtitle when a row is bound. The title listener binds the rows
        // again, so rows bound before it fires do not keep "Null".
        fetch();

        mTitleListener = mMantraDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This listener stays attached until onDestroy, so editing Title on the server
                // renames the toolbar. A removed Title keeps the one shown.
                if (!dataSnapshot.hasChild("Title")) {
                    return;
                }
                // Title is turned into text with toString, so a number stored there is shown in
                // its string form.
                String title = dataSnapshot.child("Title").getValue().toString();
                getSupportActionBar().setTitle(title);
                mtitle = title;
                // Rebinds every row, which is how the new mtitle reaches rows that were bound
                // while it was still "Null".
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void fetch() {
        String ID = getIntent().getStringExtra("ID");
        // Any exception thrown while building the query or the adapter is printed and shown as a
        // short toast with the exception text.
        try {

            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                    .child("AnimeWallpaper")
                    .child("Book_Data")
                    .child("Mantras")
                    .child(ID)
                    .child("Data");

            // Each child of <ID>/Data becomes one row, in the query's default key order.
            FirebaseRecyclerOptions<AMS> options = new FirebaseRecyclerOptions.Builder<AMS>()
                    .setQuery(databaseReference, new SnapshotParser<AMS>() {
                        @NonNull
                        @Override
                        public AMS parseSnapshot(@NonNull DataSnapshot snapshot) {
                            // The three values are passed in the order Language, Data, Meaning. If
                            // any of them is absent, getValue returns null and toString throws.
                            return new AMS(snapshot.child("Language").getValue().toString(),
                                    snapshot.child("Data").getValue().toString(),
                                    snapshot.child("Meaning").getValue().toString());
                        }
                    }).build();

            adapter = new FirebaseRecyclerAdapter<AMS, AMS_ViewHolder>(options) {
                @NonNull
                @Override
                public AMS_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    View view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_disc, parent, false);
                    return new AMS_ViewHolder(view);
                }

                @Override
                protected void onBindViewHolder(@NonNull AMS_ViewHolder holder, int position, @NonNull AMS model) {
                    // Every row gets the same value, the mantra entry key, not the key of its own
                    // Data child.
                    String ID = getIntent().getStringExtra("ID");
                    holder.setLanguage(model.getLanguage());
                    holder.setDescription(model.getDescription());
                    holder.setMeaning(model.getMeaning());
                    holder.setId(ID);
                    // mtitle is read when the row is bound, so only a bind after the title
                    // listener has run shows the real title.
                    holder.setTitle(mtitle);
                }
            };
            mDescList.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, String.valueOf(e), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // fetch ran in onCreate, so adapter is set before startListening attaches the Data query.
        adapter.startListening();
    }

    @Override
    protected void onStop() {
        super.onStop();
        adapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops toolbar updates once the activity is gone.
        mMantraDatabase.removeEventListener(mTitleListener);
    }

}
