/*
 * Shows a blank layout and wipes stored files and preferences after 500 ms on the main thread. It
 * then runs DelayedTask.INSTANCE at 1500 ms.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import talrolia.FileUtils
import handlers.DelayedTask
import pl.mkonferencja.optometria.R

class ClearActivity : AppCompatActivity() {
    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        setContentView(R.layout.activity_clear)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ FileUtils.clearFiles(this, true); FileUtils.clearPreferences(this) }, 500)
        handler.postDelayed(DelayedTask.INSTANCE, 1500)
    }

    /**
     * Left empty, so calls to finish never close this activity.
     */
    override fun finish() {}

    companion object {
        const val INITIAL_VALUE = 0
    }
}
