package ixviza.com.weatherwidget;

import android.appwidget.AppWidgetProvider;

/**
 * The clock home-screen widget, refreshed by NetworkChangeReceiver.
 */
public class ClockWidget extends AppWidgetProvider {
}
