/*
 * Formats a temperature as whole degrees after scaling by 9/5 and adding 32.
 */
package Helpers;

public class TemperatureFormatter1 {

    // Converts Celsius to Fahrenheit
    public static String format(float temperature) {
        // Example: 20 becomes 68°.
        return String.valueOf(Math.round(temperature * 9.0 / 5.0 + 32.0)) + "°";
    }
}
