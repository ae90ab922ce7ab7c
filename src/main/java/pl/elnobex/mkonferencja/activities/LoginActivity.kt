/*
 * Shows a sign-in screen for a conference or conference group passed in the intent, and colours
 * the status bar, action bar and buttons from the group's colours or the app config. onCreate
 * reads the "group" and "conference" extras and takes the security mode, register type,
 * registration flag and login identifier from the conference, or from the group when no conference
 * is given. From these it sets up the access code field, terms checkbox, button visibility, input
 * type and title. Buttons get handler objects that are given this activity. requestCode asks
 * UserManager for a password reset and opens the password dialog through showPasswordDialog, and
 * errors are shown as snackbars.
 */
package pl.elnobex.mkonferencja.activities

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.account.UserManager
import app.account.ResultCallback
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivityLoginBinding
import app.dialog.ConstantsHolder
import app.handlers.CheckChangeListener
import app.handlers.ClickDispatcher
import app.handlers.ClickHandler
import app.handlers.LoginClickCallback
import app.handlers.LoginSuccessCallback
import app.listeners.showSnackbar
import app.model.Conference
import app.model.ConferenceGroup
import app.text.HtmlUtils
import app.util.AppUtils
import app.util.ButtonUtils
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.elnobex.mkonferencja.manager.ConferenceGroupManager

class LoginActivity : BaseActivity() {

    /**
     * Taken from registerType of the conference or group; stays 0 when neither is present.
     */
    var loginSubmode = 0
    /**
     * Taken from loginIdentifier: 1 switches the identifier field to phone input, 2 to
     * email-or-phone text, and any other value leaves the layout's own setup.
     */
    var inputMode = 0
    var conference: Conference? = null
    var group: String? = null
    var privacyPolicy = ""
    /**
     * Both colours stay null until onCreate, which fills them from the group, then from the app
     * config, then with opaque black (-0x1000000 is 0xFF000000), so they are non-null afterwards.
     */
    var accentColor: Int? = null
    var statusBarColor: Int? = null
    /**
     * Registered in onCreate, because the Activity Result API requires registration before the
     * activity reaches STARTED.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null

    lateinit var binding: ActivityLoginBinding
    /**
     * Holds the canRegister flag. When it is false, the sign-up and resend buttons are hidden and
     * the title is chosen by the other branch.
     */
    var customTitle = false
    /**
     * Taken from securityMode; values 4 and 5 show the access code field.
     */
    var loginMode = 0

    /**
     * The up arrow finishes the screen through finish() below, so the slide animation plays; other
     * items go to the base class.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> {
                lifecycleScope.launch { finish() }
                return true
            }
            else -> {
                return super.onOptionsItemSelected(menuItem)
            }
        }
    }

    /**
     * Every exit path goes through here (up, back, direct calls), so the left-to-right slide is
     * applied to each of them.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(bundle: Bundle?) {
        // group is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        val serializableExtra = intent.getSerializableExtra("group")
        val conferenceGroup = serializableExtra as? ConferenceGroup
        if (conferenceGroup != null) {
            group = conferenceGroup.guid
        }
        super.onCreate(bundle)
        if (conferenceGroup != null) {
            var str = conferenceGroup.colorAccent

            // Colours may arrive without '#'; "FF5722" becomes "#FF5722". An empty value becomes
            // "#", which fails the length check below and leaves the colour null for the fallback.
            if (!str.contains("#")) {
                str = "#" + str
            }

            if (str.length > 1) accentColor = Color.parseColor(str)
            var str5 = conferenceGroup.colorPrimaryDark

            if (!str5.contains("#")) {
                str5 = "#" + str5
            }

            if (str5.length > 1) statusBarColor = Color.parseColor(str5)
        }

        // Fallback order: group colour, then app config colour, then opaque black.
        if (statusBarColor == null) {
            statusBarColor = getAppConfig()?.primaryDarkColor ?: -0x1000000
        }

        if (accentColor == null) {
            accentColor = getAppConfig()?.primaryColor ?: -0x1000000
        }

        val window = getWindow()
        window.setStatusBarColor(statusBarColor ?: -0x1000000)
        val supportActionBar = getSupportActionBar()
        supportActionBar?.setBackgroundDrawable(ColorDrawable(accentColor ?: -0x1000000))


        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Registration returns the e-mail it used, which is filled in here for signing in.
            if (result.resultCode == RESULT_OK) result.data?.getStringExtra("email")?.let { binding.emailEditText?.setText(it) }
        }

        // Without a group extra, the currently active group's guid is used.
        if (group == null) {
            group = ConferenceGroupManager.getActiveGroupGuid(false)
        }

        val serializableExtra2 = intent.getSerializableExtra("conference")
        conference = serializableExtra2 as? Conference

        // Conference settings win over group settings. privacyPolicy is filled only from the
        // group, and only when no conference was passed.
        conference?.let { conf ->
            loginMode = conf.securityMode
            loginSubmode = conf.registerType
            customTitle = conf.canRegister
            inputMode = conf.loginIdentifier
        } ?: conferenceGroup?.let { group ->
            loginMode = group.securityMode
            loginSubmode = group.registerType
            customTitle = group.canRegister
            privacyPolicy = group.privacyPolicy
            inputMode = group.loginIdentifier
        }

        // The up arrow appears when the caller asks for it or when the screen was opened without a
        // group.
        if (intent.getBooleanExtra("showBack", false) || conferenceGroup == null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setHomeButtonEnabled(true)
        }

        // These login modes need the access code field
        if (loginMode == 4 || loginMode == 5) {
            binding.textInputLayoutAccessCode?.visibility = View.VISIBLE
        }

        binding.buttonSignIn?.setOnClickListener(ClickDispatcher(this, 2))

        // Sign-in uses the accent colour and sign-up the status bar colour. The ?: 0 fallbacks are
        // never reached, since both colours were set above.
        binding.buttonSignIn?.let {
            ButtonUtils.setBackgroundTint(it, accentColor ?: 0)
        }

        binding.buttonSignUp?.let {
            ButtonUtils.setBackgroundTint(it, statusBarColor ?: 0)
        }

        // The conference's terms are used when its label is non-empty. The group's terms are used
        // only when there is no conference at all, so a conference without a label shows no terms
        // even if its group has some.
        if (AppUtils.isNotEmpty(conference?.termsLabel)) {
            setupTerms(conference!!.terms, conference!!.termsLabel)
        } else if (conference == null && AppUtils.isNotEmpty(conferenceGroup?.termsLabel)) {
            setupTerms(conferenceGroup!!.terms, conferenceGroup.termsLabel)
        }

        if (!customTitle) {
            binding.buttonSignUp?.visibility = View.GONE
            binding.buttonResendEmail?.visibility = View.GONE
        }

        binding.buttonSignUp?.setOnClickListener(app.listeners.ClickDispatcher(this, 3))
        binding.buttonResendEmail?.setOnClickListener(app.listeners.ClickHandler(this, 4))
        binding.buttonPassword?.setOnClickListener(app.handlers.ClickDispatcher2(this, 1))
        // Colour chain: accent colour, else the current conference state's primary colour, else
        // the app's primary resource colour.
        binding.buttonPassword?.setTextColor(
            accentColor ?: MKApp.getInstance()!!.getCurrentConferenceState()?.primaryColor ?: ContextCompat.getColor(
                MKApp.getInstance()!!, R.color.primary))
        binding.buttonResendEmail?.setTextColor(accentColor ?: MKApp.getInstance()!!.getCurrentConferenceState()?.primaryColor ?: ContextCompat.getColor(
            MKApp.getInstance()!!, R.color.primary))

        // With registration enabled, the "title" extra wins and drawer_login is the default.
        // Otherwise the extra is used only when drawer_login has no '/'. When it has one, the part
        // before the first '/' is used: "A/B" gives "A", even if an extra was passed.
        val string = getString(R.string.drawer_login)
        var stringExtra3 = intent.getStringExtra("title")
        if (customTitle) {
            title = if (!AppUtils.isEmpty(stringExtra3)) stringExtra3 else string
        } else {
            if (AppUtils.isNotEmpty(stringExtra3) && !string.contains("/")) {
                title = stringExtra3
            } else if (string.contains("/")) {
                stringExtra3 = string.substring(0, string.indexOf("/"))
                title = stringExtra3
            } else {
                stringExtra3 = string
                title = stringExtra3
            }
        }

        // Any edit clears a validation error previously set on the identifier's input layout.
        binding.emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val inputLayout = AppUtils.findTextInputLayout(binding.emailEditText)
                if (inputLayout != null) {
                    val hasError = inputLayout.error != null
                    if (hasError) {
                        val inputLayoutUpdate = AppUtils.findTextInputLayout(binding.emailEditText)
                        inputLayoutUpdate?.error = null
                    }
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        when (inputMode) {
            1 -> {
                binding.emailEditText?.inputType = InputType.TYPE_CLASS_PHONE
                val phoneLayout = AppUtils.findTextInputLayout(binding.emailEditText)
                phoneLayout?.hint = getString(R.string.prompt_phoneNumber)
                val phoneHelperLayout = AppUtils.findTextInputLayout(binding.emailEditText)
                phoneHelperLayout?.helperText = getString(R.string.help_phone_number)
            }
            2 -> {
                binding.emailEditText?.inputType = InputType.TYPE_CLASS_TEXT
                val emailPhoneLayout = AppUtils.findTextInputLayout(binding.emailEditText)
                emailPhoneLayout?.hint = getString(R.string.email_or_phone)
                val emailPhoneHelperLayout = AppUtils.findTextInputLayout(binding.emailEditText)
                emailPhoneHelperLayout?.helperText = getString(R.string.help_phone_number)
            }
        }
    }

    /**
     * Called from onCreate only with a non-empty label, so there the early return and the default
     * checkbox text are not reached.
     */
    private fun setupTerms(terms: String, termsLabel: String) {
        val isEmptyTermsLabel = AppUtils.isEmpty(termsLabel)

        if (isEmptyTermsLabel) {
            binding.checkBoxConfirm?.visibility = View.GONE
            binding.buttonRegCheckBox?.visibility = View.GONE
            return
        }

        binding.checkBoxConfirm?.visibility = View.VISIBLE
        // Set checkbox text or fallback to default
        binding.checkBoxConfirm?.text = if (TextUtils.isEmpty(termsLabel)) {
            getString(R.string.accept_regulation)
        } else {
            termsLabel
        }

        // Sign-in starts disabled whenever terms are shown; checkbox changes go to a
        // CheckChangeListener given this activity.
        binding.buttonSignIn?.isEnabled = false
        binding.checkBoxConfirm?.setOnCheckedChangeListener(CheckChangeListener(this))

        // Set regulation button text
        val regulationText = "<u>${getString(R.string.menu_main_regulation)}</u>"
        binding.buttonRegCheckBox?.text = HtmlUtils.fromHtml(regulationText)

        // Show/hide button depending on whether terms exist
        binding.buttonRegCheckBox?.let {
            // The link is hidden when there is no terms text, but the checkbox stays visible.
            it.visibility = if (AppUtils.isEmpty(terms)) View.GONE else View.VISIBLE
        }

        // Set click listener
        binding.buttonRegCheckBox?.setOnClickListener(ClickHandler(this, terms, 0))
    }

    /**
     * Back is routed through finish() so it gets the same slide animation as the up arrow.
     */
    override fun onBackPressed() {
        lifecycleScope.launch {
            finish()
        }
    }

    /**
     * Resets the errors on the email, password and access code layouts.
     */
    fun clearErrors() {
        binding.textInputLayoutEmail.error = null
        binding.textInputLayoutPassword.error = null
        binding.textInputLayoutAccessCode.error = null
    }

    /**
     * mode 1 treats the identifier as a phone number and adds a leading '+': "48123456789" becomes
     * "+48123456789". The "sending" dialog is dismissed in both callbacks.
     */
    fun requestCode(mode: Int, email: String) {
        var email = email
        if (mode == 1 && !email.contains("+")) {
            email = "+" + email
        }
        showDialog(getString(R.string.sending))
        // Captures the final, possibly prefixed identifier for use inside the callbacks.
        val referencedEmail = email
        UserManager(this).requestPasswordReset(mode, email, object : ResultCallback<JSONObject?> {
            override fun onSuccess(`object`: JSONObject?) {
                val jsonObject = `object` as JSONObject
                dismissDialog()
                showPasswordDialog(this@LoginActivity, mode, referencedEmail)
            }

            // statusCode 0 means no response and shows the connection error. Error 992 is handled
            // like success: the password dialog opens and no snackbar is shown. Error 922 means
            // the identifier is unknown. Error 980 is checked only in phone mode, and any other
            // code shows the generic error.
            override fun onError(apiError: ApiClient.ApiResult) {
                var text: String
                dismissDialog()
                if (mode == 1) {
                    text = getString(R.string.error)
                    if (apiError.statusCode == 0) {
                        text = getString(R.string.error_connection)
                    } else if (apiError.hasErrorCode(980)) {
                        text = getString(R.string.error_invalid_phone_number)
                    } else {
                        if (apiError.hasErrorCode(992)) {
                            showPasswordDialog(this@LoginActivity, mode, referencedEmail)
                            return
                        }
                        if (apiError.hasErrorCode(922)) {
                            text = getString(R.string.error_no_phone_in_system)
                        }
                    }
                    this@LoginActivity.showSnackbar(text)
                    return
                }
                text = getString(R.string.error)
                if (apiError.statusCode == 0) {
                    text = getString(R.string.error_connection)
                } else {
                    if (apiError.hasErrorCode(992)) {
                        showPasswordDialog(this@LoginActivity, mode, referencedEmail)
                        return
                    }
                    if (apiError.hasErrorCode(922)) {
                        text = getString(R.string.error_email_not_exists)
                    }
                }
                this@LoginActivity.showSnackbar(text)
            }
        })
    }

    companion object {

        /**
         * Refreshes the signed-in user; the result goes to a LoginSuccessCallback bound to this
         * activity.
         */
        fun fetchConference(loginActivity: LoginActivity) {
            val userManager = UserManager(loginActivity)
            val resultCallback = LoginSuccessCallback(loginActivity)
            userManager.refreshUser(resultCallback)
        }

        /**
         * Maps statusCode 0 to a connection error, 1009 to access denied and 1018 to an incorrect
         * code; anything else shows the generic error.
         */
        fun showError(loginActivity: LoginActivity, apiError: ApiClient.ApiResult) {
            val error = loginActivity.getString(R.string.error)

            val message = if (apiError.statusCode == 0) {
                loginActivity.getString(R.string.error_connection)
            } else if (apiError.hasErrorCode(1009)) {
                loginActivity.getString(R.string.error_access_denied)
            } else if (apiError.hasErrorCode(1018)) {
                loginActivity.getString(R.string.error_incorrect_code)
            } else {
                error
            }

            loginActivity.showSnackbar(message)
        }

        /**
         * Shows a ConstantsHolder dialog whose clicks go to LoginClickCallback with the mode and
         * identifier. Both branches pick password_set. Any exception while building or showing the
         * dialog is caught and ignored, so no dialog appears in that case.
         */
        fun showPasswordDialog(loginActivity: LoginActivity, mode: Int, referencedEmail: String) {
            try {
                val string = if (mode == 0) {
                    loginActivity.getString(R.string.password_set)
                } else {
                    loginActivity.getString(R.string.password_set)
                }

                val dialogClickListener = LoginClickCallback(loginActivity, mode, referencedEmail)

                ConstantsHolder().apply {
                    this.listener = dialogClickListener
                    this.message = string
                    this.show(loginActivity.getSupportFragmentManager(), "Dialog")
                }
            } catch (_: Exception) {
            }
        }
    }
}
