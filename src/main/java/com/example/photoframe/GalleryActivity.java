/*
 * Lists the device's images from the MediaStore and lets the user pick one to crop. loadPhotos
 * fills photos with every image row, groups the same rows into folders by bucket name, and then
 * calls refreshLayout. refreshLayout puts one of two adapters on the RecyclerView: a three-column
 * PhotoAdapter grid over photos, or a FolderAdapter list over folders, chosen by gridMode and
 * flipped by the top toggle. Tapping a photo starts a UCrop session whose result comes back in
 * onActivityResult and goes on to CropActivity. Tapping a folder opens SubFolderActivity with that
 * folder's index into the static folders list.
 */
package com.example.photoframe;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lymaker.friendshiplyricalmaker.R;
import com.yalantis.ucrop.UCrop;

import com.example.AdManager;
import com.example.photoframe.model.AlbumItem;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity {
    /**
     * One entry per image row, in query order; each item has only its path set.
     */
    public ArrayList<AlbumItem> photos = new ArrayList<>();
    /**
     * Static, and FolderAdapter hands SubFolderActivity only an index into it; each entry holds a
     * bucket name and that bucket's image paths.
     */
    public static ArrayList<AlbumItem> folders = new ArrayList<>();
    /**
     * Picks what refreshLayout shows: true for the photo grid, false for the folder list; the
     * screen starts on the grid.
     */
    boolean gridMode = true;
    RecyclerView recyclerView;
    /**
     * Result of the bucket search for the current row in loadPhotos, read right after that search
     * together with folderIndex.
     */
    boolean folderFound;
    LinearLayout allButton;
    ImageView allIcon;

    private void initHooks() {
    }

    /**
     * Reads the path and bucket name of every external image, newest first by datetaken, and
     * builds both lists in one pass. Example: rows in buckets Camera, Download, Camera give photos
     * [p1, p2, p3] and folders Camera [p1, p3] and Download [p2]. Each folder's paths therefore
     * keep newest-first order, and its first path is its newest image. The method ends with
     * refreshLayout so the current view shows the new lists.
     */
    public void loadPhotos() {
        // Clear previous results to avoid duplicates when reloading
        photos.clear();
        folders.clear();

        Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the file path and bucket name are read, so the projection asks for just these two
        // columns.
        String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};

        Cursor cursor = getApplicationContext().getContentResolver()
                .query(
                        imagesUri,
                        projection,
                        null,
                        null,
                        "datetaken DESC"
                );

        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, instead
        // of returning -1.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        int column_index_folder_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // Index of the matched folder, meaningful only when folderFound is true.
        int folderIndex = 0;
        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);

            Log.e("Column", absolutePathOfImage);
            // A photo at the storage root has no bucket name, so the name may be null.
            Log.e("Folder", String.valueOf(cursor.getString(column_index_folder_name)));

            AlbumItem photo = new AlbumItem();
            photo.setPath(absolutePathOfImage);
            photos.add(photo);

            // Look for an existing folder entry with the same bucket name
            for (int i = 0; i < folders.size(); i++) {
                // TextUtils.equals treats two nulls as equal, so every row without a bucket name
                // lands in one folder whose name is null.
                if (TextUtils.equals(folders.get(i).getFolderName(), cursor.getString(column_index_folder_name))) {
                    folderFound = true;
                    folderIndex = i;
                    break;
                } else {
                    // The search stops at the first match; without one it ends with folderFound
                    // false from the last comparison.
                    folderFound = false;
                }
            }

            // True only when the loop above matched this row's bucket; folderIndex then points at
            // that folder.
            if (folderFound) {
                // The folder's list is copied, the new path is appended at the end, and the copy
                // is set back, so paths stay in the query's newest-first order.
                ArrayList<String> paths = new ArrayList<>();
                paths.addAll(folders.get(folderIndex).getPaths());
                paths.add(absolutePathOfImage);

                folders.get(folderIndex).setPaths(paths);
            } else {
                // First row of a new bucket: the folder starts with this single path, which
                // FolderAdapter later shows as its thumbnail.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(absolutePathOfImage);

                AlbumItem folder = new AlbumItem();
                folder.setFolderName(cursor.getString(column_index_folder_name));
                folder.setPaths(paths);

                folders.add(folder);
            }
        }
        // Closed after the last row; refreshLayout then builds a fresh adapter over the filled
        // lists.
        cursor.close();

        refreshLayout();
    }

    /**
     * Builds a new layout manager and adapter on each call instead of updating the existing ones;
     * each adapter receives the activity's own list object.
     */
    public void refreshLayout() {
        if (gridMode) {
            GridLayoutManager layoutManager = new GridLayoutManager(GalleryActivity.this, 3);
            recyclerView.setLayoutManager(layoutManager);
            PhotoAdapter adapter = new PhotoAdapter(GalleryActivity.this, photos);
            recyclerView.setAdapter(adapter);
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(GalleryActivity.this);
            recyclerView.setLayoutManager(layoutManager);
            FolderAdapter adapter = new FolderAdapter(GalleryActivity.this, folders);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Grid adapter over photo items: each cell loads the image file at the item's path and, when
     * tapped, opens that file in UCrop.
     */
    public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        /**
         * Replaced by the constructor argument, so this is the same list object as the activity's
         * photos.
         */
        ArrayList<AlbumItem> photos = new ArrayList<>();

        private Context context;

        public PhotoAdapter(Context context, ArrayList<AlbumItem> photos) {
            this.context = context;
            this.photos = photos;
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_adapter_allphotos, parent, false);
            return new PhotoViewHolder(view);
        }

        /**
         * Clears any animation still set on a cell's view when it is detached from the window.
         */
        @Override
        public void onViewDetachedFromWindow(@NonNull PhotoViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation();
        }

        /**
         * Binds one grid cell: loads the file at this position's path into the image view and sets
         * a click handler that opens the crop screen.
         */
        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, final int position) {
            // To display image from file
            DrawableTypeRequest<File> request = Glide.with(context).load(new File(photos.get(position).getPath()));
            // Disk and memory caches are both bypassed, so every bind decodes the file from
            // storage again; the load itself starts at into().
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.skipMemoryCache(true);
            request.into(holder.photoImage);

            // The handler uses the position captured when this holder was bound.
            holder.photoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uri.fromFile turns the path into a file Uri, which openCrop passes to UCrop
                    // as the source.
                    Uri uri = Uri.fromFile(new File(photos.get(position).getPath()));
                    openCrop(uri);
                }
            });

        }

        @Override
        public int getItemCount() {
            return photos.size();
        }

        /**
         * The output always goes to the file SampleCropImage in the app cache directory, so each
         * crop writes to the same file. start launches UCrop from the activity, and
         * onActivityResult receives the result under UCrop.REQUEST_CROP.
         */
        private void openCrop(@NonNull Uri uri) {
            setCropOptions(UCrop.of(uri, Uri.fromFile(new File(GalleryActivity.this.getCacheDir(), "SampleCropImage")))).start(GalleryActivity.this);
        }

        private UCrop setCropOptions(@NonNull UCrop uCrop) {
            UCrop.Options options = new UCrop.Options();

            // Lets the user resize the crop box freely rather than at a fixed aspect ratio, with
            // the bottom control bar left visible.
            options.setFreeStyleCropEnabled(true);
            options.setHideBottomControls(false);

            // The three arguments set the gestures allowed on each of UCrop's three bottom tabs.
            options.setAllowedGestures(0, 2, 0);

            uCrop.withOptions(options);
            return uCrop;
        }

        public class PhotoViewHolder extends RecyclerView.ViewHolder {
            ImageView photoImage;

            public PhotoViewHolder(View itemView) {
                super(itemView);
                photoImage = itemView.findViewById(R.id.iv_image);

            }
        }
    }

    /**
     * List adapter over folder items: each row shows the bucket name, the number of paths and the
     * folder's first image, and a tap opens SubFolderActivity.
     */
    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        ArrayList<AlbumItem> folders = new ArrayList<>();

        private Context context;

        public FolderAdapter(Context context, ArrayList<AlbumItem> folders) {
            this.context = context;
            this.folders = folders;
        }

        @NonNull
        @Override
        public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_adapter_photosfolder, parent, false);
            return new FolderViewHolder(view);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull FolderViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.itemView.clearAnimation();
        }

        @Override
        public void onBindViewHolder(@NonNull FolderViewHolder holder, final int position) {
            holder.folderName.setText(folders.get(position).getFolderName());
            // Appending an empty string turns the int count into text; a bare int passed to
            // setText would be taken as a string resource id.
            holder.folderCount.setText(folders.get(position).getPaths().size() + "");

            // To display image from file
            DrawableTypeRequest<File> request = Glide.with(context).load(new File(folders.get(position).getPaths().get(0)));
            // The thumbnail is get(0), the folder's newest path; loadPhotos creates every folder
            // with one path, so index 0 exists. Caching is bypassed as in PhotoAdapter.
            request.diskCacheStrategy(DiskCacheStrategy.NONE);
            request.skipMemoryCache(true);
            request.into(holder.folderImage);

            holder.folderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra "value" carries the folder's index into the static folders list,
                    // not the folder itself.
                    Intent i = new Intent(getApplicationContext(), SubFolderActivity.class);
                    i.putExtra("value", position);
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            TextView folderName, folderCount;
            ImageView folderImage;

            public FolderViewHolder(View itemView) {
                super(itemView);
                folderName = itemView.findViewById(R.id.tv_folder);
                folderCount = itemView.findViewById(R.id.tv_folder2);
                folderImage = itemView.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Answers the request onCreate makes with code 101. Only the first result is checked, which
     * belongs to WRITE_EXTERNAL_STORAGE as the first permission requested. On a refusal nothing is
     * loaded.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds the views, then loads the photos at once if both storage permissions are held, or else
     * asks for them and leaves loading to onRequestPermissionsResult. recyclerView must be found
     * before loadPhotos runs, because loadPhotos ends by setting its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        recyclerView = findViewById(R.id.rv_gallery);

        allButton = findViewById(R.id.llAll);
        allIcon = findViewById(R.id.ivAll);

        View backButton;
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Both permissions are requested together under code 101.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // Load photos when the activity starts, or once the storage permission is granted
        if (AdManager.hasPermissions(this, permissions)) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 101);
        }

        // Each tap flips gridMode, swaps the toggle icon and rebuilds the list: ic_up shows while
        // the folder list is up, ic_down while the photo grid is.
        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gridMode) {
                    allIcon.setImageResource(R.drawable.ic_up);
                    gridMode = false;
                    refreshLayout();
                } else {
                    allIcon.setImageResource(R.drawable.ic_down);
                    gridMode = true;
                    refreshLayout();
                }
            }
        });

        initHooks();
    }


    /**
     * On success the cropped image's Uri becomes the intent data for CropActivity; on
     * UCrop.RESULT_ERROR the error message is shown in a toast. Any other outcome, such as the
     * user leaving the crop screen, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            Uri uri = UCrop.getOutput(data);
            Intent i = new Intent(this, CropActivity.class);
            i.setData(uri);
            startActivity(i);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
