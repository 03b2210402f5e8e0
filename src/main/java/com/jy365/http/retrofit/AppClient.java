package com.jy365.http.retrofit;

import com.jy365.application.MyApplication;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the platform host; ResponseInfoApi's paths are relative to it.
 */
public class AppClient {
    private static Retrofit retrofit;

    /**
     * Synchronized so two threads never build two instances, and every caller shares the one
     * Retrofit.
     */
    public static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://www.training.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    // callbacks on the main thread, as Retrofit does on Android
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // mainHandler must already exist when the first callback is delivered.
                            MyApplication.mainHandler.post(command);
                        }
                    })
                    .build();
        }
        return retrofit;
    }
}
