/*
 * Hosts RegisterFragment2 in R.id.container and themes the status bar and action bar the same way
 * the privacy policy screen does: the active group's colours first, then the app config, then
 * colour resources. Intent extras and the resolved accent colour are copied onto the fragment
 * before it is committed. When the fragment reports back through onHeadlineSelected, the email
 * returns to the caller with RESULT_OK and the activity closes.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.fragments.RegisterFragment2
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

class RegisterActivity : BaseActivity(), RegisterFragment2.OnHeadlineSelectedListener {

    /**
     * These stay null until onCreate resolves them.
     */
    private var primaryColor: Int? = null
    private var secondaryColor: Int? = null
    private var accentColor: Int? = null

    /**
     * Callback from RegisterFragment2. The email is set as the result before finishing so the
     * caller receives it.
     */
    override fun onHeadlineSelected(email: String) {


        val extras = Intent()
        extras.putExtra("email", email)
        setResult(RESULT_OK, extras)
        finish()
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        val mk = MKApp.getApp()
        // Unlike the privacy policy screen, theming here does not depend on a "type" extra.
        val conferenceGroup = mk.getDatabaseHelper().activeGroup
        if (conferenceGroup != null) {
            val colorSecondary = conferenceGroup.colorPrimary
            // The group's colorPrimary feeds the action bar colour and colorPrimaryDark the status
            // bar. "#" is prepended only when missing, so "FF5722" becomes "#FF5722".
            if (colorSecondary.isNotEmpty()) secondaryColor = Color.parseColor((if (colorSecondary.contains("#")) "" else "#") + colorSecondary)
            val colorPrimary = conferenceGroup.colorPrimaryDark
            if (colorPrimary.isNotEmpty()) primaryColor = Color.parseColor((if (colorPrimary.contains("#")) "" else "#") + colorPrimary)
            val colorAccent = conferenceGroup.colorAccent
            if (colorAccent.isNotEmpty()) accentColor = Color.parseColor((if (colorAccent.contains("#")) "" else "#") + colorAccent)
        }

        if (primaryColor == null) {
            primaryColor = if (getAppConfig() != null && getAppConfig()!!.primaryDarkColor != null) {
                getAppConfig()!!.primaryDarkColor
            } else {
                ContextCompat.getColor(this, R.color.primary)
            }
        }

        // Black is used only if no colour could be resolved.
        window.statusBarColor = primaryColor ?: Color.BLACK

        if (secondaryColor == null) {
            secondaryColor = if (getAppConfig() != null && getAppConfig()!!.primaryColor != null) {
                getAppConfig()!!.primaryColor
            } else {
                ContextCompat.getColor(this, R.color.primary2)
            }
        }
        supportActionBar?.setBackgroundDrawable(ColorDrawable(secondaryColor ?: Color.BLACK))

        // The accent must be resolved before the fragment is created, because it becomes the
        // fragment's buttonColor.
        if (accentColor == null) {
            accentColor = if (getAppConfig() != null && getAppConfig()!!.accentColor != null) {
                getAppConfig()!!.accentColor
            } else {
                ContextCompat.getColor(this, R.color.accent2)
            }
        }

        // Missing string extras arrive as null, and a missing "registerType" as 0.
        val email = intent.getStringExtra("email")
        val password = intent.getStringExtra("password")
        val registerType = intent.getIntExtra("registerType", 0)
        val privacyPolicy = intent.getStringExtra("privacy")


        // Extras are mapped as: email to headline, password to subheadline, registerType to mode,
        // and privacy to lastPath.
        val newFragment = RegisterFragment2()
        newFragment.headline = email
        newFragment.subheadline = password
        newFragment.mode = registerType
        newFragment.lastPath = privacyPolicy
        newFragment.buttonColor = accentColor

        val transaction = supportFragmentManager.beginTransaction()
        // With no back stack entry, Back leaves the activity instead of only removing the
        // fragment.
        transaction.replace(R.id.container, newFragment, null)
        transaction.commit()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home arrow goes through finish(), so it gets the same slide-out animation as
            // Back.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

}
