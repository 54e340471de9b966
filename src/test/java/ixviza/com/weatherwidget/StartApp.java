/*
 * Launches the app's launcher activity under Robolectric against a local weather server, then
 * reads back what the activity shows. The steps must run in this order: start the server, grant
 * permissions, build the activity, read its preference list, draw its window. The server is the
 * only state shared with the app, and it is stopped however the test ends.
 */
package ixviza.com.weatherwidget;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.view.View;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import weatherserver.WeatherServer;

/**
 * Starts the app in its host, Robolectric, as Android would: the weather server's stand-in runs,
 * location permission is granted as a user would on first start, and the manifest's launcher
 * activity opens. Prints each preference's title and summary and writes the screen to a PNG.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server starts before the activity so that requests made during setup find it
        // listening, and the finally block frees port 443 even when a later step throws.
        HttpsServer server = WeatherServer.start();
        try {
            Application application = RuntimeEnvironment.getApplication();
            // Granting before the activity is built means permission checks made during onCreate
            // already see both permissions as held.
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            // Gives null if the manifest declares no launcher activity, and the next line then
            // throws NullPointerException.
            Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            // setup() runs the lifecycle through resume and makes the activity visible, so its
            // views are laid out before drawing.
            Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                    .setup().get();

            System.out.println("Screen: " + activity.getTitle());
            // Assumes the fragment in the content area is a PreferenceFragment; any other fragment
            // gives ClassCastException.
            PreferenceScreen screen = ((PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content)).getPreferenceScreen();
            for (int i = 0; i < screen.getPreferenceCount(); i++) {
                Preference preference = screen.getPreference(i);
                // A null summary prints the title alone rather than "title: null".
                System.out.println("  " + preference.getTitle() + (preference.getSummary() == null ? "" : ": " + preference.getSummary()));
            }

            View root = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view's width or height is zero, so the view must
            // already have been laid out.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Relative to the working directory, whose target folder must exist or
            // FileOutputStream throws.
            File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so Android ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + png.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
