/*
 * Drives the settings screen through Robolectric as the app's launcher activity, against the
 * default shared preferences. It checks the theme, whether chosen by listtheme or by night mode,
 * and the summaries. It also checks how applicationUpdates enables notify1 or cityName and keeps
 * that state, the restart on a theme change, leaving for MainActivity, and hiding the banner once
 * NoAdser is set. The helpers find the preference fragment in the content view and read the
 * theme's light flag.
 */
package ixviza.com.weatherwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppPreferenceActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    /** Starts the manifest's launcher activity as the launcher would. */
    private ActivityController<? extends Activity> launch() throws Exception {
        // Using the manifest's launch intent rather than a class name also proves which activity
        // is the launcher entry.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(launcher);
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The class is taken from the intent's component, so the same helper can replay the
        // restart intent the activity starts itself.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() carries the activity through create, start, resume and visibility, so the
        // preference fragment is attached before any lookup.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    private static boolean isLight(Activity activity) {
        // The flag comes from the theme actually applied, so it reflects the theme chosen at
        // creation, not the stored string.
        TypedArray values = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.isLightTheme});
        try {
            return values.getBoolean(0, false);
        } finally {
            // TypedArray objects are pooled and must be recycled, even when reading throws.
            values.recycle();
        }
    }

    private static PreferenceFragment fragment(Activity activity) {
        // The fragment is looked up in android.R.id.content; any other placement yields null and
        // the callers fail.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    private static PreferenceScreen screen(Activity activity) {
        return fragment(activity).getPreferenceScreen();
    }

    private static void assertLeftForMainActivity(Activity activity) {
        // Requires MainActivity to be started with FLAG_ACTIVITY_NEW_TASK and the screen itself to
        // be finishing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensWithPreferencesAndSummariesInTheLightTheme() throws Exception {
        preferences.edit().putString("listtheme", "Light").putString("cityName", "Utrecht").commit();
        Activity activity = launch().get();
        assertTrue(activity instanceof AppPreferenceActivity);
        assertTrue(isLight(activity));
        PreferenceScreen screen = screen(activity);
        // Five top-level preferences; adding or removing one changes this count and the list
        // position the savert test clicks.
        assertEquals(5, screen.getPreferenceCount());
        assertEquals("Utrecht", screen.findPreference("cityName").getSummary());
        assertEquals("Light", screen.findPreference("listtheme").getSummary());
    }

    @Test
    public void opensInTheDarkTheme() throws Exception {
        preferences.edit().putString("listtheme", "Dark").commit();
        assertFalse(isLight(launch().get()));
    }

    @Test
    @Config(qualifiers = "night")
    public void followsTheSystemNightMode() throws Exception {
        // No listtheme is stored here, so the night qualifier alone must select the dark theme.
        assertFalse(isLight(launch().get()));
    }

    @Test
    public void applicationUpdatesSwitchesNotificationAndCityAndIsRestored() throws Exception {
        ActivityController<? extends Activity> controller = launch();
        PreferenceScreen screen = screen(controller.get());
        // With applicationUpdates unset, notify1 starts disabled and cityName enabled.
        assertFalse(screen.findPreference("notify1").isEnabled());
        assertTrue(screen.findPreference("cityName").isEnabled());

        ((CheckBoxPreference) screen.findPreference("applicationUpdates")).setChecked(true);
        assertTrue(screen.findPreference("notify1").isEnabled());
        assertFalse(screen.findPreference("cityName").isEnabled());

        // Destroying the activity and launching again shows that the enabled states come back from
        // storage and do not live only in the old activity.
        controller.pause().stop().destroy();
        screen = screen(launch().get());
        assertTrue(screen.findPreference("notify1").isEnabled());
        assertFalse(screen.findPreference("cityName").isEnabled());

        ((CheckBoxPreference) screen.findPreference("applicationUpdates")).setChecked(false);
        assertFalse(screen.findPreference("notify1").isEnabled());
        assertTrue(screen.findPreference("cityName").isEnabled());
        // Turning updates off also writes notify1persist as false and cityNamepersist as true.
        assertFalse(preferences.getBoolean("notify1persist", true));
        assertTrue(preferences.getBoolean("cityNamepersist", false));
    }

    @Test
    public void editedCityNameBecomesTheSummaryEvenWhenEmpty() throws Exception {
        EditTextPreference city = (EditTextPreference) screen(launch().get()).findPreference("cityName");
        city.setText("Rotterdam");
        assertEquals("Rotterdam", city.getSummary());
        // An empty text still replaces the summary instead of leaving the previous name.
        city.setText("");
        assertEquals("", city.getSummary());
    }

    @Test
    public void choosingAnotherThemeRestartsTheScreenInIt() throws Exception {
        preferences.edit().putString("listtheme", "Light").commit();
        Activity activity = launch().get();
        ((ListPreference) screen(activity).findPreference("listtheme")).setValue("Dark");
        // A theme change sets Main1, finishes the screen and starts it again; the replayed restart
        // intent must come up dark.
        assertTrue(preferences.getBoolean("Main1", false));
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppPreferenceActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(isLight(start(restart).get()));
    }

    @Test
    public void savertLeavesForMainActivity() throws Exception {
        Activity activity = launch().get();
        ListView list = fragment(activity).getView().findViewById(android.R.id.list);
        // Position 4 is the fifth and last top-level preference, the one the test calls savert.
        list.performItemClick(null, 4, 4);
        assertLeftForMainActivity(activity);
    }

    @Test
    public void backLeavesForMainActivity() throws Exception {
        Activity activity = launch().get();
        activity.onBackPressed();
        assertLeftForMainActivity(activity);
    }

    @Test
    public void leavingTheScreenFinishesIt() throws Exception {
        // Pausing and stopping alone, with no explicit finish, must already leave the activity
        // finishing.
        assertTrue(launch().pause().stop().get().isFinishing());
    }

    @Test
    public void bannerLoadsUnlessNoAdsWasBought() throws Exception {
        TextView banner = launch().get().findViewById(R.id.adview);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner shows the text Ad by default; after NoAdser is stored, a fresh launch sets it
        // to GONE.
        assertEquals("Ad", banner.getText().toString());

        preferences.edit().putBoolean("NoAdser", true).commit();
        assertEquals(View.GONE, launch().get().findViewById(R.id.adview).getVisibility());
    }
}
