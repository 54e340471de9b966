/*
 * Stand-in for Google Play services' LocationCallback: receives the fixes of a request and whether
 * fixes can come at all.
 */
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }

    public void onLocationAvailability(LocationAvailability locationAvailability) {
    }
}
