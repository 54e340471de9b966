/*
 * Stand-in for Google Play services' LocationAvailability: whether a request can get fixes at all.
 */
package com.google.android.gms.location;

public class LocationAvailability {
    private final boolean mAvailable;

    LocationAvailability(boolean available) {
        mAvailable = available;
    }

    public boolean isLocationAvailable() {
        return mAvailable;
    }
}
