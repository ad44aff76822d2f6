// Stand-in for Google Maps' GoogleMap: keeps the camera (target and zoom), the maximum zoom
// preference, the padding, the UI settings, the markers and the marker-click listener; draws
// nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** A map's state: camera, zoom limits, padding, settings, markers and marker-click listener. */
public class GoogleMap {

    /** Handles taps on markers; true consumes the tap. */
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    private final UiSettings uiSettings = new UiSettings();
    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private float maxZoomPreference = MAX_ZOOM;
    private final int[] padding = new int[4];
    private OnMarkerClickListener onMarkerClickListener;
    private final List<Marker> markers = new ArrayList<>();

    /**
     * Public here; apps get the real map only through getMapAsync.
     */
    public GoogleMap() {
    }

    /** Applies the update at once: a new target and/or zoom (the zoom kept within the limits). */
    public void moveCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("update");
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = clampZoom(update.zoom);
        }
    }

    /** Limits the zoom to {@code maxZoom} (within the map's own range); the current zoom follows. */
    public void setMaxZoomPreference(float maxZoom) {
        maxZoomPreference = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoom));
        zoom = clampZoom(zoom);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    /** Adds a marker at the options' position and gives it. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition());
        markers.add(marker);
        return marker;
    }

    /** The markers added, in order (a copy). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Not in the real API, which reports the camera through getCameraPosition.
     */
    public LatLng getTarget() {
        return target;
    }

    public float getZoom() {
        return zoom;
    }

    public float getMaxZoomPreference() {
        return maxZoomPreference;
    }

    /** The padding as {left, top, right, bottom} (a copy). */
    public int[] getPadding() {
        return padding.clone();
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    private float clampZoom(float z) {
        return Math.max(MIN_ZOOM, Math.min(maxZoomPreference, z));
    }
}
