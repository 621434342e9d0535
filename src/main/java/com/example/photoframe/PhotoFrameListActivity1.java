/*
 * Shows greeting cards from the API in a two-column grid, with a banner ad added to the screen.
 * onCreate calls loadFrames, which rebuilds the static wallpapers list from the data array of the
 * getGreetingCards response; only after that does a FrameAdapter go onto the RecyclerView. A tap
 * on a card runs an interstitial ad first. Once it finishes, the card's image URL goes into
 * SelectedWallpaper.imageUrl and GalleryActivity opens. The request kept in call is cancelled in
 * onDestroy.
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

public class PhotoFrameListActivity1 extends AppCompatActivity {


    LinearLayout adContainer;

    ImageView backButton;

    RecyclerView recyclerView;
    GridLayoutManager layoutManager;
    FrameAdapter frameAdapter;

    /**
     * Static list, emptied at the start of each load and read by position when a card is tapped.
     */
    public static ArrayList<WallpaperItem> wallpapers = new ArrayList<>();



    /**
     * Pending request, replaced on each loadFrames call and cancelled by onDestroy.
     */
    Call call;

    /**
     * Opens the loading dialog, which both callbacks close, and queues the request. Retrofit on
     * Android delivers the callbacks on the main thread, so they can set up the RecyclerView
     * directly.
     */
    public void loadFrames() {

        wallpapers.clear();
        LoadingDialog.show(this, "Loading Data", "Please wait...");
        // onDestroy cancels it, so a screen rotated while loading adds the list only once.
        call = ApiBuilder.getClient().create(ApiService.class).getGreetingCards("YOUR_API_KEY");
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                LoadingDialog.dismiss();
                // An unsuccessful HTTP status only closes the dialog, and the screen shows no
                // cards.
                if (response.isSuccessful()) {
                    try {
                        Gson gson = new Gson();
                        // Gson writes the body back to text so org.json can parse it. The text
                        // must be an object with a data array of objects, each holding image_name,
                        // image_url and thumb_url strings.
                        String jsonResponse = gson.toJson(response.body());

                        try {
                            JSONObject obj = new JSONObject(jsonResponse);
                            JSONArray wallpaperArray = obj.getJSONArray("data");
                            for (int i = 0; i< wallpaperArray.length(); i++){
                                JSONObject wallpaperObj = wallpaperArray.getJSONObject(i);

                                // A missing key makes getString throw JSONException and jumps to
                                // the catch. Cards read so far remain in wallpapers, but the
                                // adapter is never set, so for example a broken fifth card leaves
                                // four stored and nothing displayed.
                                String wallpaperName = wallpaperObj.getString("image_name");
                                String wallpaperImgUrl = wallpaperObj.getString("image_url");
                                String wallpaperThumbUrl = wallpaperObj.getString("thumb_url");

                                WallpaperItem wallpaperItem = new WallpaperItem();
                                wallpaperItem.setName(wallpaperName);
                                wallpaperItem.setImageUrl(wallpaperImgUrl);
                                wallpaperItem.setThumbUrl(wallpaperThumbUrl);

                                wallpapers.add(wallpaperItem);
                            }

                            // Created only once the array has been fully read, over the same
                            // static list.
                            frameAdapter = new FrameAdapter(PhotoFrameListActivity1.this, wallpapers, new FrameAdapter.FrameClickListener() {
                                @Override
                                public void onFrameClick(int position) {

                                    // The card opens only from onFinished; position indexes the
                                    // tapped card in wallpapers.
                                    AdManager.getInstance().loadInterstitialAd(PhotoFrameListActivity1.this, new AdManager.InterstitialCallback() {
                                        @Override
                                        public void onFinished() {
                                            SelectedWallpaper.imageUrl = wallpapers.get(position).getImageUrl();
                                            // An empty URL skips opening GalleryActivity.
                                            if(!SelectedWallpaper.imageUrl.equalsIgnoreCase("")){
                                                Intent i = new Intent(PhotoFrameListActivity1.this, GalleryActivity.class);
                                                startActivity(i);
                                            }
                                        }
                                    });
                                }
                            });

                            // Two columns here, unlike the single-column frame list.
                            layoutManager = new GridLayoutManager(PhotoFrameListActivity1.this, 2);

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
                // A failed request only closes the dialog; nothing is retried and no cards appear.
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sets the title and the shared TouchSettings values for greeting cards, finds the views, then
     * loads. recyclerView has to be bound before loadFrames because the callback sets its adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_frame_list);

        TextView titleView;
        titleView = findViewById(R.id.tital);
        titleView.setText("Greeting Card");

        TouchSettings.title = "Greeting Card";
        // These static fields are shared with the frame list screen, which writes its own values
        // in its onCreate.
        TouchSettings.type = "0";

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
     * After cancel, Retrofit reports the call through onFailure, which only closes the dialog, so
     * no list is built for a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        call.cancel();
        super.onDestroy();
    }
}
