/*
 * Stand-in for Google Maps (play-services-maps), which can't be had here: a plain view with a
 * camera and markers, whose taps turn into map points. It draws no map.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
