// Stand-in for Google Maps' CameraUpdate: a change of camera target and/or zoom, applied by
// GoogleMap.moveCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera change; a null part leaves that part of the camera as it is. */
public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
