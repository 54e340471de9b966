/*
 * Runs the DownloaderJsonIcon worker through a test WorkManager with WeatherServer started, and
 * checks the text it stores under jsondata. The stored text is the response to the lowercase city
 * query, or to the stored coordinates when applicationUpdates is on, with Amsterdam used for a
 * blank name. When no server runs, the stored text is an empty string.
 */
package ixviza.com.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class DownloaderJsonIconTest {
    /**
     * Query prefix for the expected responses; each test appends either a q= city or a lat/lon
     * pair.
     */
    private static final String WEATHER = "https://api.openweathermap.org/data/2.5/weather?mode=json&APPID=YOUR_OPENWEATHERMAP_API_KEY&";
    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);
    private HttpsServer server;

    @Before
    public void startWorkManager() {
        // Installs the synchronous test WorkManager before each test, so getInstance returns it
        // instead of the real scheduler.
        WorkManagerTestInitHelper.initializeTestWorkManager(application);
    }

    @After
    public void stopServer() {
        if (server != null) {
            // Delay 0 stops the server at once; tests that start none leave the field null.
            server.stop(0);
        }
    }

    /** Runs the weather worker through WorkManager to its end and returns the stored jsondata. */
    private String jsondata() throws Exception {
        WorkManager workManager = WorkManager.getInstance(application);
        OneTimeWorkRequest request = OneTimeWorkRequest.from(DownloaderJsonIcon.class);
        // Waiting on the enqueue result ensures the request is recorded before its state is read.
        workManager.enqueue(request).getResult().get();
        WorkInfo info = workManager.getWorkInfoById(request.getId()).get();
        // Polls every 100 ms for at most 300 rounds, about 30 seconds, idling the main looper each
        // round so work the worker posted there can run.
        for (int wait = 0; !info.getState().isFinished() && wait < 300; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            info = workManager.getWorkInfoById(request.getId()).get();
        }
        // Any other end, including a timeout still RUNNING, fails here.
        assertEquals(WorkInfo.State.SUCCEEDED, info.getState());
        // Null means the worker never wrote jsondata.
        return preferences.getString("jsondata", null);
    }

    @Test
    public void storesTheWeatherOfTheChosenCity() throws Exception {
        server = WeatherServer.start();
        preferences.edit().putString("cityName", "Utrecht").commit();
        String json = jsondata();
        assertTrue(json, json.contains("\"name\":\"utrecht\""));
        // The stored text must equal a fresh GET of the lowercase city query exactly, with nothing
        // added or trimmed.
        assertEquals(new HTTPDataHandler().GetHTTPData(WEATHER + "q=utrecht"), json);
    }

    @Test
    public void cityNameWithASpaceIsAskedForWhole() throws Exception {
        server = WeatherServer.start();
        preferences.edit().putString("cityName", "Den Haag").commit();
        String json = jsondata();
        // The space stays inside one name; the query is not split at it.
        assertTrue(json, json.contains("\"name\":\"den haag\""));
    }

    @Test
    public void blankCityAsksForAmsterdam() throws Exception {
        server = WeatherServer.start();
        preferences.edit().putString("cityName", "").commit();
        String json = jsondata();
        assertTrue(json, json.contains("\"name\":\"amsterdam\""));
    }

    @Test
    public void withLocationUpdatesItAsksByTheStoredCoordinates() throws Exception {
        server = WeatherServer.start();
        preferences.edit().putBoolean("applicationUpdates", true).putString("cityName", "Utrecht")
                .putLong("Latitude", Double.doubleToLongBits(52.09)).putLong("Longitude", Double.doubleToLongBits(5.12)).commit();
        String json = jsondata();
        // The coordinates come from the long bits under Latitude and Longitude and win over the
        // cityName that is also set.
        assertTrue(json, json.contains("\"coord\":{\"lon\":5.12,\"lat\":52.09}"));
        assertEquals(new HTTPDataHandler().GetHTTPData(WEATHER + "lat=52.09&lon=5.12"), json);
    }

    @Test
    public void withTheServerDownItStoresNothingAndSucceeds() throws Exception {
        preferences.edit().putString("cityName", "Utrecht").commit();
        // With no server the worker still succeeds and stores the empty string that GetHTTPData
        // returns on an IOException.
        assertEquals("", jsondata());
    }
}
