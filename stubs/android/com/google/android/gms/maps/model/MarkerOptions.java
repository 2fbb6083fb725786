// Stand-in for Play services' MarkerOptions (com.google.android.gms.maps.model.MarkerOptions): what a new Marker looks
// like.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
