// Stand-in for Google Maps' CameraUpdateFactory: builds CameraUpdates; like the real one it fails
// until MapsInitializer has run.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Builds camera changes for {@link GoogleMap#moveCamera}. */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /** Moves the camera target to {@code latLng}, keeping the zoom. */
    public static CameraUpdate newLatLng(LatLng latLng) {
        checkInitialized();
        if (latLng == null) {
            throw new NullPointerException("latLng");
        }
        return new CameraUpdate(latLng, null);
    }

    /** Sets the zoom level, keeping the target. */
    public static CameraUpdate zoomTo(float zoom) {
        checkInitialized();
        return new CameraUpdate(null, zoom);
    }

    private static void checkInitialized() {
        if (!MapsInitializer.isInitialized()) {
            throw new IllegalStateException("CameraUpdateFactory is not initialized");
        }
    }
}
