package ixviza.com.weatherwidget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Weather screen. Its context is kept in mecontext, where LocationService reads the preferences.
 */
public class WeatherActivity extends Activity {
    public static Context mecontext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mecontext = this;
    }
}
