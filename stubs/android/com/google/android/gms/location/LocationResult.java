// Stand-in for Play services' LocationResult (com.google.android.gms.location.LocationResult): the locations one
// update delivers. An update sent to a PendingIntent carries them as an Intent extra.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationResult {
    static final String EXTRA_LOCATION_RESULT = "com.google.android.gms.location.EXTRA_LOCATION_RESULT";

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<Location>(locations));
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations);
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_LOCATION_RESULT);
    }

    public static LocationResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        return new LocationResult(intent.<Location>getParcelableArrayListExtra(EXTRA_LOCATION_RESULT));
    }

    /**
     * Writes the locations as a Location list extra; the real LocationResult is Parcelable, and
     * this class is not.
     */
    void putInto(Intent intent) {
        intent.putParcelableArrayListExtra(EXTRA_LOCATION_RESULT, new ArrayList<Location>(locations));
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    public List<Location> getLocations() {
        return locations;
    }
}
