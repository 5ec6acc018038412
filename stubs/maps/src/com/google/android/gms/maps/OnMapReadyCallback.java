/*
 * Stand-in for Google Maps (play-services-maps), which can't be had here: a plain view with a
 * camera and markers, whose taps turn into map points. It draws no map.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
