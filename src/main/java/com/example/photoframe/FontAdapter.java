/*
 * Shows one text row per FontItem, each set in a typeface loaded from the item's asset path, and
 * reports taps to a listener by position. A null font list is kept as null and counted as zero
 * items, so no row is ever bound against it.
 */
package com.example.photoframe;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.photoframe.model.FontItem;
import com.lymaker.friendshiplyricalmaker.R;

import java.util.ArrayList;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder>{
    FontClickListener listener;
    private ArrayList<FontItem> fonts;
    private Activity activity;

    public interface FontClickListener {
        void onItemClick(int position);
    }

    /**
     * When fonts is null the field stays null; getItemCount then returns 0, so onBindViewHolder is
     * never reached.
     */
    public FontAdapter(Activity activity, ArrayList<FontItem> fonts, FontClickListener fontClickListener) {
        if (fonts != null) {
            this.fonts = fonts;
        }
        this.activity = activity;
        this.listener = fontClickListener;

    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public FontViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tvFont);
        }
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_font_list, null);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, final int position) {

        // Any failure here, such as an unreadable font asset, is printed and binding stops, so
        // setTypeface and the click listener below are skipped for that row.
        try {
            FontItem font = fonts.get(position);
            // A Typeface is created from assets on every bind; nothing keeps it between rows.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), font.getFontPath());
            holder.textView.setTypeface(typeface);

            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onItemClick(position);

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A null list gives 0; a list of 12 fonts gives 12.
        return fonts!=null?fonts.size():0;
    }
}
