/*
 * Shows either the privacy policy or the regulations as HTML with clickable links inside a
 * pull-to-refresh layout. When started with the default "type", onCreate first colours the status
 * bar and action bar from the active conference group, then from the app config, then from colour
 * resources. loadContent then decides whether to ask the sync manager for a fetch. Both callbacks
 * of either fetch render text read from the app config prefs rather than from the callback's
 * result. When no fetch is made, loadContent renders the "text" extra instead. Pulling to refresh
 * runs loadContent again, so the same decision is repeated on each pull.
 */
package pl.elnobex.mkonferencja.activities

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import app.text.HtmlUtils as CoroutineUtils
import androidx.core.content.ContextCompat
import app.account.ResultCallback
import app.account.UserManager
import app.base.BaseActivity
import pl.mkonferencja.optometria.databinding.ActivityPrivacyPolicyBinding
import org.json.JSONObject
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient

class PrivacyPolicyActivity : BaseActivity() {

    private lateinit var binding: ActivityPrivacyPolicyBinding
    /**
     * Taken from the "regulations" extra; it selects the title and whether loadContent fetches
     * terms or the privacy policy.
     */
    private var showRegulations: Boolean = false
    /**
     * HTML from the "text" extra, used as the fallback when nothing is stored for the policy and
     * when no fetch is made.
     */
    private var contentText: String? = null

    /**
     * The three colours stay null until resolved, in the order: active group, then app config,
     * then colour resources.
     */
    private var primaryColor: Int? = null
    private var secondaryColor: Int? = null
    private var accentColor: Int? = null

    companion object {
        const val DEFAULT_TYPE = 0
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so the closing screen slides out to the right on every exit
        // path, including the home button.
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Theming happens only when "type" is missing or 0; any other value keeps the theme's
        // default bar colours.
        if(intent.getIntExtra("type", DEFAULT_TYPE) == DEFAULT_TYPE) {
            val conferenceGroup = MKApp.instance!!.getDatabaseHelper().activeGroup
            if (conferenceGroup != null) {
                // The group's colorPrimary feeds secondaryColor (the action bar) and
                // colorPrimaryDark feeds primaryColor (the status bar). A "#" is prepended only
                // when absent, so "1E88E5" is parsed as "#1E88E5". Color.parseColor throws
                // IllegalArgumentException on text it cannot parse.
                val colorSecondary = conferenceGroup.colorPrimary
                if (colorSecondary.isNotEmpty()) secondaryColor = Color.parseColor((if (colorSecondary.contains("#")) "" else "#") + colorSecondary)
                val colorPrimary = conferenceGroup.colorPrimaryDark
                if (colorPrimary.isNotEmpty()) primaryColor = Color.parseColor((if (colorPrimary.contains("#")) "" else "#") + colorPrimary)
                val colorAccent = conferenceGroup.colorAccent
                if (colorAccent.isNotEmpty()) accentColor = Color.parseColor((if (colorAccent.contains("#")) "" else "#") + colorAccent)
            }

            // Reached when the group is missing or its dark colour is empty.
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

            if (accentColor == null) {
                accentColor = if (getAppConfig() != null && getAppConfig()!!.accentColor != null) {
                    getAppConfig()!!.accentColor
                } else {
                    ContextCompat.getColor(this, R.color.accent2)
                }
            }
        }

        // Setting the title to the regulations string also marks which content loadContent will
        // fetch.
        showRegulations = intent.getBooleanExtra("regulations", false)
        if(showRegulations) {
            setTitle(R.string.menu_main_regulation)
        }

        // LinkMovementMethod makes the links produced by the HTML conversion respond to taps.
        binding.txtPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        binding.txtPrivacyPolicy.isClickable = true

        if (getAppConfig() != null) {
            // The spinner takes the app config accent, not the group accent resolved above.
            binding.swipeRefreshLayout.setColorSchemeColors(getAppConfig()!!.accentColor)
        }

        binding.swipeRefreshLayout.setOnRefreshListener { loadContent() }

        // Read before the first loadContent call, since both the no-fetch path and the policy
        // callbacks fall back to it.
        contentText = intent.getStringExtra("text")

        loadContent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    /**
     * Runs from onCreate and on every pull-to-refresh.
     */
    fun loadContent() {
        val um = UserManager(this@PrivacyPolicyActivity)
        val mk = MKApp.getApp()
        // Content is fetched only with a token, and on a "secured" server only for a logged-in user
        var shouldRefresh = false
        if (mk.getStatsManager().token != null) {
            val baseUrl = MKApp.instance!!.getSessionManager().apiUrl
            // For example, an API URL containing "secured" with a logged-out user gives false, so
            // only contentText is shown.
            shouldRefresh = !baseUrl.contains("secured") || um.isLoggedIn
        }
        if (shouldRefresh) {

            // The spinner stays on until one of the callbacks below, or the else branch, turns it
            // off.
            binding.swipeRefreshLayout.isRefreshing = true
            if(!showRegulations) {
                mk.getSyncManager().fetchPrivacyPolicy(object : ResultCallback<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        val jsonObject = result as JSONObject?
                        val description = getAppConfig()?.prefs?.getString("PrivacyPolicy", "")

                        // TextUtils.isEmpty is true for both null and "", so a missing config or
                        // pref falls back to contentText. If that is empty too, the previous text
                        // is left as it was.
                        if (TextUtils.isEmpty(description)) {
                            if (!TextUtils.isEmpty(contentText)) {
                                binding.txtPrivacyPolicy.text = CoroutineUtils.fromHtml(contentText!!, null)
                            }
                        } else {
                            binding.txtPrivacyPolicy.text = CoroutineUtils.fromHtml(description!!, null)
                        }
                        binding.swipeRefreshLayout.isRefreshing = false
                    }

                    // Uses the same rendering as onSuccess, so a failed fetch still shows whatever
                    // text is stored.
                    override fun onError(error: ApiClient.ApiResult) {

                        val description = getAppConfig()?.prefs?.getString("PrivacyPolicy", "")
                        if (TextUtils.isEmpty(description)) {
                            if (!TextUtils.isEmpty(contentText)) {
                                binding.txtPrivacyPolicy.text = CoroutineUtils.fromHtml(contentText!!, null)
                            }
                        } else {
                            binding.txtPrivacyPolicy.text = CoroutineUtils.fromHtml(description!!, null)
                        }
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                })
            } else {
                // Terms have no contentText fallback.
                mk.getSyncManager().fetchTerms(object : ResultCallback<JSONObject?> {
                    override fun onSuccess(result: JSONObject?) {
                        val jsonObject = result as JSONObject?
                        val description = getAppConfig()?.prefs?.getString("Regulations", "")

                        // A null pref clears the text view, and "" renders empty text.
                        binding.txtPrivacyPolicy.text = description?.let { CoroutineUtils.fromHtml(it, null) }
                        binding.swipeRefreshLayout.isRefreshing = false
                    }

                    override fun onError(error: ApiClient.ApiResult) {

                        val description = getAppConfig()?.prefs?.getString("Regulations", "")

                        binding.txtPrivacyPolicy.text = description?.let { CoroutineUtils.fromHtml(it, null) }
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                })
            }
        } else {
            // The spinner may have been started by a pull, so it is switched off here. A null
            // contentText clears the text.
            binding.swipeRefreshLayout.isRefreshing = false
            binding.txtPrivacyPolicy.text = contentText?.let { CoroutineUtils.fromHtml(it, null) }
        }
    }
}
