/*
 * Shows a one-column list of photo frames fetched from the API, with a banner ad added to the
 * screen. onCreate calls loadFrames, which fills the static wallpapers list from the response's
 * data array; only then is a FrameAdapter built and set on the RecyclerView. Tapping a frame first
 * goes through an interstitial ad. When that finishes, the frame's image URL is stored in
 * SelectedWallpaper.imageUrl and GalleryActivity opens to pick the photo. onDestroy cancels the
 * request held in call.
 */
package com.example.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lymaker.friendshiplyricalmaker.R;

import com.example.AdManager;
import com.example.Wallpaper.LoadingDialog;
import com.example.Wallpaper.SelectedWallpaper;
import com.example.Wallpaper.WallpaperItem;
import com.example.api.ApiBuilder;
import com.example.api.ApiService;
import com.example.photoframe.Touch.TouchSettings;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoFrameListActivity extends AppCompatActivity {

    ImageView backButton;
    TextView titleView;

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    FrameAdapter frameAdapter;

    /**
     * Static and cleared at the start of each load; the click callback reads it by position.
     */
    public static ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    LinearLayout adContainer;

    /**
     * The pending request, set on every loadFrames call so onDestroy can cancel it.
     */
    Call call;

    /**
     * Shows the loading dialog, which both callbacks dismiss, then sends the request
     * asynchronously. Retrofit on Android runs these callbacks on the main thread, which is why
     * they can change the views directly.
     */
    public void loadFrames() {

        wallpapers.clear();
        LoadingDialog.show(this, "Loading Data", "Please wait...");
        // onDestroy cancels it, so a screen rotated while loading adds the list only once.
        call = ApiBuilder.getClient().create(ApiService.class).getPhotoFrames("YOUR_API_KEY");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LoadingDialog.dismiss();
                // A response outside the 2xx range only dismisses the dialog, so no list is shown.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // The body is written back to JSON text with Gson so that org.json can
                        // read it. The parse expects an object whose data array holds objects with
                        // image_name, image_url and thumb_url strings.
                        String jsonResponse = gson.toJson(response.body());
                        try {
                            JSONObject obj = new JSONObject(jsonResponse);
                            JSONArray wallpaperArray = obj.getJSONArray("data");

                            for (int i = 0; i < wallpaperArray.length(); i++) {
                                JSONObject wallpaperObj = wallpaperArray.getJSONObject(i);

                                // getString throws JSONException when a key is missing, which ends
                                // the loop in the catch below. Items already added stay in
                                // wallpapers, but no adapter is set. Example: a third item without
                                // thumb_url leaves two items and an empty screen.
                                String wallpaperName = wallpaperObj.getString("image_name");
                                String wallpaperImgUrl = wallpaperObj.getString("image_url");
                                String wallpaperThumbUrl = wallpaperObj.getString("thumb_url");

                                WallpaperItem wallpaperItem = new WallpaperItem();
                                wallpaperItem.setName(wallpaperName);
                                wallpaperItem.setImageUrl(wallpaperImgUrl);
                                wallpaperItem.setThumbUrl(wallpaperThumbUrl);

                                wallpapers.add(wallpaperItem);
                            }

                            // The adapter is built only after the whole array has been read, over
                            // the same static list.
                            frameAdapter = new FrameAdapter(PhotoFrameListActivity.this, wallpapers, new FrameAdapter.FrameClickListener() {
                                @Override
                                public void onFrameClick(int position) {

                                    // The frame opens only from the ad callback's onFinished;
                                    // position is the tapped item's index in wallpapers.
                                    AdManager.getInstance().loadInterstitialAd(PhotoFrameListActivity.this, new AdManager.InterstitialCallback() {
                                        @Override
                                        public void onFinished() {
                                            SelectedWallpaper.imageUrl = wallpapers.get(position).getImageUrl();
                                            // With an empty image URL, GalleryActivity is not
                                            // opened.
                                            if (!SelectedWallpaper.imageUrl.equalsIgnoreCase("")) {
                                                Intent i = new Intent(PhotoFrameListActivity.this, GalleryActivity.class);
                                                startActivity(i);
                                            }
                                        }
                                    });
                                }
                            });

                            // One column, so the grid lays out as a single vertical list.
                            layoutManager = new GridLayoutManager(PhotoFrameListActivity.this, 1);

                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(frameAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On a network failure the dialog is dismissed and the list stays empty; there is
                // no retry.
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sets the title and the shared TouchSettings values for this screen, binds the views, then
     * starts loading. recyclerView is found before loadFrames so that the response callback can
     * use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_frame_list);

        titleView = findViewById(R.id.tital);
        titleView.setText("Photo Frame");

        // TouchSettings fields are static, so they keep the values from whichever list screen ran
        // onCreate last.
        TouchSettings.title = "Photo Frame";
        TouchSettings.type = "1";

        recyclerView = findViewById(R.id.recyclerview);
        backButton = findViewById(R.id.ivBack);

        loadFrames();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id.fbadview);

        View bannerView = AdManager.getInstance().createBannerAd(this);

        // তৈরি করা ব্যানারটি LinearLayout কন্টেইনারের ভেতরে যুক্ত করা হচ্ছে
        adContainer.addView(bannerView);
    }

    /**
     * Cancelling stops the response from being handled after the screen is gone; Retrofit then
     * calls onFailure, which only dismisses the dialog.
     */
    @Override
    protected void onDestroy() {
        call.cancel();
        super.onDestroy();
    }
}
