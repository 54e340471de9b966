package ixviza.com.weatherwidget;

import android.appwidget.AppWidgetProvider;

/**
 * The weather home-screen widget, refreshed by NetworkChangeReceiver.
 */
public class WeatherWidget extends AppWidgetProvider {
}
