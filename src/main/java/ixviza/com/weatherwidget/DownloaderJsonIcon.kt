/*
 * Background worker that fetches current weather JSON from OpenWeatherMap, querying either by city
 * name or by stored coordinates depending on the applicationUpdates preference, and then tries to
 * fetch a condition icon as a bitmap. doWork builds the request URL into mURLString, passes it to
 * HTTPDataHandler, and saves the response text under jsondata in the default shared preferences.
 * The icon step goes through downloadUrl, which catches IO errors while fetching. Fields response,
 * mURLString and iconBitmap carry results between these steps within one run.
 */
package ixviza.com.weatherwidget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.StrictMode
import android.preference.PreferenceManager
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class DownloaderJsonIcon(context: Context, workerParams: WorkerParameters) : CoroutineWorker(context,workerParams) {
    var icon: String? = null
    private var myBitmap: Bitmap? = null
    var mURLString : String = ""
    var iconBitmap : Bitmap?=null
    /**
     * Runs the body of doWork on the IO dispatcher, because it makes blocking network calls.
     */
    override val coroutineContext: CoroutineDispatcher = Dispatchers.IO
    /**
     * Written inside the async block and read after awaitAll, when it is saved.
     */
    var response: String = ""

    override suspend fun doWork(): Result = coroutineScope{
        (0 until 1).map {
            async {
                val preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
                // A value of false selects the city-name query and true selects the
                // latitude/longitude query.
                val applicationUpdates = preferences.getBoolean("applicationUpdates", false)
                val mCity = preferences.getString("cityName", "Amsterdam")
                    if (!applicationUpdates) {
                        // The name is lower-cased with the device locale and then URL-encoded, so
                        // Amsterdam becomes q=amsterdam.
                        val lowerCaseCity: String = mCity!!.toLowerCase(Locale.getDefault())
                        val city: String = if (mCity == "") "amsterdam" else lowerCaseCity
                        mURLString =
                            "https://api.openweathermap.org/data/2.5/weather?q=" + URLEncoder.encode(city, "UTF-8") + "&mode=json&APPID=YOUR_OPENWEATHERMAP_API_KEY"
                    }else{
                        // Coordinates are stored as the raw bits of a double
                        val lat: Double = Double.fromBits(preferences.getLong("Latitude", 0))
                        val lon : Double = Double.fromBits(preferences.getLong("Longitude",0))
                        mURLString ="https://api.openweathermap.org/data/2.5/weather?&mode=json&lat="+lat+"&lon="+lon+"&APPID=YOUR_OPENWEATHERMAP_API_KEY"
                }
                val httpDataHandler = HTTPDataHandler()
                // Blocks this IO thread until the text is returned, and that text is what gets
                // saved as jsondata.
                response = httpDataHandler.GetHTTPData(mURLString)
                var iconUrl = "https://openweathermap.org/img/wn/"
                iconUrl = iconUrl + icon + "@2x.png"

                // downloadUrl already catches IOExceptions while reading, so this catch handles
                // any that escape it, such as one thrown when the stream is closed.
                try {
                    iconBitmap = downloadUrl(iconUrl)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }.awaitAll()
        // Saved only after awaitAll, so response holds the finished text; success is returned
        // even if the icon download failed.
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        sharedPreference.edit().putString("jsondata", response).apply()
        return@coroutineScope Result.success()

    }

    /**
     * Fetches strUrl over HTTPS and decodes the body with BitmapFactory. Returns null if decoding
     * fails or if an IOException is caught.
     */
    @Throws(IOException::class)
    fun downloadUrl(strUrl: String?): Bitmap? {
        var bitmap: Bitmap? = null
        var iStream: InputStream? = null
        // Loosens the current thread's StrictMode policy so that network access here is not
        // flagged.
        val policy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        try {
            val url = URL(strUrl)

            /** Creating an http connection to communcate with url  */
            val urlConnection = url.openConnection() as HttpsURLConnection

            /** Connecting to url  */
            urlConnection.connect()

            /** Reading data from url  */
            iStream = urlConnection.inputStream

            /** Creating a bitmap from the stream returned from the url  */
            bitmap = BitmapFactory.decodeStream(iStream)
        } catch (e: IOException) {
            Log.d("Exception url", e.toString())
        } finally {
            // Closing in finally releases the stream whether the read succeeds or fails.
            iStream?.close()
        }

        return bitmap
    }
}
