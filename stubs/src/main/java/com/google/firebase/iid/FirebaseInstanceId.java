// Stand-in for Firebase Instance ID: the token is a random UUID made on the first request and kept
// in the app's SharedPreferences file "com.google.firebase.iid.FirebaseInstanceId", so it stays
// the same for the whole install. No server is contacted.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/** Hands out this install's token. */
public final class FirebaseInstanceId {

    static final String PREFS_NAME = FirebaseInstanceId.class.getName();
    static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A finished task with the install's token; its listeners run on the main thread. */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<InstanceIdResult>(new InstanceIdResult(token()));
    }

    private synchronized String token() {
        SharedPreferences prefs = currentApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            // A local random UUID; real tokens come from Firebase servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * The running application, found through the framework (the real class gets it from the
     * app's Firebase setup). Looked up on each request, never kept.
     */
    private static Context currentApplication() {
        Context app = null;
        try {
            app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // handled below
        }
        if (app == null) {
            throw new IllegalStateException("No running application: FirebaseInstanceId is not available.");
        }
        return app;
    }
}
