/*
 * Shows one fragment, chosen by intent extras. A type of 0, or no type, shows an
 * ActivitiesFragment for categoryId; any other type shows a ShopFragment with categoryId as the
 * selected product. Both fragments are created with refreshOnResume off, and the activity reloads
 * the fragment's list on every resume except the first. Up navigation finishes the activity with a
 * slide-out animation.
 */
package pl.elnobex.mkonferencja.activities

import app.nav.AppHelpers
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.base.BaseActivity
import app.base.BaseFragment
import app.fragments.ActivitiesFragment
import app.fragments.ShopFragment
import pl.mkonferencja.optometria.R

class ActivitiesActivity : BaseActivity() {

    private var currentFragment: BaseFragment<*>? = null
    /**
     * Stays false until the first onResume, so no reload happens on the resume that follows
     * onCreate.
     */
    private var hasResumed = false

    /**
     * The transition is set after super.finish() and replaces the default exit animation for every
     * finish call.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The inflated layout must contain a container FrameLayout; if it is missing, creation
        // stops with a NullPointerException that names the ID.
        val view = layoutInflater.inflate(R.layout.activity_participants, null, false)
        if ((AppHelpers.findChildViewById(view, R.id.container) as FrameLayout?) == null) {
            val resourceName = view.resources.getResourceName(R.id.container)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        setContentView(view as RelativeLayout)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = intent.getStringExtra("title")

        // Becomes the category for ActivitiesFragment or the product id for ShopFragment. It
        // defaults to 0.
        val categoryId = intent.getIntExtra("categoryId", 0)

        val fragment = if (intent.getIntExtra("type", 0) == 0) {
            ActivitiesFragment().apply {
                this.categoryId = categoryId; this.refreshOnResume = false
            }
        } else {
            ShopFragment().apply { this.selectedProductId = categoryId; this.refreshOnResume = false }
        }
        currentFragment = fragment
        showFragment(fragment, false, false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()

        if (hasResumed) {
            when (currentFragment) {
                is ActivitiesFragment -> (currentFragment as ActivitiesFragment).loadActivities()
                is ShopFragment -> (currentFragment as ShopFragment).loadProducts()
            }
        }
        hasResumed = true
    }
}
