/*
 * Keeps one Volley RequestQueue for the app. getInstance builds it on the first call and returns
 * that same instance afterwards, ignoring the context passed on any later call.
 */
package com.selreto.player.common;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, built on the application context.
 */
public class MySingleton {
    private static MySingleton instance;
    private final RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        // The application context outlives any screen, so the shared queue holds no activity.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new MySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
