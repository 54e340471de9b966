/*
 * Runs LocationService.getLocation against two places stored in the default shared preferences and
 * checks which one it emits. It emits the Latitude/Longitude pair by default and the latr/lonr
 * pair once applicationUpdates is false. Coordinates are stored as the raw long bits of a double,
 * so they round-trip exactly and are compared with zero tolerance.
 */
package Services;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import ixviza.com.weatherwidget.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.observers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Before
    public void storeBothPlaces() {
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putLong("Latitude", Double.doubleToLongBits(52.09)).putLong("Longitude", Double.doubleToLongBits(5.12))
                .putLong("latr", Double.doubleToLongBits(48.85)).putLong("lonr", Double.doubleToLongBits(2.35)).commit();
        // Creating WeatherActivity sets its static mecontext, through which the service reads
        // preferences, so this has to happen before any getLocation call.
        Robolectric.buildActivity(WeatherActivity.class).setup();
    }

    private Location location() {
        TestSubscriber<Location> subscriber = new TestSubscriber<>();
        // The observable must emit exactly one location and then complete; a second value or a
        // missing completion fails here.
        new LocationService(application.getSystemService(LocationManager.class)).getLocation().subscribe(subscriber);
        subscriber.assertValueCount(1);
        subscriber.assertCompleted();
        return subscriber.getOnNextEvents().get(0);
    }

    @Test
    public void emitsTheDeviceLocationUnlessUpdatesWereTurnedOff() {
        // No applicationUpdates key is stored in this test, so the default path yields the
        // Latitude/Longitude pair.
        Location location = location();
        assertEquals(52.09, location.getLatitude(), 0);
        assertEquals(5.12, location.getLongitude(), 0);
    }

    @Test
    public void withUpdatesOffEmitsTheOtherStoredPlace() {
        PreferenceManager.getDefaultSharedPreferences(application).edit().putBoolean("applicationUpdates", false).commit();
        Location location = location();
        assertEquals(48.85, location.getLatitude(), 0);
        assertEquals(2.35, location.getLongitude(), 0);
    }
}
