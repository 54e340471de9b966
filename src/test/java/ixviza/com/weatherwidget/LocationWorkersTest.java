/*
 * Checks the two location workers under a synchronous test WorkManager, feeding them simulated GPS
 * fixes. LocationWorkManager stores the first fix and sets the two Nieuwelocatie flags. While
 * applicationUpdates is on, MyWorker stores the fix, posts or cancels notification 1871 by
 * notify1, and replaces the waiting weather run held under the unique name PLOP. Without the
 * fine-location permission no coordinates are stored. The helpers queue a delayed PLOP run, post
 * an earlier notification, decode stored coordinates and list the PLOP runs that were not
 * cancelled.
 */
package ixviza.com.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationWorkersTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
    private final NotificationManager notifications = application.getSystemService(NotificationManager.class);
    private WorkManager workManager;

    @Before
    public void startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(application);
        workManager = WorkManager.getInstance(application);
    }

    private WorkInfo run(Class<? extends ListenableWorker> worker) throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        // Waiting on the enqueue result records the request; the state read afterwards is the one
        // left by the synchronous run.
        workManager.enqueue(request).getResult().get();
        return workManager.getWorkInfoById(request.getId()).get();
    }

    /** A fix from the device's GPS, delivered as the platform would, then two seconds pass. */
    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(application.getSystemService(LocationManager.class)).simulateLocation(location);
        // Idling two seconds of main-looper time delivers the fix to listeners and runs anything
        // posted with a delay up to then.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    private double stored(String key) {
        // Reverses the doubleToLongBits encoding; an absent key gives 0 bits, which decode to 0.0.
        return Double.longBitsToDouble(preferences.getLong(key, 0));
    }

    /** A weather run already waiting under PLOP, held back by its delay. */
    private UUID pendingWeatherRun() throws Exception {
        // The one-hour delay keeps the run ENQUEUED, so a test can see whether a worker replaces
        // it.
        OneTimeWorkRequest waiting = new OneTimeWorkRequest.Builder(DownloaderJsonIcon.class)
                .setInitialDelay(1, TimeUnit.HOURS).build();
        // KEEP leaves an existing PLOP run untouched; none exists yet here, so this one is added.
        workManager.enqueueUniqueWork("PLOP", ExistingWorkPolicy.KEEP, waiting).getResult().get();
        return waiting.getId();
    }

    /** The PLOP work that was not cancelled, once any run of it has ended. */
    private List<WorkInfo> plop() throws Exception {
        List<WorkInfo> live = new ArrayList<>();
        for (WorkInfo info : workManager.getWorkInfosForUniqueWork("PLOP").get()) {
            // Waits up to 100 rounds of 100 ms for a running entry to end, then drops cancelled
            // ones.
            for (int wait = 0; info.getState() == WorkInfo.State.RUNNING && wait < 100; wait++) {
                Thread.sleep(100);
                info = workManager.getWorkInfoById(info.getId()).get();
            }
            if (info.getState() != WorkInfo.State.CANCELLED) {
                live.add(info);
            }
        }
        return live;
    }

    /** The device's geocoding service: names each place by its coordinates. */
    @Implements(Geocoder.class)
    public static class CoordinateGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // One address whose first line is the coordinates joined by a space, so the test can
            // rebuild the expected text from the same call.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, latitude + " " + longitude);
            return Collections.singletonList(address);
        }
    }

    private void postLocationNotification() {
        // Posts under id 1871 beforehand, so a test can see MyWorker remove it.
        notifications.notify(1871, new Notification.Builder(application, "old").setSmallIcon(android.R.drawable.ic_menu_mylocation).build());
    }

    @Test
    public void locationWorkManagerStoresTheFirstFix() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(WorkInfo.State.SUCCEEDED, run(LocationWorkManager.class).getState());
        fix(52.09, 5.12);
        fix(48.85, 2.35);
        assertEquals(52.09, stored("Latitude"), 0);
        assertEquals(5.12, stored("Longitude"), 0);
        // The second fix changed nothing: the stored values are still those of the first fix. Both
        // flags were set to true along with them.
        assertTrue(preferences.getBoolean("Nieuwelocatieclock", false));
        assertTrue(preferences.getBoolean("Nieuwelocatieweath", false));
    }

    @Test
    public void locationWorkManagerWithoutPermissionStoresNothingAndSucceeds() throws Exception {
        assertEquals(WorkInfo.State.SUCCEEDED, run(LocationWorkManager.class).getState());
        fix(52.09, 5.12);
        // Without the permission nothing is written, yet the run reports success.
        assertFalse(preferences.contains("Latitude"));
        assertFalse(preferences.contains("Nieuwelocatieclock"));
    }

    @Test
    @Config(shadows = CoordinateGeocoder.class)
    public void myWorkerStoresTheFixNotifiesTheAddressAndReplacesTheWeatherRun() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        preferences.edit().putBoolean("applicationUpdates", true).putBoolean("notify1", true).commit();
        // Queued before MyWorker runs, so the test can tell whether MyWorker replaces it.
        UUID waiting = pendingWeatherRun();

        run(MyWorker.class);
        fix(52.09, 5.12);

        assertEquals(52.09, stored("Latitude"), 0);
        assertEquals(5.12, stored("Longitude"), 0);
        Notification notification = shadowOf(notifications).getNotification(1871);
        String appName = application.getString(R.string.app_name);
        // The channel is named by the app_name string, and that channel must have been created.
        assertEquals(appName, notification.getChannelId());
        assertNotNull(notifications.getNotificationChannel(appName));
        assertEquals("Location Update", notification.extras.getString(Notification.EXTRA_TITLE));
        Address address = new Geocoder(application).getFromLocation(52.09, 5.12, 1).get(0);
        assertEquals("You are near " + address, notification.extras.getString(Notification.EXTRA_TEXT));
        List<WorkInfo> plop = plop();
        assertEquals(1, plop.size());
        // One live PLOP run remains, but not the one queued earlier, and it is a
        // DownloaderJsonIcon request.
        assertNotEquals(waiting, plop.get(0).getId());
        assertTrue(plop.get(0).getTags().contains(DownloaderJsonIcon.class.getName()));
    }

    @Test
    public void myWorkerWithNotificationOffCancelsIt() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        preferences.edit().putBoolean("applicationUpdates", true).commit();
        postLocationNotification();
        run(MyWorker.class);
        fix(52.09, 5.12);
        // notify1 unset counts as off: the earlier notification is removed while the fix is still
        // stored and a weather run queued.
        assertNull(shadowOf(notifications).getNotification(1871));
        assertEquals(52.09, stored("Latitude"), 0);
        assertEquals(1, plop().size());
    }

    @Test
    public void myWorkerWithUpdatesOffCancelsTheNotificationAndKeepsThePendingWeatherRun() throws Exception {
        postLocationNotification();
        UUID waiting = pendingWeatherRun();
        // With applicationUpdates unset, MyWorker succeeds without a fix, cancels the notification
        // and keeps the delayed run it found.
        assertEquals(WorkInfo.State.SUCCEEDED, run(MyWorker.class).getState());
        assertNull(shadowOf(notifications).getNotification(1871));
        List<WorkInfo> plop = plop();
        assertEquals(1, plop.size());
        assertEquals(waiting, plop.get(0).getId());
    }

    @Test
    public void myWorkerWithLocationOffStopsAskingAndKeepsTheWeatherRunGoing() throws Exception {
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        preferences.edit().putBoolean("applicationUpdates", true).commit();
        ShadowLocationManager locationManager = shadowOf(application.getSystemService(LocationManager.class));
        // With location services off, no update listener may stay registered, yet one PLOP run is
        // still queued.
        locationManager.setLocationEnabled(false);
        run(MyWorker.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
        assertEquals(1, plop().size());
    }

    @Test
    public void myWorkerWithoutPermissionEnqueuesNothing() throws Exception {
        preferences.edit().putBoolean("applicationUpdates", true).commit();
        run(MyWorker.class);
        fix(52.09, 5.12);
        // Without the permission no PLOP run is queued and no coordinates are stored.
        assertTrue(plop().isEmpty());
        assertFalse(preferences.contains("Latitude"));
    }
}
