// Stand-in for Google Maps' Marker: keeps a position and a tag, draws nothing.
package com.google.android.gms.maps.model;

/** A map marker: its position and an arbitrary tag object. */
public class Marker {

    private LatLng position;
    private Object tag;

    /**
     * Public here, unlike the SDK's Marker.
     */
    public Marker(LatLng position) {
        setPosition(position);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new NullPointerException("position");
        }
        this.position = position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
