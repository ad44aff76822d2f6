// Stand-in for Google Play Services' OnSuccessListener: the callback of a Task that succeeded.
package com.google.android.gms.tasks;

/** Receives the result of a {@link Task} that succeeded. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
