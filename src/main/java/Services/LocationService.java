package Services;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import ixviza.com.weatherwidget.WeatherActivity;

import rx.Observable;
import rx.Subscriber;

public class        LocationService {
	private final LocationManager mLocationManager;

	public LocationService(LocationManager locationManager) {
		mLocationManager = locationManager;
	}

	public Observable<Location> getLocation() {
		// Preferences are read anew on every subscription; each subscriber gets one location, then
		// completion.
		return Observable.create(new Observable.OnSubscribe<Location>() {
			@Override
			public void call(Subscriber<? super Location> subscriber) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WeatherActivity.mecontext);
				// Coordinates are stored as raw double bits; a missing key yields bits 0, which is
				// 0.0.
				double lt =Double.longBitsToDouble(prefs.getLong("Latitude",0));
				double ln =Double.longBitsToDouble(prefs.getLong("Longitude",0));
				double rl =Double.longBitsToDouble(prefs.getLong("latr",0));
				double rlo =Double.longBitsToDouble(prefs.getLong("lonr",0));
				String ida = prefs.getString("cityN", "Amsterdam");
				// Defaults to true, so the Latitude/Longitude pair wins when never set.
				Boolean loptoo = prefs.getBoolean("applicationUpdates", true);
				Location pl = new Location("");

				// The preference selects which of the two stored coordinate pairs is used
				if (loptoo)
				{
					pl.setLatitude(lt);
					pl.setLongitude(ln);
				}
				else
				{
					pl.setLatitude(rl);
					pl.setLongitude(rlo);
				}
				subscriber.onNext(pl);
				subscriber.onCompleted();
			}
		});
	}

}
