package com.quarizo.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client on the base URL from the api.base.url setting, localhost by default.
 */
public class ApiClient {

    private static final String BASE_URL = "http://localhost:8080/api/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", BASE_URL))
                // Callbacks run on the main thread, as Retrofit does by itself only where it
                // detects the Dalvik VM.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
