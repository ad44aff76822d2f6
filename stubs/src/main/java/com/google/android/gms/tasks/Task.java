// Stand-in for Google Play Services' Task: an already finished operation whose result is handed
// to each success listener on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A finished operation; every listener gets the result, posted to the main thread. */
public class Task<T> {

    private final T result;

    /** A task that finished successfully with {@code result} (may be null, e.g. Task&lt;Void&gt;). */
    public Task(T result) {
        // Always succeeded here; real tasks may fail or be pending.
        this.result = result;
    }

    /** Posts {@code listener.onSuccess(result)} to the main thread and returns this task. */
    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (listener == null) {
            throw new NullPointerException("listener");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
