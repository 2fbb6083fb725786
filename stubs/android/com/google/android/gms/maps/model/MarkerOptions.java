// Stand-in for Play services' MarkerOptions (com.google.android.gms.maps.model.MarkerOptions): what a new Marker looks
// like. Shrunk spellings: A = position, B = title, m = draggable.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;
    boolean draggable;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions A(LatLng position) {
        return position(position);
    }

    public MarkerOptions B(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions m(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
