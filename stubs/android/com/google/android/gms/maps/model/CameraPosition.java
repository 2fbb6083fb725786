// Stand-in for Play services' CameraPosition (com.google.android.gms.maps.model.CameraPosition): where the map's
// camera points and its zoom.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
