/*
 * Checks that a CurrentWeather returns its present temperature from getTemperature and passes the
 * other eight values into the forecast fields.
 */
package Models;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CurrentWeatherTest {

    @Test
    public void keepsThePresentTemperatureAndTheForecastValues() {
        // Argument order: name, date, description, present temperature, minimum, maximum, icon,
        // humidity, wind.
        CurrentWeather weather = new CurrentWeather("Utrecht", 1700000000L, "light rain", 12.5f, 9f, 14f, "10d", 81.0, 5.5f);
        assertEquals(12.5f, weather.getTemperature(), 0f);
        assertEquals("Utrecht", weather.mName);
        assertEquals(1700000000L, weather.mDate);
        assertEquals("light rain", weather.mDescription);
        assertEquals(9f, weather.mMinimalTemperature, 0f);
        assertEquals(14f, weather.mMaximalTemperature, 0f);
        assertEquals("10d", weather.mIcon);
        assertEquals(81.0, weather.mHumidity, 0);
        assertEquals(5.5f, weather.mWind, 0f);
    }
}
