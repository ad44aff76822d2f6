// Stand-in for Google Maps' MarkerOptions: the position of a marker to add with
// GoogleMap.addMarker.
package com.google.android.gms.maps.model;

/** What a new marker is made of: its position. */
public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
