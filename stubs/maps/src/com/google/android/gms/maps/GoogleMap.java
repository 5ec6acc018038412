/*
 * Stand-in for Google Maps (play-services-maps), which can't be had here: a plain view with a
 * camera and markers, whose taps turn into map points. It draws no map.
 */
package com.google.android.gms.maps;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    LatLng target = new LatLng(0, 0);
    float zoom = 2;
    final List<MarkerOptions> markers = new ArrayList<>();
    private OnMapClickListener listener;

    GoogleMap(View view) {
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onMapClick(pointAt(v, event.getX(), event.getY()));
            }
            return true;
        });
    }

    /** The point under a pixel of the view: the camera's target is the centre, 256 * 2^zoom pixels round the world. */
    LatLng pointAt(View view, float x, float y) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, zoom));
        return new LatLng(target.latitude - (y - view.getHeight() / 2f) * degreesPerPixel,
                target.longitude + (x - view.getWidth() / 2f) * degreesPerPixel);
    }

    public void animateCamera(CameraUpdate update) {
        target = update.target;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    public void clear() {
        markers.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.listener = listener;
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
