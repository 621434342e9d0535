/*
 * Shows the image paths of one album from GalleryActivity.folders in a three-column grid, the
 * album chosen by the "value" index in the launching intent. Tapping an image starts uCrop on that
 * file with free-style cropping, writing to a fixed cache file; when uCrop returns OK, the result
 * URI is passed as data to CropActivity, and a crop error is shown as a toast. The adapter reads
 * the shared folder list on every count and bind, so that list must stay filled while this screen
 * is open.
 */
package com.example.photoframe;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.photoframe.model.AlbumItem;
import com.lymaker.friendshiplyricalmaker.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;

public class SubFolderActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Index into GalleryActivity.folders of the album shown; read once in onCreate.
     */
    int folderIndex;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only the uCrop request code together with RESULT_OK starts CropActivity; a cancelled
        // crop matches neither branch and does nothing.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri resultUri = UCrop.getOutput(intent);
            Intent cropIntent = new Intent(this, CropActivity.class);
            cropIntent.setData(resultUri);
            startActivity(cropIntent);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Toast.makeText(this, UCrop.getError(intent).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_sub_folder);

        Intent intent = getIntent();

        // Defaults to 0 when the extra is missing, which shows the first album.
        folderIndex = intent.getIntExtra("value", 0);

        recyclerView = findViewById(R.id.rv_gallery);

        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final int numberOfColumns = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(this, numberOfColumns);

        // The adapter holds a reference to the shared folders list, so it sees later changes to
        // it.
        PhotoAdapter photoAdapter = new PhotoAdapter(this, GalleryActivity.folders, folderIndex);
        recyclerView.setAdapter(photoAdapter);
        recyclerView.setLayoutManager(layoutManager);

        setupAds();

    }

    private void setupAds() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

        private Context context;
        /**
         * The initial empty list is replaced by the constructor argument.
         */
        ArrayList<AlbumItem> albums = new ArrayList<>();
        int albumIndex;

        public PhotoAdapter(Context context, ArrayList<AlbumItem> albums, int albumIndex) {
            this.context = context;
            this.albums = albums;
            this.albumIndex = albumIndex;
        }

        @Override
        public int getItemCount() {
            // An empty album reports no items, as there is no path to bind.
            return albums.get(albumIndex).getPaths().size();
        }

        @Override
        public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_adapter_allphotos, parent, false);
            return new PhotoAdapter.PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoAdapter.PhotoViewHolder holder, final int position) {

            // Loads straight from the file path with both disk and memory caches skipped, so every
            // bind decodes the file again and a changed file shows its new content.
            DrawableTypeRequest<File> request = Glide.with(context).load(new File(albums.get(albumIndex).getPaths().get(position)));
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.skipMemoryCache(true);
            request.into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is looked up again at tap time from the same album and position.
                    Uri uri = Uri.fromFile(new File(albums.get(albumIndex).getPaths().get(position)));
                    startCrop(uri);
                }
            });
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_image);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull PhotoAdapter.PhotoViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            // Stops any running animation on a row as it leaves the window so it does not carry on
            // when the view is reused.
            holder.itemView.clearAnimation();
        }

        private void startCrop(@NonNull Uri uri) {
            // Every crop writes to the same "SampleCropImage" file in the cache directory,
            // overwriting the last result; starting with this activity routes the result to
            // onActivityResult.
            UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(SubFolderActivity.this.getCacheDir(), "SampleCropImage")));
            uCrop = configureCrop(uCrop);
            uCrop.start(SubFolderActivity.this);
        }

        private UCrop configureCrop(@NonNull UCrop uCrop) {

            UCrop.Options options = new UCrop.Options();
            // Free-style crop lets the frame be resized to any aspect ratio, and the bottom
            // controls stay visible.
            options.setFreeStyleCropEnabled(true);
            options.setHideBottomControls(false);
            options.setAllowedGestures(0,2,0);
            uCrop.withOptions(options);
            return uCrop;
        }

    }

}
