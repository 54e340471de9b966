/*
 * Stand-in for the OpenWeatherMap weather server (api.openweathermap.org, openweathermap.org),
 * which can't be reached here: an HTTPS server on 127.0.0.1:443. /data/2.5/weather answers by city
 * (q) or by coordinates (lat, lon) with current-weather JSON computed from the query;
 * /img/wn/<icon>@2x.png answers with a placeholder image; anything else is 404. The JVM's hosts
 * file (hosts beside this file) points the server's names here, and truststore.p12 trusts its
 * certificate (server.p12).
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WeatherServer {
    private static final String FOLDER = "stubs/weather-server/";
    private static final char[] PASSWORD = "standin".toCharArray();

    private WeatherServer() {
    }

    /** Starts the server; stop it with stop(0). */
    public static HttpsServer start() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(FOLDER + "server.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", WeatherServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body;
        if (path.equals("/data/2.5/weather") && (query.containsKey("q") || query.containsKey("lat") && query.containsKey("lon"))) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            body = weather(query).getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/img/wn/[^/]+@2x\\.png")) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // Every icon code gets the same image, unlike OpenWeatherMap, which serves a different
            // picture for each code.
            body = Files.readAllBytes(Paths.get(FOLDER + "icon.png"));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /**
     * A city gets coordinates derived from its name; the weather follows from the coordinates:
     * warmer towards the equator, in kelvin as the real server's default.
     */
    private static String weather(Map<String, String> query) {
        String name = query.get("q");
        double latitude;
        double longitude;
        if (name != null) {
            int hash = name.hashCode();
            // A city name maps to coordinates through its hash, so any name gets an answer, unlike
            // OpenWeatherMap, which looks the city up.
            latitude = Math.floorMod(hash, 1600) / 10.0 - 80;
            longitude = Math.floorMod(hash / 1600, 3600) / 10.0 - 180;
        } else {
            latitude = Double.parseDouble(query.get("lat"));
            longitude = Double.parseDouble(query.get("lon"));
            name = latitude + "," + longitude;
        }
        // Always kelvin because any units parameter is ignored, unlike OpenWeatherMap, which gives
        // Celsius for units=metric and Fahrenheit for units=imperial.
        double temperature = 303.15 - 0.5 * Math.abs(latitude);
        boolean clear = Math.floorMod((long) Math.floor(longitude), 2) == 0;
        return String.format(Locale.ROOT, "{\"coord\":{\"lon\":%s,\"lat\":%s},"
                        + "\"weather\":[{\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"humidity\":%d},"
                        + "\"wind\":{\"speed\":%.1f},\"name\":\"%s\"}",
                longitude, latitude, clear ? "Clear" : "Clouds", clear ? "clear sky" : "broken clouds", clear ? "01d" : "04d",
                temperature, temperature - 2, temperature + 2, 40 + (int) Math.abs(latitude) / 2,
                Math.abs(longitude) / 20, name.replace("\\", "\\\\").replace("\"", "\\\""));
    }
}
