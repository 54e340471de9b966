package ixviza.com.weatherwidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL with a plain GET.
 */
public class HTTPDataHandler {

    /**
     * Returns the response body as UTF-8 text, or "" when the request fails.
     */
    public String GetHTTPData(String urlString) {
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            try (InputStream in = urlConnection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                urlConnection.disconnect();
            }
        } catch (IOException e) {
            return "";
        }
    }
}
