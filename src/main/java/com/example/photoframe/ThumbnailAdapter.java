/*
 * Lists filter previews, each showing a name, a prefiltered bitmap and a border when its item is
 * selected. Tapping a preview that is not the current one clears every item's selected flag, marks
 * the tapped item, passes its Filter to the listener and redraws the whole list so only one border
 * shows. Selection state lives in the ThumbnailItem objects plus the static selectedPosition,
 * which is shared by every instance of this adapter.
 */
package com.example.photoframe;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.photoframe.model.ThumbnailItem;
import com.lymaker.friendshiplyricalmaker.R;
import com.zomato.photofilters.imageprocessors.Filter;

import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * -1 means nothing has been tapped yet, so the first tap on any row counts as a change; being
     * static, the value outlives a single adapter.
     */
    private static int selectedPosition = -1;
    ThumbnailClickListener listener;
    private List<ThumbnailItem> thumbnails;

    public interface ThumbnailClickListener{
        void onThumbnailSelected(Filter filter);
    }

    public ThumbnailAdapter(List<ThumbnailItem> thumbnailItems, ThumbnailClickListener thumbnailClickListener) {
        Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has " + thumbnailItems.size() + " items");
        thumbnails = thumbnailItems;
        this.listener = thumbnailClickListener;
    }

    @Override
    public int getItemCount() {
        return thumbnails.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ThumbnailItem thumbnail = thumbnails.get(position);
        Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
        // The cast holds because onCreateViewHolder only ever creates ThumbnailViewHolder.
        ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;
        viewHolder.nameView.setText(thumbnail.name);
        viewHolder.thumbnailView.setImageBitmap(thumbnail.bitmap);


        // The border follows the item's flag on every bind, so a reused row never keeps the border
        // of its previous item.
        if(thumbnail.selected){
            viewHolder.borderView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.borderView.setVisibility(View.GONE);
        }


        viewHolder.thumbnailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected row again does nothing; with selectedPosition 2, a tap on
                // row 2 is ignored while a tap on row 4 moves the selection and calls the listener
                // once.
                if(selectedPosition!=position) {

                    for (int i=0;i<thumbnails.size();i++){
                        if(thumbnails.get(i).selected) {
                            thumbnails.get(i).selected = false;
                        }
                    }
                        thumbnail.selected = true;


                        listener.onThumbnailSelected(thumbnail.filter);
                        selectedPosition = position;
                        // A full refresh is needed because the old and new selected rows can sit
                        // anywhere in the list.
                        notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Holds the views of one thumbnail item.
     */
    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView nameView;
        public ImageView borderView;

        public ThumbnailViewHolder(View view) {
            super(view);
            thumbnailView = view.findViewById(R.id.thumbnail);
            nameView = view.findViewById(R.id.name);
            borderView = view.findViewById(R.id.ivBorder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v_list_thumbnail_item, parent, false);

        return new ThumbnailViewHolder(itemView);
    }

}
