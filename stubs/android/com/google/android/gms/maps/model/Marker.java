// Stand-in for Play services' Marker (com.google.android.gms.maps.model.Marker): a marker a GoogleMap keeps.
package com.google.android.gms.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> markers;
    private final LatLng position;
    private final String title;
    private boolean draggable;

    /** Adds the marker to markers, the list of the map that shows it. */
    public Marker(MarkerOptions options, List<Marker> markers) {
        this.markers = markers;
        this.position = options.position;
        this.title = options.title;
        this.draggable = options.draggable;
        markers.add(this);
    }

    public void remove() {
        markers.remove(this);
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public String toString() {
        return "Marker " + title + " at " + position + (draggable ? " (draggable)" : "");
    }
}
