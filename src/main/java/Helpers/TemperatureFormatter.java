/*
 * Rounds a temperature to a whole number and appends a degree sign.
 */
package Helpers;

public class TemperatureFormatter {

    public static String format(float temperature) {
        return String.valueOf(Math.round(temperature)) + "°";
    }
}
