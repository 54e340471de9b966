/*
 * Checks that TemperatureFormatter rounds Celsius half up with a degree sign, and that
 * TemperatureFormatter1 converts to Fahrenheit first.
 */
package Helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TemperatureFormatterTest {

    @Test
    public void celsiusIsRoundedHalfUp() {
        assertEquals("22°", TemperatureFormatter.format(21.5f));
        assertEquals("-3°", TemperatureFormatter.format(-2.6f));
    }

    @Test
    public void celsiusIsConvertedToRoundedFahrenheit() {
        // 21.5 °C is 70.7 °F, which rounds to 71; −40 reads the same on both scales.
        assertEquals("71°", TemperatureFormatter1.format(21.5f));
        assertEquals("32°", TemperatureFormatter1.format(0f));
        assertEquals("-40°", TemperatureFormatter1.format(-40f));
    }
}
