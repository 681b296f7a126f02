/*
 * Keeps one Volley request queue for the whole process, created lazily on the first getInstance
 * call. Every request in these files is tagged and then added to this queue.
 */
package com.norterex.ringtoneapp.Util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppSingleton {
    private static AppSingleton instance;
    private final RequestQueue requestQueue;

    private AppSingleton(Context ctx) {
        // Using the application context stops the queue from holding on to whichever activity
        // happened to create it.
        requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * queues. Once the instance exists, the context passed in is ignored.
     */
    public static synchronized AppSingleton getInstance(Context ctx) {
        if (instance == null) {
            instance = new AppSingleton(ctx);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }
}
