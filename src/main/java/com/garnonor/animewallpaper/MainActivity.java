/*
 * Shows a three-column grid of photo thumbnails from AnimeWallpaper/Photos and a ViewPager with
 * two tabs under it. A value listener on the version node for VRCode opens UpdateActivity and
 * halts the grid whenever that node has a StatusRunOrNot child. Each tap on a photo reads the same
 * node once more and opens either UpdateActivity or PreviewActivity with the photo's key. fetch
 * must run in onCreate because onStart and onStop call the adapter it builds. onDestroy detaches
 * the version listener.
 */
package com.garnonor.animewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class MainActivity extends AppCompatActivity {

    /**
     * The grid on screen. fetch gives it its adapter, and every photo cell is bound into it.
     */
    RecyclerView mPlaceRecyclerView;
    DatabaseReference mbase;

    private RecyclerView recyclerView;
    /**
     * Assigned by fetch during onCreate. onStart, onStop and both version callbacks call methods
     * on it, so it must exist before any of them runs.
     */
    private FirebaseRecyclerAdapter adapter;

    private Toolbar mToolbar;
    private ViewPager mViewPager;

    private DatabaseReference mUserDatabase;
    /**
     * Points at the version node. checkVersion assigns it, each tap reassigns it to the same path,
     * and onDestroy detaches UpdateListener through it.
     */
    private DatabaseReference UpdateData;
    /**
     * Kept so that onDestroy can pass the same listener object to removeEventListener.
     */
    private ValueEventListener UpdateListener;
    /**
     * This is the child key under AnimeWallpaper/AppDetails/AppVersions. Both checkVersion and every
     * tap check it.
     */
    private String VRCode="4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mToolbar = findViewById(R.id.main_page_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        mPlaceRecyclerView = findViewById(R.id.All_Tags_list);
        // Cells fill row by row, three to a row, so the fourth photo starts the second row.
        mPlaceRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),3));
        // checkVersion is called before fetch, but Firebase delivers its callback on the main thread
        // after onCreate returns. By then fetch has assigned adapter, so the callback can call
        // adapter.stopListening().
        checkVersion();
        fetch();

        mViewPager = findViewById(R.id.main_tabPager);
        // The pager's two pages are AllPhotos at position 0 and OnlineMantras at position 1.
        mViewPager.setAdapter(new SectionPagerAdapter(getSupportFragmentManager()));
    }

    private void checkVersion() {
        UpdateData = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("AppDetails").child("AppVersions").child(VRCode);
        // addValueEventListener fires once with the current data and again on every later change
        // until onDestroy removes it. A flag set while the screen is open still redirects it.
        UpdateListener = UpdateData.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // An entry for this version means the app has to be updated
                if (snapshot.hasChild("StatusRunOrNot")) {
                    Intent activityChangeIntent = new Intent(getApplicationContext(), UpdateActivity.class);
                    // The explicit intent names UpdateActivity, and it is started from this
                    // activity, so no new-task flag is needed.
                    MainActivity.this.startActivity(activityChangeIntent);
                    // The grid stops updating while UpdateActivity covers it. If the user comes
                    // back, onStart calls startListening again.
                    adapter.stopListening();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }

    private void fetch() {
        // Each child of Photos becomes one grid cell. With no ordering set, cells follow the
        // query's default key order.
        Query query = FirebaseDatabase.getInstance().getReference()
                .child("AnimeWallpaper")
                .child("Photos");
        // The local cache for Photos is kept up to date even while the adapter is not listening,
        // so the grid can refill from the cache after onStart.
        query.keepSynced(true);

        FirebaseRecyclerOptions<Model> options = new FirebaseRecyclerOptions.Builder<Model>()
                .setQuery(query, new SnapshotParser<Model>() {
                    @NonNull
                    @Override
                    public Model parseSnapshot(@NonNull DataSnapshot snapshot) {
                        // Only Thumb is read. For an entry with no Thumb, getValue returns null
                        // and toString throws. The value is stored in Model and read back by
                        // getmTitle.
                        return new Model((snapshot.child("Thumb").getValue().toString()));
                    }
                }).build();

        adapter = new FirebaseRecyclerAdapter<Model, AllPhotosViewHolder>(options) {
            @NonNull
            @Override
            public AllPhotosViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_tags, parent, false);
                return new AllPhotosViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull AllPhotosViewHolder holder, int position, @NonNull final Model model) {
                // This is the photo's own key under Photos. PreviewActivity looks up
                // Photos/<key>/Link with it.
                String ID = getRef(position).getKey();
                holder.setThumb(model.getmTitle());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        UpdateData = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("AppDetails").child("AppVersions").child(VRCode);
                        // The read happens once, at tap time, so the tap acts on the flag as it is
                        // then, not on the last value the persistent listener saw.
                        UpdateData.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot snapshot) {
                                if (snapshot.hasChild("StatusRunOrNot")) {
                                    Intent activityChangeIntent = new Intent(getApplicationContext(), UpdateActivity.class);
                                    MainActivity.this.startActivity(activityChangeIntent);
                                    // Same handling as the persistent listener: the grid stops
                                    // listening until the next onStart.
                                    adapter.stopListening();
                                } else {

                                    // ID is the photo key from onBindViewHolder.
                                    Intent intent = new Intent(getApplicationContext(), PreviewActivity.class);
                                    intent.putExtra("ID", ID);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError error) {

                            }
                        });


                    }
                });
            }
        };
        mPlaceRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already assigned adapter. startListening attaches the Photos query and
        // fills the grid.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the query while the activity is hidden. The next onStart attaches it again.
        adapter.stopListening();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the version listener that checkVersion attached, so it no longer starts
        // UpdateActivity once this activity is gone.
        UpdateData.removeEventListener(UpdateListener);
    }
}
