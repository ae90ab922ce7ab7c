/*
 * Shows the signed-in user's business card form. onCreate inflates the view binding, tints the
 * save and copy buttons from the app config, attaches their click handlers and fills six text
 * fields from the stored user config JSON. Leaving through the up arrow goes through finish, which
 * plays a slide-to-the-right transition.
 */
package pl.elnobex.mkonferencja.activities

import app.account.UserManager
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.BusinessCardBinding
import app.util.ButtonUtils
import app.handlers.ClickDispatcher2
import app.listeners.ClickHandler
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import util.optStringValue

class BusinessCardActivity : BaseActivity() {

    lateinit var binding: BusinessCardBinding

    override fun finish() {
        super.finish()
        // The animation is applied after super.finish so that it replaces the default closing
        // transition.
        this.overridePendingTransition(
            R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right
        )
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)
        binding = BusinessCardBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        title = getString(R.string.my_business_card)

        // If there is no app config, both tints fall back to black. Otherwise the save button
        // takes the accent colour and the copy button the primary colour.
        val appConfig = this.getAppConfig()
        ButtonUtils.setBackgroundTint(binding.buttonSave, appConfig?.accentColor ?: Color.BLACK)
        ButtonUtils.setBackgroundTint(binding.buttonCopy, appConfig?.primaryColor ?: Color.BLACK)

        // Copy button
        binding.buttonCopy.setOnClickListener(ClickHandler(this, 2))
        // Save button
        binding.buttonSave.setOnClickListener(ClickDispatcher2(this, 0))

        // Load user info
        var userDataJSON = JSONObject()
        // A null or unparsable config makes the JSONObject constructor throw. The exception is
        // swallowed and the empty object remains, so the has check below fails and every field
        // keeps its layout default.
        try {
            userDataJSON = JSONObject(UserManager.loadUserConfig() ?: "")
        } catch (_: Exception) {
        }
        if (userDataJSON.has("user")) {
            // If "user" is present but is not an object, userObj is null and each setText call
            // below receives null.
            val userObj = userDataJSON.optJSONObject("user")

            binding.editTextUserName.setText(
                userObj?.optStringValue("firstName")
            )
            binding.editTextUserSurname.setText(
                userObj?.optStringValue("lastName")
            )
            binding.editTextUserCompany.setText(
                userObj?.optStringValue("company")
            )
            binding.editTextUserTitle.setText(
                userObj?.optStringValue("title")
            )
            binding.editTextUserEmail.setText(
                userObj?.optStringValue("contactEmail")
            )
            binding.editTextUserPhoneNumber.setText(
                userObj?.optStringValue("contactPhone")
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
        const val REQUEST_CODE: Int = 0
    }
}
