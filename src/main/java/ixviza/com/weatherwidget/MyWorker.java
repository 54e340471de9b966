package ixviza.com.weatherwidget;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.List;
import java.util.Locale;

/**
 * Worker run with tag "PLOP". When the "applicationUpdates" preference is on, it asks for a
 * high-accuracy location fix, saves the coordinates, and posts or clears notification 1871
 * depending on "notify1". It then enqueues DownloaderJsonIcon again under the unique name "PLOP".
 */
public class MyWorker extends Worker {
    private static final String TAG = MyWorker.class.getSimpleName();

    private Context mContext;
    private static final int MY_PERMISSION_LOCATION = 1;
    private FusedLocationProviderClient mFusedLocationClient;
    private Location mLocation;
    private LocationCallback mLocationCallback;
    private static final String DEFAULT_START_TIME = "08:00";
    private static final String DEFAULT_END_TIME = "19:00";

    /**
     * The desired interval for location updates. Inexact. Updates may be more or less frequent.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;

    /**
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;

    }

    @NonNull
    @Override
    public Result doWork() {
        // Built once, before any branch, so the location callback can capture it and every path
        // enqueues the same request.
        OneTimeWorkRequest impWork = new OneTimeWorkRequest.Builder(DownloaderJsonIcon.class)
                .addTag("PLOP").build();
        /**

         To start location updates using the Fused Location Provider, you need to:

         Specify location request parameters, which come with default values that you can modify if desired.
         Implement LocationCallback to capture and process location requests. Through this callback you can manage response to location updates, including how often locations are received and permissions.

         requestLocationUpdates() parameters.

         An instance of LocationRequest, to pass parameters about request frequency, accuracy desired, and other parameters. Default values are set in the LocationRequest class.
         An implementation of LocationCallback.
         An optional Looper, to use for callbacks (this is useful if you are receiving location updates from a background thread). The default is to use the application's main looper.
         */

        if (android.preference.PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("applicationUpdates", false)) {
            Log.d(TAG, "onStartJob: STARTING JOB..");
            // This local shadows the field of the same name, and the callback below uses this
            // local.
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
            LocationRequest locationRequest = new LocationRequest();
            // 5000 ms between fixes, never faster than 2000 ms, and at most 2 fixes before the
            // request ends by itself.
            locationRequest.setInterval(5000);
            locationRequest.setFastestInterval(2000);
            locationRequest.setNumUpdates(2);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            // Without fine-location permission this returns success and enqueues nothing, so this
            // path schedules no follow-up DownloaderJsonIcon run.
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.d("no location permission", "is firing");
                return Result.success();
            }
            // This call is asynchronous. doWork reaches the final return before any callback
            // fires, so success only means the request was made. Callbacks are delivered on the
            // main looper.
            mFusedLocationClient.requestLocationUpdates(locationRequest,
                            new LocationCallback() {
                                @Override
                                public void onLocationResult(LocationResult locationResult) {
                                    // A null result still schedules DownloaderJsonIcon. KEEP leaves an
                                    // already pending "PLOP" request in place. Updates are not
                                    // removed here, so the second allowed fix can still arrive.
                                    if (locationResult == null) {
                                        Log.d ("locationresult is null", "is not good");
                                        WorkManager.getInstance(mContext).enqueueUniqueWork("PLOP", ExistingWorkPolicy.KEEP, impWork);
                                        return;
                                    }
                                    // Removing updates on the first non-null result means at most
                                    // one result is processed, even though two were allowed.
                                    mFusedLocationClient.removeLocationUpdates(this);
                                    Location location = locationResult.getLastLocation();
                                    // The first location of the batch wins. location stays null
                                    // only when the batch is empty, since getLastLocation has
                                    // nothing to return then.
                                    if (locationResult.getLocations().size() > 0) {
                                        location = locationResult.getLocations().get(0);
                                    }
                                    if (location != null) {
                                        SharedPreferences widgetData = android.preference.PreferenceManager.getDefaultSharedPreferences(mContext);
                                        SharedPreferences.Editor editor = widgetData.edit();
                                        // SharedPreferences has no double setter, so the raw IEEE
                                        // bits are stored. Readers must use
                                        // Double.longBitsToDouble. commit() writes synchronously,
                                        // so the values are saved before anything below runs.
                                        editor.putLong("Latitude", Double.doubleToLongBits(location.getLatitude()));
                                        editor.putLong("Longitude", Double.doubleToLongBits(location.getLongitude()));
                                        editor.commit();
                                        Log.d(TAG, "Location : " + location);
                                        boolean isOn = widgetData.getBoolean("notify1", false);
                                        if (isOn) {
                                            // Channels exist only from API 26. The channel id is
                                            // the app_name string, and the builder below must use
                                            // that same id or the notification is not shown.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                                // Create the NotificationChannel
                                                CharSequence name = mContext.getString(R.string.app_name) ;
                                                String description = mContext.getString(R.string.app_name);
                                                String CHANNEL_ID = mContext.getString(R.string.app_name);
                                                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                                                channel.setDescription(description);
                                                // Register the channel with the system. You can't change the importance
                                                // or other notification behaviors after this.
                                                NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
                                                notificationManager.createNotificationChannel(channel);
                                            }
                                            // The address is looked up twice, once for each text
                                            // field. An empty lookup leaves the text as "You are
                                            // near " with nothing after it.
                                            NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mContext.getString(R.string.app_name))
                                                    .setSmallIcon(mContext.getApplicationInfo().icon)
                                                    .setContentTitle("Location Update")
                                                    .setContentText("You are near " + getCompleteAddressString(location.getLatitude(), location.getLongitude()))
                                                    .setPriority(NotificationCompat.PRIORITY_LOW)
                                                    .setStyle(new NotificationCompat.BigTextStyle()
                                                            .bigText("You are near " + getCompleteAddressString(location.getLatitude(), location.getLongitude())));
                                            // The same id is cancelled when notifications or
                                            // updates are off, so each post replaces the previous
                                            // one and a single cancel removes it.
                                            int notificationId = 1871;
                                            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
                                            notificationManager.notify(notificationId, builder.build());
                                            // After a stored fix, REPLACE drops any pending "PLOP"
                                            // request and queues impWork fresh. The failure paths
                                            // use KEEP instead.
                                            WorkManager.getInstance(mContext).enqueueUniqueWork("PLOP", ExistingWorkPolicy.REPLACE, impWork);

                                        } else {
                                            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager.cancel(1871);
                                            WorkManager.getInstance(mContext).enqueueUniqueWork("PLOP", ExistingWorkPolicy.REPLACE, impWork);

                                        }
                                    } else {
                                        // No location in the batch: DownloaderJsonIcon is still queued, but
                                        // with KEEP so a pending run is not displaced.
                                        Log.d("Location", "fukking null");
                                        WorkManager.getInstance(mContext).enqueueUniqueWork("PLOP", ExistingWorkPolicy.KEEP, impWork);

                                    }
                                }

                                // Location off or no fix to be had: stop asking, and queue
                                // DownloaderJsonIcon with KEEP as for a null result.
                                @Override
                                public void onLocationAvailability(LocationAvailability locationAvailability) {
                                    if (!locationAvailability.isLocationAvailable()) {
                                        mFusedLocationClient.removeLocationUpdates(this);
                                        WorkManager.getInstance(mContext).enqueueUniqueWork("PLOP", ExistingWorkPolicy.KEEP, impWork);
                                    }
                                }
                            }
                            , Looper.getMainLooper()
                    );
        } else {
            // Updates off: clear any earlier location notification and keep the DownloaderJsonIcon chain
            // going without replacing a pending run.
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1871);
            WorkManager.getInstance(mContext).enqueueUniqueWork("PLOP", ExistingWorkPolicy.KEEP, impWork);

        }
        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
    /**
     * Same flow as doWork, with these differences: it uses the given context, builds a new DownloaderJsonIcon
     * request for each enqueue, and uses the system location icon. It also enqueues nothing when
     * the result or the location is null, or when location is unavailable.
     */
    private void getCurrentLocation(Context context) {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        locationRequest.setNumUpdates(2);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d("no location permission", "is firing");
            return;
        }
        mFusedLocationClient.requestLocationUpdates(locationRequest,
                new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        if (locationResult == null) {
                            Log.d ("locationresult is null", "is not good");
                            return;
                        }
                        mFusedLocationClient.removeLocationUpdates(this);
                        Location location = locationResult.getLastLocation();
                        if (locationResult.getLocations().size() > 0) {
                            location = locationResult.getLocations().get(0);
                        }
                        if (location != null) {
                            SharedPreferences widgetData = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = widgetData.edit();
                            editor.putLong("Latitude", Double.doubleToLongBits(location.getLatitude()));
                            editor.putLong("Longitude", Double.doubleToLongBits(location.getLongitude()));
                            editor.commit();
                            Log.d(TAG, "Location : " + location);
                            boolean isOn = widgetData.getBoolean("notify1", false);
                            if (isOn) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    // Create the NotificationChannel
                                    CharSequence name = context.getString(R.string.app_name) ;
                                    String description = context.getString(R.string.app_name);
                                    String CHANNEL_ID = context.getString(R.string.app_name);
                                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                                    channel.setDescription(description);
                                    // Register the channel with the system. You can't change the importance
                                    // or other notification behaviors after this.
                                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                                    notificationManager.createNotificationChannel(channel);
                                }
                                String CHANNEL_ID = context.getString(R.string.app_name);
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                                        .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                                        .setContentTitle("Location Update")
                                        .setContentText("You are near " + getCompleteAddressString(location.getLatitude(), location.getLongitude()))
                                        .setPriority(NotificationCompat.PRIORITY_LOW)
                                        .setStyle(new NotificationCompat.BigTextStyle()
                                                .bigText("You are near " + getCompleteAddressString(location.getLatitude(), location.getLongitude())));
                                int notificationId = 1871;
                                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                                notificationManager.notify(notificationId, builder.build());

                                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloaderJsonIcon.class)
                                        .addTag("PLOP").build();
                                WorkManager.getInstance(context).enqueueUniqueWork("PLOP", ExistingWorkPolicy.REPLACE, workRequest);


                            } else {
                                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                notificationManager.cancel(1871);
                                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloaderJsonIcon.class)
                                        .addTag("PLOP").build();
                                WorkManager.getInstance(context).enqueueUniqueWork("PLOP", ExistingWorkPolicy.REPLACE, workRequest);


                            }
                        } else {
                            Log.d("Location", "fukking null");

                        }
                    }

                    @Override
                    public void onLocationAvailability(LocationAvailability locationAvailability) {
                        if (!locationAvailability.isLocationAvailable()) {
                            mFusedLocationClient.removeLocationUpdates(this);
                        }
                    }
                }
                , Looper.getMainLooper()
        );
    }

    /**
     * Reverse-geocodes at most one address in the default locale and returns that address's
     * toString(). It returns "" when there is no match or when the lookup throws.
     */
    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address returnedAddress = addresses.get(0);
                strAdd = returnedAddress.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strAdd;
    }

}
