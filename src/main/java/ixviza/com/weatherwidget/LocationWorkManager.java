/*
 * WorkManager task that, when "applicationUpdates" is on (a missing key counts as on) and fine
 * location is granted, asks the fused location provider for a high-accuracy fix. The fix arrives
 * later on the main looper, after doWork has already returned success, so the result does not show
 * whether a location was obtained. Coordinates go into default SharedPreferences as raw double
 * bits, and two flags mark that a new location is available.
 */
package ixviza.com.weatherwidget;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

public class LocationWorkManager extends Worker {

    public LocationWorkManager(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Result doWork() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean applicationUpdates = preferences.getBoolean("applicationUpdates", true);
        if (applicationUpdates) {

            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        // Asks for at most two updates, 2 s apart at most and 1 s at the fastest.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(2000L)
                .setFastestInterval(1000L).setNumUpdates(2)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {

                        if (locationResult == null)
                            return;
                        // Removing the callback on the first non-null result stops further
                        // updates, so at most one fix is stored.
                        mFusedLocationClient.removeLocationUpdates(this);


                        // The first location in the batch wins; the last location is used only
                        // when the list is empty.
                        Location mLocation = locationResult.getLastLocation();
                        if (locationResult.getLocations().size() > 0) {
                            mLocation = locationResult.getLocations().get(0);
                        }

                        if (mLocation != null) {

                            SharedPreferences sharedPref1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // Readers must decode with Double.longBitsToDouble; for example,
                            // latitude 1.0 is stored as 0x3FF0000000000000. commit() writes these
                            // values synchronously.
                            SharedPreferences.Editor editor1 = sharedPref1.edit();editor1.putLong("Latitude", Double.doubleToLongBits(mLocation.getLatitude()));
                            editor1.putLong("Longitude", Double.doubleToLongBits(mLocation.getLongitude()));editor1.putBoolean("Nieuwelocatieclock", true);editor1.putBoolean("Nieuwelocatieweath", true);editor1.commit();
                        } else {
                            Log.e("Location", "fukking null");
                        }


                    }
                }, Looper.getMainLooper());
        }}
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
