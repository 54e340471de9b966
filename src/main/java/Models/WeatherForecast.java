/*
 * Holds one forecast as final fields, each set once by the constructor and read directly by
 * same-package code instead of through getters.
 */
package Models;

/**
 * One forecast: the place, time, description, temperature range, icon, humidity and wind.
 */
public class WeatherForecast {

    protected final String mName;
    protected final long mDate;
    protected final String mDescription;
    protected final float mMinimalTemperature;
    protected final float mMaximalTemperature;
    protected final String mIcon;
    protected final double mHumidity;
    protected final float mWind;

    /**
     * Each argument is stored exactly as given, with no range check, so a minimum above the
     * maximum is kept as passed.
     */
    public WeatherForecast(String name, long date, String description, float minimalTemperature, float maximalTemperature, String icon, double humidity, float wind) {
        this.mName = name;
        this.mDate = date;
        this.mDescription = description;
        this.mMinimalTemperature = minimalTemperature;
        this.mMaximalTemperature = maximalTemperature;
        this.mIcon = icon;
        this.mHumidity = humidity;
        this.mWind = wind;
    }
}
