package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import pl.mkonferencja.optometria.databinding.ActivityBannerBinding
import app.base.BaseActivity
import app.listeners.screenHeightRatio
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.manager.ImageLoader

/**
 * Shows the configured banner image, then posts a delayed action after bannerTime seconds.
 */
class BannerActivity : BaseActivity() {
    private lateinit var binding: ActivityBannerBinding
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBannerBinding.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)

        // Without config there is no banner to show, so the screen closes at once.
        if (appConfig == null) {
            finish()
            return
        }
        appConfig?.apply {
            // A screen ratio of 2 or more prefers bannerIos, otherwise banner; each falls back to the other
            val ratio = screenHeightRatio()
            val url = if (ratio >= 2) {
                if (!bannerIos.isNullOrBlank()) bannerIos else banner
            } else {
                if (!banner.isNullOrBlank()) banner else bannerIos
            }

            // Finishes right away when neither banner URL passes the check.
            if (!url.isNullOrBlank()) {
                ImageLoader.loadWithOptions(binding.imageViewBanner, url)

                // bannerTime is in seconds, e.g. 5 gives a 5000 ms delay.
                handler.postDelayed({ finish() }, 1000L * bannerTime)
            } else {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending delayed action so it never runs after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_from_center_to_right)
    }

    companion object
}
