// Stand-in for Play services' UiSettings (com.google.android.gms.maps.UiSettings): which map controls show. The stand-in
// map draws none and keeps the settings it is given. Shrunk spellings: a = setMyLocationButtonEnabled,
// b = setZoomControlsEnabled, c = setCompassEnabled.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public void a(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void b(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void c(boolean enabled) {
        compassEnabled = enabled;
    }
}
