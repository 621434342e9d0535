/*
 * Decodes the cropped photo from the file named by the intent's data, builds four colour-matrix
 * filters as thumbnails and lists them in a horizontal strip. A tap on a thumbnail runs its filter
 * and shows the result in the photo view. Done stores whatever is shown in
 * SelectedWallpaper.galleryBitmap for the editor, starts the editor and closes this screen.
 */
package com.example.photoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.Wallpaper.SelectedWallpaper;
import com.example.photoframe.model.ThumbnailItem;
import com.lymaker.friendshiplyricalmaker.R;
import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Shows the cropped photo (the intent's data) over a strip of filter previews. A chosen filter is
 * applied to the photo; done hands the shown photo to the editor.
 */
public class CropActivity extends AppCompatActivity {

    ImageView photoView;
    /**
     * The decoded photo as it came from the crop; every filter choice reads from it.
     */
    Bitmap croppedBitmap;
    /**
     * What the view shows now and what Done hands on; it is the same object as croppedBitmap until
     * a filter is chosen.
     */
    Bitmap shownBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        photoView = findViewById(R.id.ivGallery);
        croppedBitmap = BitmapFactory.decodeFile(getIntent().getData().getPath());
        shownBitmap = croppedBitmap;
        photoView.setImageBitmap(shownBitmap);

        ColorMatrix mono = new ColorMatrix();
        mono.setSaturation(0);
        ColorMatrix warm = new ColorMatrix();
        // Scales red by 1.2 and blue by 0.8 and keeps green and alpha, so a pixel of 100, 100, 100
        // becomes 120, 100, 80.
        warm.setScale(1.2f, 1f, 0.8f, 1f);
        ColorMatrix bright = new ColorMatrix();
        bright.setScale(1.3f, 1.3f, 1.3f, 1f);

        // The first filter has no matrix and leaves the photo as it is.
        ThumbnailRegistry.clear();
        // The strip test expects these four in this order, with the grey Mono filter at position
        // 1.
        ThumbnailRegistry.addThumbnail(thumbnail("Normal", null));
        ThumbnailRegistry.addThumbnail(thumbnail("Mono", mono));
        ThumbnailRegistry.addThumbnail(thumbnail("Warm", warm));
        ThumbnailRegistry.addThumbnail(thumbnail("Bright", bright));

        RecyclerView thumbnailStrip = findViewById(R.id.recyclerView);
        thumbnailStrip.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailStrip.setAdapter(new ThumbnailAdapter(ThumbnailRegistry.prepareThumbnails(this), new ThumbnailAdapter.ThumbnailClickListener() {
            @Override
            public void onThumbnailSelected(Filter filter) {
                // Each choice filters croppedBitmap rather than the last shown bitmap.
                shownBitmap = filter.processFilter(croppedBitmap);
                photoView.setImageBitmap(shownBitmap);
            }
        }));

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.ivDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectedWallpaper.galleryBitmap = shownBitmap;
                startActivity(new Intent(CropActivity.this, PhotoFrameEditActivity.class));
                // Finishing here means back from the editor does not return to this screen.
                finish();
            }
        });
    }

    /**
     * Every thumbnail is given croppedBitmap as its preview source, paired with a filter of the
     * same name.
     */
    private ThumbnailItem thumbnail(String name, ColorMatrix matrix) {
        Filter filter = new Filter();
        filter.setName(name);
        filter.setColorMatrix(matrix);
        ThumbnailItem item = new ThumbnailItem();
        item.name = name;
        item.bitmap = croppedBitmap;
        item.filter = filter;
        return item;
    }
}
