/*
 * Reads the Wi-Fi and mobile network state from the connectivity service. When either is
 * connected, it sends the standard widget-update action directly to each widget provider class,
 * along with the IDs of that provider's placed instances. The two providers are handled the same
 * way and separately, so having no clock widgets does not stop the weather refresh.
 */
package ixviza.com.weatherwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * On a connectivity broadcast, asks every placed ClockWidget and WeatherWidget to refresh. Nothing
 * is sent unless Wi-Fi or mobile data is connected.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both stay null if the connectivity service is unavailable, which makes the connected
        // check below false, so nothing is sent.
        NetworkInfo wifi = null;
        if (connMgr != null) {
            wifi = connMgr.getNetworkInfo (ConnectivityManager.TYPE_WIFI);
        }

        NetworkInfo mobile = null;
        if (connMgr != null) {
            mobile = connMgr.getNetworkInfo (ConnectivityManager.TYPE_MOBILE);
        }

        // Wi-Fi or mobile data: either one sends each widget one update.
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())){

            // Naming the component makes only ClockWidget receive this broadcast, and the ID extra
            // tells it which instances to redraw.
            Intent widgetUpdate = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null,
                    context, ClockWidget.class);
            int[] widgetIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, ClockWidget.class));
            widgetUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            // With no placed clock widgets the broadcast is skipped entirely instead of being sent
            // with an empty ID array.
            if (widgetIds.length > 0) {
                context.sendBroadcast(widgetUpdate);
            }

            // Same steps for WeatherWidget, which run whatever the clock branch found.
            Intent weatherUpdate = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null,
                    context, WeatherWidget.class);
            int[] weatherIds = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(new ComponentName(context, WeatherWidget.class));
            weatherUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, weatherIds);
            if (weatherIds.length > 0) {
                context.sendBroadcast(weatherUpdate);
            }
        }
    }
}
