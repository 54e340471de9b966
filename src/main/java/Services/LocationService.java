/*
 * Emits a stored location through an Rx Observable. Each subscription reads two coordinate pairs
 * from the default shared preferences of the static WeatherActivity.mecontext, which must be set
 * before subscribing. It picks one pair by a flag, then emits one Location and completes.
 */
package Services;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import ixviza.com.weatherwidget.WeatherActivity;

import rx.Observable;
import rx.Subscriber;

public class LocationService {
	private final LocationManager mLocationManager;

	public LocationService(LocationManager locationManager) {
		mLocationManager = locationManager;
	}

	public Observable<Location> getLocation() {
		return Observable.create(new Observable.OnSubscribe<Location>() {
			@Override
			public void call(Subscriber<? super Location> subscriber) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(WeatherActivity.mecontext);
				// Coordinates are stored as raw double bits in long preferences, so a missing key
				// reads back as 0.0.
				double latitude =Double.longBitsToDouble(prefs.getLong("Latitude",0));
				double longitude =Double.longBitsToDouble(prefs.getLong("Longitude",0));
				double latr =Double.longBitsToDouble(prefs.getLong("latr",0));
				double lonr =Double.longBitsToDouble(prefs.getLong("lonr",0));
				// A missing flag defaults to true, which selects the Latitude/Longitude pair.
				Boolean applicationUpdates = prefs.getBoolean("applicationUpdates", true);
				Location location = new Location("");

				// The preference selects which of the two stored coordinate pairs is used
				if (applicationUpdates)
				{
					location.setLatitude(latitude);
					location.setLongitude(longitude);
				}
				else
				{
					location.setLatitude(latr);
					location.setLongitude(lonr);
				}
				// Each subscriber gets one freshly read Location, then completion.
				subscriber.onNext(location);
				subscriber.onCompleted();
			}
		});
	}

}
