/*
 * Binds a list of WallpaperItem frames to card rows, loading each thumbnail URL with Glide into
 * the row image and passing the tapped position to a FrameClickListener. The list given to the
 * constructor is kept as passed and must be non-null, since getItemCount reads its size directly.
 */
package com.example.photoframe;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.Wallpaper.WallpaperItem;
import com.lymaker.friendshiplyricalmaker.R;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    FrameClickListener listener;
    private ArrayList<WallpaperItem> frames;

    private Activity activity;

    public interface FrameClickListener {

        void onFrameClick(int position);
    }

    public FrameAdapter(Activity activity, ArrayList<WallpaperItem> frames, FrameClickListener frameClickListener) {

        this.activity = activity;
        this.listener = frameClickListener;
        this.frames = frames;
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        public ImageView imageView;

        public FrameViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.ivCake);
            cardView = v.findViewById(R.id.cardMain);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull FrameViewHolder holder, final int position) {
        final WallpaperItem item = frames.get(position);
        // Forces the card visible on every bind, whatever state a reused row was left in.
        holder.cardView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(item.getThumbUrl()).into(holder.imageView);

        // Taps are taken on the image, not the card, and hand the bound position to onFrameClick.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("", position + "");

                listener.onFrameClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    @NonNull
    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_frame_list, parent, false);

        return new FrameViewHolder(view);
    }
}
