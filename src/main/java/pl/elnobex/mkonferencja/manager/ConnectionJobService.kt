/*
 * A job that checks connectivity in stages on the IO dispatcher: an active network, then an HTTPS
 * request that must answer 200, then a DNS lookup. The outcome goes out as a local
 * EVENT_CONNECTION broadcast. The job then finishes, asking for a reschedule only while the app is
 * in the foreground.
 */
package pl.elnobex.mkonferencja.manager

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.net.ConnectivityManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.elnobex.mkonferencja.MKApp
import app.listeners.logDebug

class ConnectionJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        // onStartJob returns true because this work continues on the coroutine, and jobFinished is
        // called only once it completes.
        GlobalScope.launch(Dispatchers.IO) {
            val applicationContext = applicationContext
            val cm = applicationContext.getSystemService(CONNECTIVITY_SERVICE) as? ConnectivityManager
            val hasNetworkAvailable = cm?.activeNetworkInfo != null

            logDebug("onJob hasNetworkAvailable: $hasNetworkAvailable")

            // The && short-circuits, so no request is made without a network; any IOException
            // counts as no connection.
            val hasInternetConnected = hasNetworkAvailable && try {
                val connection = URL("https://google.com").openConnection() as HttpURLConnection
                try {
                    connection.setRequestProperty("User-Agent", "ConnectionTest")
                    connection.setRequestProperty("Connection", "close")
                    connection.connectTimeout = 5000 // 5 seconds
                    connection.connect()
                    logDebug("onJob hasInternetConnected: ${connection.responseCode == 200}")
                    connection.responseCode == 200
                } finally {
                    // The finally block disconnects even when reading the response code throws.
                    connection.disconnect()
                }
            } catch (e: IOException) {
                false
            }


            // Any exception from the lookup, such as an unknown host, makes the result false.
            val success = if (hasInternetConnected) {
                try {
                    !InetAddress.getByName("www.google.com").equals("")
                } catch (e: Exception) {
                    false
                }
            } else {
                false
            }

            logDebug("onJobFinished $success")

            val intent = Intent("EVENT_CONNECTION")
            // Receivers read the boolean extra "status"; it is true only if every stage passed.
            intent.putExtra("status", success)
            val mkapp = MKApp.instance!!
            LocalBroadcastManager.getInstance(mkapp.applicationContext).sendBroadcast(intent)

            // The second argument asks for a reschedule: true while the app is in the foreground,
            // false in the background.
            jobFinished(params, !MKApp.instance!!.inBackground)

            if (!MKApp.instance!!.inBackground) {
                MKApp.instance!!.scheduleConnectionJob()
            }
        }
        return true
    }

    /**
     * Returning true asks the system to reschedule the job if it is stopped before jobFinished.
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean = true
}
