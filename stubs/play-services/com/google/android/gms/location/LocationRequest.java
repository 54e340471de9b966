/*
 * Stand-in for Google Play services' LocationRequest: the settings the app makes, read by the
 * FusedLocationProviderClient stand-in.
 */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    long mFastestInterval;
    int mNumUpdates = Integer.MAX_VALUE;
    int mPriority;

    /** The stand-in delivers fixes as often as the fastest interval lets it. */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        mFastestInterval = millis;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }
}
