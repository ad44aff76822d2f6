// Stand-in for Google Maps' OnMapReadyCallback: receives the map of a SupportMapFragment.
package com.google.android.gms.maps;

/** Called once a {@link GoogleMap} is ready to use. */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
