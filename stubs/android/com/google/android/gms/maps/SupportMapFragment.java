// Stand-in for Play services' SupportMapFragment (com.google.android.gms.maps.SupportMapFragment): a fragment that
// holds a GoogleMap (a renderer: plain stand-in, it draws nothing) and hands it to each OnMapReadyCallback on the
// main looper. d = getMapAsync.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    public void d(OnMapReadyCallback callback) {
        getMapAsync(callback);
    }
}
