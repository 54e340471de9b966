/*
 * Sends the connectivity broadcast with chosen Wi-Fi and mobile states, then collects the widget
 * update intents that follow. Each provider with a placed widget gets one ACTION_APPWIDGET_UPDATE
 * carrying only its own ids, with the clock first. This holds for Wi-Fi alone and for mobile data
 * alone, and having both networks up does not double the updates.
 */
package ixviza.com.weatherwidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);

    private void network(int type, boolean available) {
        // Both the available and connected flags follow available, so each network is either fully
        // up or fully down.
        shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(available ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, available, available));
    }

    private int place(Class<?> provider) {
        // Places one widget of the given provider with the test layout and returns its new id.
        return shadowOf(AppWidgetManager.getInstance(application)).createWidget(provider.asSubclass(android.appwidget.AppWidgetProvider.class), R.layout.widget);
    }

    /** Sends the system's connectivity broadcast and returns the widget updates that followed it. */
    private List<Intent> widgetUpdatesAfterConnectivityChange() {
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // sent intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> updates = new ArrayList<>();
        // The list holds every intent sent so far, the connectivity one included, so only widget
        // updates are kept, in sending order.
        for (Intent intent : shadowOf(application).getBroadcastIntents()) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                updates.add(intent);
            }
        }
        return updates;
    }

    @Test
    public void wifiRefreshesEachPlacedWidget() {
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_MOBILE, false);
        int clock = place(ClockWidget.class);
        int weather = place(WeatherWidget.class);
        List<Intent> updates = widgetUpdatesAfterConnectivityChange();
        // Two providers with widgets give two intents, each listing only its own provider's
        // widget.
        assertEquals(2, updates.size());
        assertEquals(ClockWidget.class.getName(), updates.get(0).getComponent().getClassName());
        assertArrayEquals(new int[] {clock}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        assertEquals(WeatherWidget.class.getName(), updates.get(1).getComponent().getClassName());
        assertArrayEquals(new int[] {weather}, updates.get(1).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void wifiAndMobileDataRefreshOnceOnlyThePlacedProvider() {
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_MOBILE, true);
        place(WeatherWidget.class);
        List<Intent> updates = widgetUpdatesAfterConnectivityChange();
        // One update, for the only provider with a widget; ClockWidget has none and gets nothing.
        assertEquals(1, updates.size());
        assertEquals(WeatherWidget.class.getName(), updates.get(0).getComponent().getClassName());
    }

    @Test
    public void withoutWifiMobileDataRefreshesEachPlacedWidget() {
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        place(ClockWidget.class);
        place(WeatherWidget.class);
        // Mobile data alone is enough to refresh both.
        assertEquals(2, widgetUpdatesAfterConnectivityChange().size());
    }
}
