package ixviza.com.weatherwidget;

import android.app.Activity;

/**
 * The screen the settings screen leaves for.
 */
public class MainActivity extends Activity {
}
