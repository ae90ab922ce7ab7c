/*
 * Opens a screen whose toolbar uses the current conference's primary color and shows the "title"
 * extra as the title and the "detail" extra rendered from HTML. Closing slides it out to the
 * bottom.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle

import androidx.core.content.ContextCompat

import app.base.BaseActivity

import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.ActivityWebBinding
import pl.elnobex.mkonferencja.MKApp
import app.text.HtmlUtils

class WebActivity : BaseActivity() {
    private lateinit var binding: ActivityWebBinding

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.empty, R.anim.slide_out_bottom)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to the app's primary color resource when there is no current conference state
        // or its color is null.
        val color = MKApp.instance!!.getCurrentConferenceState()?.primaryColor ?: ContextCompat.getColor(
            MKApp.instance!!, R.color.primary
        )
        binding.materialToolbar.setBackgroundColor(color)
        setSupportActionBar(binding.materialToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.show()

        val extras = intent
        // A missing extra leaves the title null.
        title = extras?.getStringExtra("title")
        binding.textViewDetails.text = HtmlUtils.fromHtml(extras?.getStringExtra("detail"))
    }
}
