// Stand-in for Google Play Services' GoogleApiAvailability: the stand-in services are always
// present, so availability is SUCCESS and "making them available" is a finished task.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

/** Reports whether the (stand-in) Play Services are usable on this device: they always are. */
public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    /** The stand-ins ship with the app, so they are available whenever there is a context. */
    public int isGooglePlayServicesAvailable(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        // Always SUCCESS here; the real class checks the installed services.
        return ConnectionResult.SUCCESS;
    }

    /** Nothing to install or update: a task already finished. */
    public Task<Void> makeGooglePlayServicesAvailable(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity");
        }
        return new Task<Void>(null);
    }
}
