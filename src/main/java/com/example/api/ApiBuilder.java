package com.example.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the frame server. Its address is the system property
 * "frame.server.url", by default the server on this machine.
 */
public class ApiBuilder {
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    public static Retrofit getClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("frame.server.url", DEFAULT_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                // The screens' callbacks touch views, so they run on the main thread.
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
