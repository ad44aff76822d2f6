// Stand-in for Google Maps' MapsInitializer: records that the maps classes were initialised, which
// CameraUpdateFactory requires (as the real one does). A SupportMapFragment initialises them too.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

/** Makes CameraUpdateFactory usable. */
public final class MapsInitializer {

    private static volatile boolean initialized;

    private MapsInitializer() {
    }

    /** Marks the maps classes as initialised and returns {@link ConnectionResult#SUCCESS}. */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
        initialized = true;
        // Always SUCCESS here; the real call can report errors.
        return ConnectionResult.SUCCESS;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
