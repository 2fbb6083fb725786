// Stand-in for Play services' GoogleMap (com.google.android.gms.maps.GoogleMap): a renderer, so a plain stand-in that
// draws nothing and keeps what it is given - markers, map type, camera position, UI settings. After a camera move
// that changes the position it calls the camera idle listener on the main looper; animateCamera moves at once.
// The twin maps.GoogleMap extends it and shares the state of the map it wraps.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final State state;

    GoogleMap() {
        state = new State();
    }

    /** A view of the same map under another spelling. */
    protected GoogleMap(GoogleMap map) {
        state = map.state;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(options, state.markers);
    }

    public void setMapType(int type) {
        state.mapType = type;
    }

    public UiSettings getUiSettings() {
        return state.uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return state.camera;
    }

    public void moveCamera(CameraUpdate update) {
        CameraPosition moved = update.applyTo(state.camera);
        boolean changed = !moved.target.equals(state.camera.target) || moved.zoom != state.camera.zoom;
        state.camera = moved;
        if (changed && state.idleListener != null && !state.idlePending) {
            state.idlePending = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    state.idlePending = false;
                    if (state.idleListener != null) {
                        state.idleListener.onCameraIdle();
                    }
                }
            });
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        state.myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        state.idleListener = listener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private static final class State {
        final List<Marker> markers = new ArrayList<Marker>();
        final UiSettings uiSettings = new UiSettings();
        CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2.0f);
        int mapType = MAP_TYPE_NORMAL;
        boolean myLocationEnabled;
        OnCameraIdleListener idleListener;
        boolean idlePending;
    }
}
