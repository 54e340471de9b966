/*
 * Sends the unlock broadcast and lists the unfinished work under the unique name CENW. While
 * applicationUpdates is on, that is one periodic MyWorker request needing a connected network.
 * Once updates are off, a DownloaderJsonIcon request takes its place. When the time preference is
 * within fifteen minutes of now, nothing is pending.
 */
package ixviza.com.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenUnlockReceiverTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(application);

    @Before
    public void startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(application);
    }

    /** Unlocks the screen and returns the periodic update work that is then pending. */
    private List<WorkInfo> pendingWorkAfterUnlock() throws Exception {
        // ACTION_USER_PRESENT is the system's broadcast after the user unlocks the device.
        application.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> pending = new ArrayList<>();
        for (WorkInfo info : WorkManager.getInstance(application).getWorkInfosForUniqueWork("CENW").get()) {
            // Finished entries, cancelled or replaced requests among them, are skipped so only
            // live requests count.
            if (!info.getState().isFinished()) {
                pending.add(info);
            }
        }
        return pending;
    }

    @Test
    public void unlockSchedulesTheLocationWorkerWhileUpdatesAreOn() throws Exception {
        preferences.edit().putBoolean("applicationUpdates", true).commit();
        List<WorkInfo> pending = pendingWorkAfterUnlock();
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getTags().contains(MyWorker.class.getName()));
        assertEquals(NetworkType.CONNECTED, pending.get(0).getConstraints().getRequiredNetworkType());
        // Non-null periodicity info marks a periodic rather than a one-time request.
        assertTrue(pending.get(0).getPeriodicityInfo() != null);
    }

    @Test
    public void unlockWithUpdatesOffReplacesItWithTheWeatherWorker() throws Exception {
        preferences.edit().putBoolean("applicationUpdates", true).commit();
        pendingWorkAfterUnlock();
        preferences.edit().putBoolean("applicationUpdates", false).commit();
        // After the second unlock one live request remains, so the MyWorker request from the first
        // is no longer live.
        List<WorkInfo> pending = pendingWorkAfterUnlock();
        assertEquals(1, pending.size());
        assertTrue(pending.get(0).getTags().contains(DownloaderJsonIcon.class.getName()));
    }

    @Test
    public void unlockWithinFifteenMinutesOfTheLastUpdateSchedulesNothing() throws Exception {
        // time is in epoch milliseconds; ten minutes ago falls inside the fifteen-minute window,
        // so the unlock schedules nothing.
        preferences.edit().putLong("time", System.currentTimeMillis() - 10 * 60 * 1000).commit();
        assertEquals(0, pendingWorkAfterUnlock().size());
    }
}
