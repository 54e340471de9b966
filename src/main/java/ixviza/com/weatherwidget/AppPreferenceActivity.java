/*
 * Settings screen: the activity picks a Light or Dark theme from the stored "listtheme" value,
 * then hosts a preference fragment whose preferences sit inside a layout that also holds an ad
 * view. While resumed, the fragment listens to the default SharedPreferences, shows current values
 * as summaries and enables either "notify1" or "cityName" according to the "applicationUpdates"
 * switch. That choice is also written as "notify1persist"/"cityNamepersist" so onResume, which
 * reloads the XML, can restore it. Back opens MainActivity, and stopping finishes the screen.
 */
package ixviza.com.weatherwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

public class AppPreferenceActivity extends PreferenceActivity

{
 public static String preftemp;
 /**
  * Application context assigned in onCreate; the fragment's onCreateView and onResume read
  * preferences through it, so it must be set before those callbacks run.
  */
 public static Context micontext;
 String themer = null;
 Boolean light=false;
 public Boolean bAppUpdates1;
 public Boolean firstimer;
 public int mAppWidgetId;

    private int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

 /**
  * setTheme runs before super.onCreate so the chosen theme applies to views built afterwards. With
  * "Follow system", UI_MODE_NIGHT_YES gives Dark, UI_MODE_NIGHT_NO gives Light, and any other
  * night value keeps the theme the activity already has. An exception here is swallowed and also
  * leaves that theme.
  */
 @Override
 protected void onCreate(Bundle savedInstanceState)
      {SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            try {
                themer = preferences.getString("listtheme", "Follow system");
                if (themer.equals("Light")){
                    this.setTheme(R.style.Light);light=true;}
                if (themer.equals("Dark")){
                    this.setTheme(R.style.Dark);light=false;}
                if (themer.equals("Follow system")) {
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:this.setTheme(R.style.Dark);light=false;
                            break;

                        case Configuration.UI_MODE_NIGHT_NO: this.setTheme(R.style.Light);light=true;
                            break;

                        default:break;}}} catch (Exception t) {}
          super.onCreate(savedInstanceState);
   getFragmentManager().beginTransaction().replace(android.R.id.content, new MyPreferenceFragment(),null).commit();

        micontext=getApplicationContext();

 }

    /**
     * Finishing on stop means the screen is not kept behind other screens; the next launch
     * recreates it and re-reads the theme.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        finish();}

    /**
     * The "Savert" preference reaches this same path, so it also opens MainActivity and closes the
     * settings.
     */
    @Override
    public void onBackPressed(){
   super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    public Context getContext() {
        return this;
    }

    /**
     * Hosts the preference list. onResume registers it as the preference listener and onPause
     * unregisters it, so preference changes are handled only between those two calls.
     */
    public static class MyPreferenceFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener ,SharedPreferences.OnSharedPreferenceChangeListener

  {
      private Preference SavertPreference = null;
     private com.google.android.gms.ads.AdView adView1;
      private SharedPreferences preferences1 = null;
      private Preference GPS = null;
      @Override
public void onCreate(final Bundle savedInstanceState)
{
 super.onCreate(savedInstanceState);
  addPreferencesFromResource(R.xml.preferences);
  }

/**
 * Returns true for every key, marking each click as handled.
 */
public boolean onPreferenceClick(Preference preference) {
      String key = preference.getKey();

      if (key.equals("Savert")) {
          ((AppPreferenceActivity)getActivity()).onBackPressed();
      }
      if(key.equals("listtheme")){
          getActivity().finish();
          Intent intent = new Intent(getActivity(), AppCompatActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);}

   return true;
  }
    /**
     * Called for every key written to the default preferences while registered, including the
     * persist flags this method writes itself. Those writes re-enter it with their own keys and
     * take the branch that refreshes the "cityName" summary from its stored text.
     */
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {try {
       SavertPreference = findPreference("Savert");
        SavertPreference.setOnPreferenceClickListener(this);
    } catch (Exception e) {}

        final android.preference.Preference connectionPref = getPreferenceScreen().findPreference(s);

        if(s.equals("cityName")) {
            setSummary(connectionPref);
        }else{
            Preference cityNamePref = findPreference("cityName");
            if(cityNamePref instanceof EditTextPreference) {
                EditTextPreference editTextPref =
                        (EditTextPreference) cityNamePref;
                cityNamePref.setSummary(editTextPref.getText());
            }

        }
        // Example: turning the switch on enables "notify1", disables "cityName" and stores
        // notify1persist=true, cityNamepersist=false; turning it off stores the reverse.
        if (s.equals("applicationUpdates")) {
            Boolean applicationUpdates= sharedPreferences.getBoolean("applicationUpdates", false);
            if (applicationUpdates) {getPreferenceScreen().findPreference("notify1").setEnabled(true);getPreferenceScreen().findPreference("cityName").setEnabled(false);sharedPreferences.edit().putBoolean("notify1persist", true).apply();sharedPreferences.edit().putBoolean("cityNamepersist", false).apply();}
            else {getPreferenceScreen().findPreference("notify1").setEnabled(false);getPreferenceScreen().findPreference("cityName").setEnabled(true);sharedPreferences.edit().putBoolean("notify1persist", false).apply();sharedPreferences.edit().putBoolean("cityNamepersist", true).apply();}
        }
        if (s.equals("listtheme")) {
            // Restart the settings screen so the new theme is applied
            sharedPreferences.edit().putBoolean("Main1", true).commit();
            getActivity().finish();
            Intent intent = new Intent(getActivity(), AppPreferenceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);}
    }
    /**
     * Returns the "admobpref" layout in place of the default list view. The ad is hidden when
     * "NoAdser" is true; otherwise one request is loaded.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle){
        View firstFragmentView = inflater.inflate(R.layout.admobpref, null);
          adView1 = firstFragmentView.findViewById(R.id.adview);
        if(PreferenceManager.getDefaultSharedPreferences(micontext).getBoolean("NoAdser", false)){adView1.setVisibility(View.GONE);}else{
            AdRequest adRequest = new AdRequest.Builder().build();
            adView1.loadAd(adRequest);}
        return firstFragmentView;

    }
    /**
     * Clearing and re-adding the XML preferences on each resume drops listeners set on the old
     * objects, so the "Savert" click listener is bound again afterwards. Summaries are set for
     * top-level preferences only. When the persist flags are absent, "notify1" starts disabled and
     * "cityName" enabled.
     */
    @Override
        public void onResume() {
        if (adView1 != null) {adView1.resume();}
            try {
                getPreferenceScreen().removeAll();
                addPreferencesFromResource(R.xml.preferences);
            }catch(Exception e) {}
            try {
        SavertPreference = findPreference("Savert");
        SavertPreference.setOnPreferenceClickListener(this);
    }catch (Exception e) {}
         preferences1 = PreferenceManager.getDefaultSharedPreferences(micontext);
            preferences1.registerOnSharedPreferenceChangeListener(this);

            PreferenceScreen preferenceScreen = getPreferenceScreen();
            for (int i = 0; i < preferenceScreen.getPreferenceCount(); i++) {
                setSummary(getPreferenceScreen().getPreference(i));
            }
            if (preferences1.getBoolean("notify1persist", false)) {getPreferenceScreen().findPreference("notify1").setEnabled(true);}
            else {getPreferenceScreen().findPreference("notify1").setEnabled(false);}
            if (preferences1.getBoolean("cityNamepersist", true)) {getPreferenceScreen().findPreference("cityName").setEnabled(true);}
            else {getPreferenceScreen().findPreference("cityName").setEnabled(false);}
          super.onResume();
        }
      private void checkValues()
    {}
      /**
       * Pausing the ad, unregistering the listener and clearing the "Savert" click handler all
       * happen inside the adView1 check.
       */
      @Override
      public void onPause() {
        if (adView1 != null) {
            adView1.pause();
       getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            SavertPreference = findPreference("Savert");
            SavertPreference.setOnPreferenceClickListener(null);
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        if (adView1 != null) {
            adView1.destroy();
        }
        super.onDestroy();
    }

    /**
     * Dispatches by preference type; any other type, such as a category, keeps its existing
     * summary.
     */
    private void setSummary(Preference connectionPref)
{
if (connectionPref instanceof EditTextPreference) {
    EditTextPreference editTextPref =
            (EditTextPreference) connectionPref;
    updateSummary(editTextPref);}
else if (connectionPref instanceof ListPreference) {
    ListPreference listPref =
            (ListPreference) connectionPref;
    updateSummary(listPref);}
else if (connectionPref instanceof MultiSelectListPreference) {
    MultiSelectListPreference multiSelectPref =
            (MultiSelectListPreference) connectionPref;
    updateSummary(multiSelectPref);
  }
}


/**
 * Example: stored values {rain, wind} give a summary such as "[rain, wind]"; the order follows the
 * set's iteration order.
 */
private void updateSummary(MultiSelectListPreference multiSelectPref) {
  multiSelectPref.setSummary(Arrays.toString(multiSelectPref.getValues().toArray()));
}


private void updateSummary(ListPreference listPref) {
  listPref.setSummary(listPref.getValue());
}


private void updateSummary(EditTextPreference editTextPref) {
  editTextPref.setSummary(editTextPref.getText());
}

}


}
