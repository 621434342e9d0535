/*
 * Binds a list of WallpaperItem entries to card rows, loading each item's thumbnail URL into the
 * row image with Glide and reporting card taps to a listener by adapter position. The list given
 * to the constructor is kept as passed, so its size drives getItemCount and it must hold an item
 * for every position bound.
 */
package com.example.photoframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Wallpaper.WallpaperItem;
import com.lymaker.friendshiplyricalmaker.R;

import java.util.ArrayList;

public class CakeAdapter extends RecyclerView.Adapter<CakeAdapter.CakeViewHolder> {

    /**
     * Told the bound adapter position each time a card is tapped.
     */
    CakeClickListener listener;
    Context context;
    private ArrayList<WallpaperItem> items;

    public interface CakeClickListener {
        void onItemClick(int position);
    }

    public CakeAdapter(ArrayList<WallpaperItem> frames, Context context, CakeClickListener cakeClickListener) {

        this.context = context;
        this.items = frames;
        this.listener = cakeClickListener;

    }

    /**
     * Caches the card and image views from the v_cake_list layout so binding does not search the
     * view tree again.
     */
    public class CakeViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;

        public CakeViewHolder(View v) {
            super(v);
            cardView = v.findViewById(R.id.cardMain);
            imageView = v.findViewById(R.id.ivCake);
            ProgressBar progressBar = v.findViewById(R.id.progress);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CakeViewHolder holder, final int position) {
        // The position indexes straight into items, so the list must not shrink without the
        // adapter being notified.
        final WallpaperItem item = items.get(position);

        Glide.with(context).load(item.getThumbUrl()).into(holder.imageView);

        // A new listener is set on every bind, replacing the one from the view's earlier use so a
        // reused card reports its current position.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.onItemClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public CakeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_cake_list, parent, false);

        return new CakeViewHolder(view);
    }
}
