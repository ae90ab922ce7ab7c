package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.widget.FrameLayout
import app.base.BaseActivity
import app.fragments.WebFragment
import pl.mkonferencja.optometria.R

/**
 * Shows the page at the "url" extra in a web view; "title" and "subtitle" go to the action bar.
 */
class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        title = intent.getStringExtra("title")
        supportActionBar?.subtitle = intent.getStringExtra("subtitle")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            showFragment(WebFragment().apply { url = intent.getStringExtra("url") })
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
