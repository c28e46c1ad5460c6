/*
 * A fragment that lists the Title of every entry under AnimeWallpaper/Book_Data/Mantras in a
 * vertical list. onCreateView inflates the layout and builds the adapter, and onStart and onStop
 * attach and detach its query. Tapping a row opens MainViewPageActivity with that entry's key as
 * the "ID" extra.
 */
package com.garnonor.animewallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.firebase.ui.database.SnapshotParser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * A simple {@link Fragment} subclass.
 */
public class OnlineMantras extends Fragment {
    /**
     * Has the same text as the "ID" key that fetch puts on the intent and that
     * MainViewPageActivity reads.
     */
    public static final String ID = "ID";
    public static final String TYPE_ID = "TYPE_ID";
    RecyclerView mPlaceRecyclerView;
    private View mONLINEMANTRAS;
    private LinearLayoutManager linearLayoutManager;

    private FirebaseRecyclerAdapter adapter;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public OnlineMantras() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mONLINEMANTRAS = inflater.inflate(R.layout.fragment_online_mantras, container, false);
        mPlaceRecyclerView = mONLINEMANTRAS.findViewById(R.id.Mantras_list);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mPlaceRecyclerView.setLayoutManager(linearLayoutManager);
        // Tells RecyclerView that adapter changes do not resize the list view, so it can skip a
        // full relayout.
        mPlaceRecyclerView.setHasFixedSize(true);
        // Runs before onStart, so adapter exists when onStart calls startListening.
        fetch();
        return  mONLINEMANTRAS;
    }

    private void fetch() {
        DatabaseReference query = FirebaseDatabase.getInstance().getReference()
                .child("AnimeWallpaper")
                .child("Book_Data")
                .child("Mantras");

        FirebaseRecyclerOptions<Model> options = new FirebaseRecyclerOptions.Builder<Model>()
                .setQuery(query, new SnapshotParser<Model>() {
                    @NonNull
                    @Override
                    public Model parseSnapshot(@NonNull DataSnapshot snapshot) {
                        // Only Title is read. An entry without it makes getValue return null and
                        // toString throw.
                        return new Model(snapshot.child("Title").getValue().toString());
                    }
                }).build();

        adapter = new FirebaseRecyclerAdapter<Model, ViewHolder>(options) {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item, parent, false);

                return new ViewHolder(view);
            }

            @Override
            protected void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull final Model model) {
                // The entry's key under Mantras. The click listener below keeps this value for its
                // row.
                final String ID = getRef(position).getKey();

                holder.setTxtTitle(model.getmTitle());
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getContext(), MainViewPageActivity.class);
                        intent.putExtra("ID", ID);
                        // MainViewPageActivity reads Book_Data/Mantras/<ID> with this key.
                        startActivity(intent);

                    }
                });
            }
        };
        mPlaceRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter was built in onCreateView, which runs before onStart.
        adapter.startListening();
    }
    @Override
    public void onStop() {
        super.onStop();
        // Detaches the Mantras query while the fragment is not started.
        adapter.stopListening();
    }


}
