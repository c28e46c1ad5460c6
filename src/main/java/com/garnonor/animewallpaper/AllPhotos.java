/*
 * Shows photo thumbnails from the Firebase node AnimeWallpaper/Photos in a three-column grid,
 * using a FirebaseRecyclerAdapter that listens only between onStart and onStop. It also watches
 * the version node AnimeWallpaper/AppDetails/AppVersions/VRCode, and whenever that node has a
 * StatusRunOrNot child it opens UpdateActivity and stops the adapter. Tapping a thumbnail reads
 * that flag once more, then opens either UpdateActivity or PreviewActivity with the photo's key.
 * onCreateView must run checkVersion and fetch before onStart, because onStart uses the adapter
 * that fetch creates.
 */
package com.garnonor.animewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

public class AllPhotos extends Fragment {

    RecyclerView mPlaceRecyclerView;
    private DatabaseReference mUserDatabase, UpdateData;
    private ValueEventListener UpdateListener;
    private FirebaseRecyclerAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private View mAllPhotosView ;
    /**
     * Picks which child under AppVersions holds this build's status flag, both for the persistent
     * listener and for the per-tap check.
     */
    private String VRCode = "4";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mAllPhotosView = inflater.inflate(R.layout.fragment_all_photos, container, false);
        mPlaceRecyclerView = mAllPhotosView.findViewById(R.id.All_Tags_list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mPlaceRecyclerView.setLayoutManager(linearLayoutManager);
        mPlaceRecyclerView.setHasFixedSize(true);
        // Replaces the linear manager set two lines above, so the grid with three columns is what
        // lays out the list.
        mPlaceRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        checkVersion();
        fetch();

        return mAllPhotosView;

    }
    private void checkVersion() {

        // Firebase delivers this callback later on the main thread, by which time fetch has
        // already assigned adapter.
        UpdateData = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("AppDetails").child("AppVersions").child(VRCode);
        // A value listener runs on every later change to this node, not just once, until
        // onDestroyView removes it. Adding the flag while the page is shown redirects the user.
        UpdateListener = UpdateData.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                if (dataSnapshot.hasChild("StatusRunOrNot")) {
                    Intent I = new Intent(getContext(), UpdateActivity.class);
                    startActivity(I);
                    // Stops the adapter so the grid no longer receives data changes. onStart
                    // starts it again if the user returns.
                    adapter.stopListening();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }
    private void fetch() {
        Query query = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("Photos");
        // Keeps the local cache of this node updated even when no listener is active.
        query.keepSynced(true);

        FirebaseRecyclerOptions<Model> options = new FirebaseRecyclerOptions.Builder<Model>().setQuery(query, new SnapshotParser<Model>() {
            @NonNull
            @Override
            public Model parseSnapshot(@NonNull DataSnapshot snapshot) {
                // Every photo node needs a Thumb child: getValue returns null when it is missing,
                // and toString on null throws a NullPointerException.
                return new Model(snapshot.child("Thumb").getValue().toString());
            }
        }).build();

        adapter = new FirebaseRecyclerAdapter<Model, AllPhotosViewHolder>(options) {
            @Override
            public AllPhotosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_tags, parent, false);
                return new AllPhotosViewHolder(view);
            }


            @Override
            protected void onBindViewHolder(AllPhotosViewHolder holder, int position, Model model) {

                // The key of the database child at this position, kept final so the click listener
                // can pass it to PreviewActivity as the ID extra.
                final String ID = getRef(position).getKey();

                // model holds the thumbnail URL.
                holder.setThumb(model.getmTitle());


                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateData = FirebaseDatabase.getInstance().getReference().child("AnimeWallpaper").child("AppDetails").child("AppVersions").child(VRCode);
                        // A one-time read gets the flag's current value at the moment of the tap,
                        // instead of relying on the persistent listener.
                        UpdateData.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // The reply is asynchronous, so the fragment may have been
                                // detached meanwhile. startActivity would then throw an
                                // IllegalStateException.
                                if (!isAdded()) {
                                    return;
                                }

                                if (dataSnapshot.hasChild("StatusRunOrNot")) {
                                    Intent I = new Intent(getContext(), UpdateActivity.class);
                                    startActivity(I);
                                    adapter.stopListening();
                                }else{
                                    // With no flag set, the photo's key alone tells
                                    // PreviewActivity which item to show.
                                    Intent TSL = new Intent(getContext(), PreviewActivity.class);
                                    TSL.putExtra("ID", ID);
                                    startActivity(TSL);
                                }
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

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
        // Starts pulling data from the query. Until then the adapter shows no items.
        adapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops updates while the fragment is not visible.
        adapter.stopListening();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the persistent version listener registered in checkVersion, which otherwise
        // keeps firing after the view is gone.
        UpdateData.removeEventListener(UpdateListener);
    }

}
