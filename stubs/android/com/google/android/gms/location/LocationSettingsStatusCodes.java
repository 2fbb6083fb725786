// Stand-in for Play services' LocationSettingsStatusCodes (com.google.android.gms.location.LocationSettingsStatusCodes).
package com.google.android.gms.location;

/**
 * Holds only these three codes, unlike the Play services class, which also inherits the codes of
 * CommonStatusCodes.
 */
public final class LocationSettingsStatusCodes {
    public static final int SUCCESS = 0;
    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;
}
