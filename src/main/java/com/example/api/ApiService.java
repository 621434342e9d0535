package com.example.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The frame server's two lists, each answered as {"data":[{"image_name":..,"image_url":..,"thumb_url":..}]}.
 */
public interface ApiService {
    @GET("photo_frames")
    Call<JsonObject> getPhotoFrames(@Query("api_key") String apiKey);

    @GET("greeting_cards")
    Call<JsonObject> getGreetingCards(@Query("api_key") String apiKey);
}
