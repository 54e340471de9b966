/*
 * Checks the "time" preference to limit how often it acts, then schedules a 15-minute periodic job
 * under the unique name "CENW" that waits for a network connection. The job runs MyWorker when
 * "applicationUpdates" is on and DownloaderJsonIcon otherwise. Both branches use the same name
 * with REPLACE, so changing the preference swaps one worker for the other on the next broadcast
 * that passes the check. This receiver only reads "time" and never writes it.
 */
package ixviza.com.weatherwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

public class ScreenUnlockReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing "time" defaults to 0, so the elapsed value is the whole current epoch time and
        // the check below passes.
        long savedTime = defaultSharedPreferences.getLong("time", 0);
        long now = System.currentTimeMillis();
        long elapsed = now - savedTime;

        // MIN_PERIODIC_INTERVAL_MILLIS is 15 minutes, the period of the work below. If "time" was
        // saved 10 minutes ago, the elapsed value is 600000 ms and the receiver returns.
        if (elapsed < PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS){
            return;
        }
        // Runs are held until any network type is connected.
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        if (defaultSharedPreferences.getBoolean("applicationUpdates", false)) {
            // The linear backoff starting at the minimum delay matters only when a run asks to be
            // retried.
            PeriodicWorkRequest getBackgroundUpdate = new PeriodicWorkRequest.Builder(MyWorker.class, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, PeriodicWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
            // REPLACE cancels any existing "CENW" work, whichever worker it uses, and restarts the
            // period, so each broadcast that passes the check resets the schedule.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("CENW", ExistingPeriodicWorkPolicy.REPLACE, getBackgroundUpdate);

        } else {
            PeriodicWorkRequest getBackgroundUpdate = new PeriodicWorkRequest.Builder(DownloaderJsonIcon.class, 15, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, PeriodicWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
                    .build();
            // Same unique name as above, so this displaces a MyWorker schedule left over from when
            // updates were on.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork("CENW", ExistingPeriodicWorkPolicy.REPLACE, getBackgroundUpdate);

        }
    }
}
