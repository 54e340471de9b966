package Models;

/**
 * Keeps the present temperature here; the other values go to the superclass.
 */
public class CurrentWeather extends WeatherForecast {

    private final float mTemperature;

    public CurrentWeather(String name, long date, String description, float temperature, float minimalTemperature, float maximalTemperature, String icon, double humidity, float wind) {
        super(name, date, description, minimalTemperature, maximalTemperature, icon, humidity, wind);
        this.mTemperature = temperature;
    }

    public float getTemperature() {
        return mTemperature;
    }
}
