/*
 * MainActivity is the main screen of the conference app: it turns a menu item from the app config
 * into a fragment chosen by the item's numeric type and hands that fragment to showFragment,
 * inherited from BaseActivity. onCreate checks configuration, opens either the push-action flow or
 * the default module, registers four local broadcast receivers and wires the navigation drawer.
 * onResume checks configuration and access-code confirmation again, then refreshes config, groups,
 * user and sync state and may show profile or password dialogs. currentModuleType, currentFragment
 * and drawerFragment are shared by openModule, the receivers and back handling. Every path that
 * shows a module goes through openModule, which may redirect to login, a map or a dialog instead.
 */
package pl.elnobex.mkonferencja.activities

import app.account.UserManager
import ui.dispatch.ActionDispatcher
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity
import app.handlers.MainActivityStartAction
import app.handlers.MainTabSelector
import app.handlers.MainLoadStringLambda
import app.handlers.UserDataCallback
import com.google.android.material.appbar.MaterialToolbar
import app.binding.WebBinding
import app.dialog.ForcePasswordChangeDialog
import app.dialog.LoginRequiredDialog
import app.fragments.GalleryFragment
import kotlinx.coroutines.launch
import app.model.Choice as AgendaGroup
import app.model.ListItemOptions as MenuModule
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp
import app.fragments.AboutFragment
import app.fragments.AgendaFragment
import app.fragments.ItemListFragment
import app.fragments.StaticPageFragment
import app.fragments.CertFragment
import app.fragments.ChatRoomsFragment
import app.fragments.WallFragment
import app.fragments.SpeakersListFragment
import app.fragments.PhotoBoothFragment
import app.fragments.MapsFragment
import app.fragments.MatchingFragment
import app.fragments.PushFragment
import app.fragments.ContactFragment
import app.fragments.ConferenceInfoFragment
import app.fragments.ActivitiesFragment
import app.fragments.NotificationSettingsFragment
import pl.elnobex.mkonferencja.fragments.NavigationDrawerFragment
import app.fragments.DrawerToggle
import app.fragments.NewsFragment
import app.fragments.ParticipantsFragment
import app.fragments.PartnersFragment
import app.fragments.ShopFragment
import app.fragments.FeedbackFragment
import app.fragments.MaterialsFragment
import app.fragments.BusinessCardFragment
import app.meeting2.MeetingsFragment
import app.fragments.RankingsFragment
import app.fragments.StreamsFragment
import app.fragments.HotelsFragment
import app.fragments.QrScannerFragment
import app.fragments.QrCodeFragment
import app.fragments.SurveyFragment
import app.fragments.RegisterFragment
import pl.elnobex.mkonferencja.fragments.UntrackedFragment
import app.fragments.WeatherFragment
import app.fragments.WebFragment
import pl.elnobex.mkonferencja.manager.ConferenceSync
import pl.elnobex.mkonferencja.manager.DatabaseHelper
import pl.elnobex.mkonferencja.manager.EncryptedPrefs
import pl.elnobex.mkonferencja.manager.JsonResponseListener
import pl.elnobex.mkonferencja.manager.PushMessagingService
import app.handlers.ClearConferenceExit
import app.handlers.ConferenceInfoCheckCoroutine
import app.handlers.OpenLoginTask
import app.handlers.refreshGroupsCoroutine
import app.listeners.showMessageDialog
import app.listeners.hasFragmentWithTag
import app.listeners.hideKeyboard
import app.listeners.logDebug

/**
 * Implements the drawer's OnItemSelectedListener, so choices made in NavigationDrawerFragment
 * arrive in onItemSelected and are routed through openModule.
 */
class MainActivity : BaseActivity(), NavigationDrawerFragment.OnItemSelectedListener {

    /**
     * Reacts to the local "ACTION_ACCESS_DENIED" broadcast. The clear-and-exit work runs in
     * lifecycleScope, so it is tied to this activity and cancelled if the activity is destroyed
     * first.
     */
    private val accessDeniedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            lifecycleScope.launch { ClearConferenceExit(this@MainActivity).clearActiveConferenceAndExit() }
        }
    }

    /**
     * The options-menu items are held from onCreateOptionsMenu onwards and are null until the menu
     * has been inflated.
     */
    private var regulationItem: MenuItem? = null
    private var policyItem: MenuItem? = null
    private var reportItem: MenuItem? = null
    /**
     * Holds the fragment built by the last openModule call. It is reset to null at the start of
     * each call, so a type with no branch in the when, or type 30 with no tag ids, leaves it null.
     */
    private var currentFragment: Fragment? = null

    /**
     * Set by profileStatusReceiver and consumed in onResume, which clears it and reopens the
     * default module.
     */
    private var profileChanged = false
    /**
     * Looked up in onCreate. It stays null if onCreate returned early from checkConfigured or if
     * the layout has no fragment with that id.
     */
    private var drawerFragment: NavigationDrawerFragment? = null
    /**
     * The type of the module now on screen. openModule puts back the previous value whenever it
     * redirects instead of showing a fragment, so onBackPressed and the drawer selection still
     * refer to the visible screen.
     */
    private var currentModuleType = 0

    /**
     * Handles the "mmlogin-event-login" broadcast. When logged in, it restores the drawer header,
     * hides menu item type 11, fills in name and phone and opens UserActivity. When logged out, it
     * collapses the header, shows type 11 again and opens the agenda module (type 3).
     */
    private val loginReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val userManager = UserManager(this@MainActivity)

            if (userManager.isLoggedIn()) {
                if (drawerFragment != null) {
                    val profile = userManager.user

                    // Alpha 1 and WRAP_CONTENT undo the logged-out state below, where the header
                    // is hidden with alpha 0 and a height of 1 pixel.
                    drawerFragment!!.binding?.headerView?.alpha = 1.0f
                    drawerFragment!!.binding?.headerView?.let { header ->
                        val layoutParams = header.layoutParams
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        header.layoutParams = layoutParams
                    }
                    // Type 11 is the entry that openModule turns into the login task for
                    // logged-out users, so it is hidden once a user is logged in.
                    drawerFragment!!.getAppConfig()?.findMenuItem(11)?.visible = false
                    // The adapter must be refreshed for the visibility change to appear in the
                    // drawer list.
                    drawerFragment!!.refreshMenuAdapter()

                    // Shows "first last" when firstName is non-empty and falls back to the login
                    // otherwise.
                    drawerFragment!!.binding?.nameView?.text =
                        if (!profile.firstName.isNullOrEmpty()) (profile.firstName + " " + profile.lastName) else profile.login
                    drawerFragment!!.binding?.phoneView?.text = profile.phone

                    // The phone row is removed from layout (GONE) when the phone is null or empty,
                    // rather than shown blank.
                    drawerFragment!!.binding?.phoneView?.visibility =
                        if (profile.phone.isNullOrEmpty()) View.GONE else View.VISIBLE
                }

                // The same registration call runs with false on every openModule and with true
                // here, right after login.
                PushMessagingService.updateRegistration(this@MainActivity, true)
                // After login the user lands on UserActivity with its own animation turned off;
                // the slide here comes from overridePendingTransition.
                val myIntent = Intent(this@MainActivity, UserActivity::class.java)
                myIntent.apply {
                    putExtra("showAnimation", false)
                }
                startActivity(myIntent, null)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            } else {
                // Reset drawerFragment
                if (drawerFragment != null) {
                    // Hides the header without removing it from layout: alpha 0 plus a height of
                    // exactly 1 pixel.
                    drawerFragment!!.binding?.headerView?.alpha = 0.0f
                    drawerFragment!!.binding?.headerView?.let { header ->
                        val layoutParams = header.layoutParams
                        layoutParams.height = 1
                        header.layoutParams = layoutParams
                    }
                    // Type 11 becomes visible again, so a logged-out user can reach the login
                    // entry from the drawer.
                    drawerFragment!!.getAppConfig()?.findMenuItem(11)?.visible = true
                    drawerFragment!!.refreshMenuAdapter()
                }
                // getModule(3) may be null; openModule then falls back to the configured default
                // item, or to the first item.
                openModule(getModule(3), false, true)
            }
        }
    }

    /**
     * Only a flag is set here. The module reload is deferred to onResume so it runs once the
     * activity is in the foreground.
     */
    private val profileStatusReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            profileChanged = true
        }
    }

    /**
     * Reopens the agenda with forceTransition true, unlike the drawer path, so the agenda is
     * rebuilt with the changed groups.
     */
    private val agendaGroupsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            openModule(getModule(3), true, true)
        }
    }

    /**
     * Steps run in order: the toolbar is set up before checkConfigured, so it exists even when the
     * activity is about to be replaced by the splash screen. Everything after the check assumes a
     * configured session.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val toolbar: MaterialToolbar = findViewById(R.id.toolbar)
        // The toolbar colour comes from the current conference state's primaryColor, or the app's
        // R.color.primary resource if there is no state or color.
        toolbar.setBackgroundColor(
            MKApp.instance!!.getCurrentConferenceState()?.primaryColor
                ?: ContextCompat.getColor(MKApp.getApp(), R.color.primary)
        )
        setSupportActionBar(toolbar)

        // On failure checkConfigured has already started SplashActivity. Returning here leaves
        // receivers unregistered and drawerFragment null.
        if (!checkConfigured()) return

        // Companion flag, set only after the configuration check passed; onDestroy resets it to
        // false.
        isRunning = true

        drawerFragment =
            supportFragmentManager.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment?

        lifecycleScope.launch { ConferenceInfoCheckCoroutine(this@MainActivity)() }

        // Started with an action extra
        if (intent.extras != null && intent.extras!!.containsKey("action")) {
            // An "action" extra, as in a launch from a push, hands control to HandlePushCoroutine
            // instead of opening the default module.
            lifecycleScope.launch { HandlePushCoroutine(this@MainActivity)() }
        } else {
            val userManager = UserManager(this)
            // Picks the default item for the current login state, using defaultMenuIndex or 0
            // without config. If that yields null it falls back to firstMenuItem; if both are
            // null, nothing is opened here.
            val initialMenuItem =
                getAppConfig()?.pickMenuItem(userManager.isLoggedIn(), getAppConfig()?.defaultMenuIndex ?: 0)
            initialMenuItem?.let { openModule(it, false, false) } ?: run {
                getAppConfig()?.firstMenuItem()?.let { firstMenuItem ->
                    openModule(firstMenuItem, false, false)
                }
            }
        }

        // The receivers are registered after the initial module is opened, and onDestroy
        // unregisters all four. LocalBroadcastManager delivers only broadcasts sent inside this
        // process.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(loginReceiver, IntentFilter("mmlogin-event-login"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(accessDeniedReceiver, IntentFilter("ACTION_ACCESS_DENIED"))
        LocalBroadcastManager.getInstance(this).registerReceiver(
            profileStatusReceiver,
            IntentFilter("ACTION_PROFILE_STATUS_CHANGED")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            agendaGroupsReceiver,
            IntentFilter("ACTION_AGENDA_GROUPS_CHANGED")
        )

        // Setup drawer
        drawerFragment?.let { drawerFragment ->
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
            // The onBackPressed and home-button code needs both the drawer view and the layout.
            // The view is found through the fragment's activity, so it is null if the fragment is
            // not attached.
            drawerFragment.drawerContentView =
                drawerFragment.activity?.findViewById(R.id.navigation_drawer)
            drawerFragment.drawerLayout = drawerLayout
            // The DrawerToggle is kept on the fragment as dialogHolder. syncState is posted so it
            // runs after layout, when the drawer's restored open or closed state is known.
            drawerFragment.dialogHolder =
                DrawerToggle(drawerLayout, drawerFragment, drawerFragment.activity)

            drawerLayout?.post { drawerFragment.dialogHolder?.syncState() }

            if (drawerLayout != null) {
                val toggle = drawerFragment.dialogHolder!!
                // Adding the toggle as a drawer listener keeps the toolbar icon in step with
                // drawer slides.
                drawerLayout.addDrawerListener(toggle)
            }
        }

        // The home/up button appears in the toolbar; its clicks arrive as android.R.id.home in
        // onOptionsItemSelected, which toggles the drawer.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0.0f
    }

    /**
     * The menu's regulation entry is hidden unless config feature 101 is enabled; the policy and
     * report entries stay visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)

        regulationItem = menu.findItem(R.id.nav_regulation)
        policyItem = menu.findItem(R.id.nav_policy)
        reportItem = menu.findItem(R.id.nav_report)

        if (!hasFeature(101)) {
            regulationItem?.isVisible = false
        }

        return true
    }

    /**
     * Unregisters the same four receivers that onCreate registered, then clears isRunning.
     */
    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accessDeniedReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileStatusReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(agendaGroupsReceiver)
        isRunning = false
    }

    /**
     * Handled ids return true at the end; any other id is passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (drawerFragment?.drawerLayout != null) {
                    // Toggles the drawer. This requires drawerContentView to be non-null whenever
                    // drawerLayout is set, because of the !!.
                    if (drawerFragment?.drawerLayout?.isDrawerOpen(drawerFragment?.drawerContentView!!) == true) {
                        drawerFragment?.drawerLayout?.closeDrawers()
                    } else {
                        drawerFragment?.drawerLayout?.openDrawer(drawerFragment?.drawerContentView!!)
                    }
                }
            }

            R.id.nav_policy -> {
                // PrivacyPolicyActivity receives type 1, plus the active group's privacy-policy
                // text when that group and text exist.
                val intent = Intent(this@MainActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("type", 1)
                MKApp.instance!!.getDatabaseHelper().activeGroup?.privacyPolicy?.let { intent.putExtra("text", it) }
                startActivity(intent, null)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            R.id.nav_regulation -> {
                // Same screen and type as the policy entry, but with "regulations" set and no text
                // passed.
                val intent = Intent(this@MainActivity, PrivacyPolicyActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("regulations", true)
                startActivity(intent, null)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }

            R.id.nav_report -> try {
                // Builds a mailto SENDTO intent to the support address, with a subject made from
                // the app name and the cached conference name. Any exception, such as no mail app
                // being installed, is swallowed, so the click then does nothing.
                val email = getString(R.string.support_email)
                val intent = Intent(
                    "android.intent.action.SENDTO", Uri.fromParts(
                        "mailto", email, null
                    )
                )
                val subject = getString(
                    R.string.email_support_subject,
                    getString(R.string.app_name) + " 1.28.3 / " + DatabaseHelper.getConferenceCached().name
                )
                intent.putExtra("android.intent.extra.SUBJECT", subject)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            } catch (_: Exception) {
            }

            else -> return super.onOptionsItemSelected(item)
        }

        return true
    }

    /**
     * Order matters: configuration, then access code (which may finish the activity), then
     * refreshes, then dialogs that assume the user stays on this screen.
     */
    override fun onResume() {
        super.onResume()
        if (!checkConfigured()) return

        // Check access code confirmation
        val conferenceInfo = MKApp.instance!!.getDatabaseHelper().activeConference
        // The user counts as in the conference when there is no active conference or it is not
        // secured by a code. Otherwise "accessCodeConfirmed" is read from the encrypted prefs
        // named "config_" plus activityId. For example, with activityId "42", prefs "config_42"
        // without the flag give false.
        val inConference = if (conferenceInfo != null) {
            val prefs = EncryptedPrefs("config_" + MKApp.instance!!.getSessionManager().activityId, false)
            if (conferenceInfo.securedByCode) prefs.getBoolean(
                "accessCodeConfirmed",
                false
            ) else true
        } else true

        if (!inConference) {
            // The active conference is cleared before the switcher is started. finish() removes
            // MainActivity from the back stack, and return skips the rest of onResume.
            MKApp.instance!!.getDatabaseHelper().clearActiveConference()
            startActivity(Intent(this, EventSwitcherActivity::class.java))
            overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.empty)
            finish()
            return
        }

        // Refresh
        drawerFragment?.refreshMenuAdapter()
        // Chats are refreshed only if the current fragment is a ChatRoomsFragment that is actually
        // visible.
        if (currentFragment is ChatRoomsFragment && currentFragment!!.isVisible) {
            (currentFragment as ChatRoomsFragment).refreshChats()
        }

        // Check if config should be refreshed
        getAppConfig()?.let { appConfig ->
            if (System.currentTimeMillis() - appConfig.prefs.getLong("refreshConfig") > 1800000L &&
                PushMessagingService.getStoredToken() != null
            ) {
                appConfig.fetchConfig(JsonResponseListener())
            }
        }

        // Needs both features 113 and 8. The flag is written before the dialog is shown, so the
        // prompt appears at most once, even if it is dismissed.
        if (hasFeature(113) && hasFeature(8)) {
            // Handle notification tags
            if (getAppConfig()?.prefs?.getBoolean("MODULE_NOTIFICATION_TAG", false) != true) {
                getAppConfig()?.prefs?.putBoolean("MODULE_NOTIFICATION_TAG", true)
                showMessageDialog(null, getString(R.string.alert_notifi_tags),
                    getString(R.string.cancel), getString(R.string.notifications),
                    MainTabSelector(this)
                )
            }
        }

        // Launched without waiting; the rest of onResume continues while the groups refresh.
        lifecycleScope.launch { refreshGroupsCoroutine() }

        val userManager = UserManager(this)
        userManager.refreshUserIfStale(null, false)
        ConferenceSync.syncIfNeeded(this, MKApp.instance!!.getGroupManager())

        // A logged-in user with an empty or null company is sent to UserActivity on every resume
        // while requireCompleteProfile is on. The else branch, with the profile dialogs, runs only
        // when this does not apply.
        if (getAppConfig()?.requireCompleteProfile == true && userManager.isLoggedIn() &&
            TextUtils.isEmpty(userManager.user.company)
        ) {
            val intent = Intent(this, UserActivity::class.java).apply {
                putExtra("showAnimation", false)
            }
            startActivity(intent, null)
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        } else {
            // The flag is cleared before reopening, so later resumes do not reload again until
            // another profile-status broadcast arrives.
            if (profileChanged) {
                profileChanged = false
                val menuItem =
                    getAppConfig()?.pickMenuItem(userManager.isLoggedIn(), getAppConfig()?.defaultMenuIndex ?: 0)
                openModule(menuItem, true, true)
                drawerFragment?.markSelectedItem(menuItem)
            }

            // Ask for public profile
            if (userManager.isLoggedIn() && getAppConfig()?.askForPublicProfile == true &&
                !UserManager.isCurrentUserPublic()
            ) {
                // "askForPublicProfile" stays unset until the second callback in showProfileDialog
                // stores true; until then, every resume asks again.
                val prefs = getAppConfig()?.prefs
                if (prefs?.getBoolean(
                        "askForPublicProfile",
                        false
                    ) != true
                ) showProfileDialog(null)
            }

            // Forced password change
            if (userManager.isLoggedIn() && userManager.user.forcePasswordChange && !hasFragmentWithTag("DialogForcePass"
                )
            ) {
                // The dialog cannot be cancelled, so the user must either change the password or
                // log out through the given callbacks.
                ForcePasswordChangeDialog()
                    .apply {
                        onLogout = MainActivityStartAction(this@MainActivity)
                        onPasswordChanged = MainLoadStringLambda(this@MainActivity)
                        isCancelable = false
                    }
                    .show(supportFragmentManager, "DialogForcePass")
            }
        }
    }

    /**
     * Every finish of this activity, including the one in onResume, gets this slide-out animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    /**
     * Back is handled in this order: close the drawer, pop the fragment back stack, go back in a
     * WebFragment's page history, return to the default module, and only then leave. For example,
     * with default type 3 and type 13 shown on an empty back stack, the first back opens the
     * agenda and the second exits.
     */
    override fun onBackPressed() {
        if (drawerFragment?.drawerLayout?.isDrawerOpen(GravityCompat.START) == true) {
            drawerFragment?.drawerLayout?.closeDrawers()
            return
        }

        if (supportFragmentManager.backStackEntryCount >= 1) {
            supportFragmentManager.popBackStack()
            return
        }

        // Handle WebView back
        val fragment = supportFragmentManager.fragments.lastOrNull()
        // This checks the last fragment in the manager, not currentFragment, and reaches its
        // WebView through boundData cast to WebBinding.
        if (fragment is WebFragment) {
            if ((fragment.boundData as WebBinding?)?.webView?.canGoBack() == true) {
                (fragment.boundData as WebBinding?)?.webView?.goBack()
                return
            }
        }

        // Check if currentType is different
        val userManager = UserManager(this)
        val initialMenuItem =
            getAppConfig()?.pickMenuItem(userManager.isLoggedIn(), getAppConfig()?.defaultMenuIndex ?: 0)
        // If config yields no default item, this step is skipped and back leaves the activity.
        if (initialMenuItem != null && currentModuleType != initialMenuItem.type) {
            openModule(initialMenuItem, true, true)
            return
        }

        super.onBackPressed()
    }

    /**
     * Drawer choices never force a transition and always hide the drawer.
     */
    override fun onItemSelected(module: MenuModule?) {
        openModule(module, false, true)
    }

    /**
     * Returns null when config is missing or has no item of that type.
     */
    fun getModule(type: Int): MenuModule? {
        return getAppConfig()?.findMenuItem(type)
    }

    /**
     * Resolves the module: the argument, else the default for the login state, else the first
     * item, else nothing happens. It records the new type, handles the redirect cases, builds the
     * fragment for the type, sets the title, logs a session event, marks the drawer and shows the
     * fragment.
     */
    @SuppressLint("SwitchIntDef")
    fun openModule(m: MenuModule?, forceTransition: Boolean, hideDrawer: Boolean) {
        if (!checkConfigured()) return

        // Start time for the debug timing logged at the end.
        val t = System.currentTimeMillis()
        hideKeyboard()

        val userManager = UserManager(this)
        val module =
            m ?: getAppConfig()?.let {
                it.pickMenuItem(
                    userManager.isLoggedIn(),
                    getAppConfig()?.defaultMenuIndex ?: 0
                )
            } ?: getAppConfig()?.firstMenuItem() ?: return

        PushMessagingService.updateRegistration(this, false)

        val previousModuleType = currentModuleType
        currentModuleType = module.type

        // Type 11 for a logged-out user opens no fragment. The type is put back and OpenLoginTask
        // runs with the module subtitle as its title.
        if (currentModuleType == 11 && !userManager.isLoggedIn()) {
            currentModuleType = previousModuleType
            val title = module.subtitle
            lifecycleScope.launch { OpenLoginTask(this@MainActivity, title).run() }
            return
        }

        // Type 20 (how to get there) is the map of the event's addresses and hotels, a screen of its own; the module
        // shown stays, as for the login above.
        if (currentModuleType == 20) {
            currentModuleType = previousModuleType
            app.fragments.MapUtils.openMapWithHotel(this, DatabaseHelper.getConferenceCached(), 0)
            return
        }

        // Pinned modules need login. The drawer selection goes back to the previous module and the
        // login-required dialog is shown with an ActionDispatcher(this, 8).
        if (!userManager.isLoggedIn() && module.pinned) {
            currentModuleType = previousModuleType
            drawerFragment?.markSelectedItem(getModule(previousModuleType))
            LoginRequiredDialog.newInstance(ActionDispatcher(this, 8))
                .show(supportFragmentManager, "DialogLoginRequired")
            return
        } else {
            // When config asks for a public profile and this module is hidden for non-public
            // users, the profile dialog is shown instead. The module is passed along so
            // UserDataCallback receives it.
            if (userManager.isLoggedIn() &&
                getAppConfig()?.askForPublicProfile == true &&
                !UserManager.isCurrentUserPublic() &&
                getAppConfig()?.isHiddenModule(module) == true
            ) {
                currentModuleType = previousModuleType
                drawerFragment?.markSelectedItem(getModule(previousModuleType))
                showProfileDialog(module)
                return
            }
        }

        currentFragment = null

        // A value of -1 means no tag. Only types 18 and 30 set it, and its sign chooses which
        // session event is logged below.
        var tagId = -1
        when (module.type) {
            1 -> {
                currentFragment = ConferenceInfoFragment()
            }

            2 -> {
                // Module fields take different roles by type: tagIds are the categories (an empty
                // list when null), location is the category operator and link is categoryId.
                currentFragment = NewsFragment().apply {
                    selectedCategoryIds = module.tagIds
                    if (module.tagIds == null) selectedCategoryIds = ArrayList()
                    categoryOperator = module.location
                    categoryId = module.link
                }
            }

            3 -> {
                // allowedTracks holds the cached groups whose index matches a selected group, in
                // selection order. For example, selected indices [2, 5] with cached indices 1, 2,
                // 5 give the groups with indices 2 and 5.
                val agendaGroups: ArrayList<AgendaGroup> = DatabaseHelper.getParticipantGroupsCached()
                val allowedReadTracks = UserManager.getSelectedAgendaGroups()
                val allowedTracks = ArrayList<AgendaGroup>()
                for (trackRead in allowedReadTracks) {
                    for (track in agendaGroups) {
                        if (trackRead.index == track.index) allowedTracks.add(track)
                    }
                }

                // With agenda groups disabled, or with at most one allowed track, a single
                // AgendaFragment is shown, filtered by the "fav" preference, sorted by sortOrder
                // and without a group. Two or more tracks give a list to choose from.
                currentFragment = if (!UserManager.isAgendaGroupsEnabled()) {
                    val favoritesOnly = getAppConfig()?.prefs?.getBoolean("fav", false) == true
                    if (!UserManager.isAgendaGroupsEnabled()) {
                        AgendaFragment.newInstance(favoritesOnly, module.sortOrder, null)
                    } else {
                        AgendaFragment.newInstance(
                            favoritesOnly,
                            module.sortOrder,
                            if (allowedTracks.size == 0) null else allowedTracks[0]
                        )
                    }
                } else if (allowedTracks.size <= 1) {
                    AgendaFragment.newInstance(
                        getAppConfig()?.prefs?.getBoolean("fav", false) == true,
                        module.sortOrder,
                        null
                    )
                } else {
                    // The track list gets sortOrder as its selected position and the container id
                    // as selectedIndex.
                    val fragment = ItemListFragment()
                    fragment.items = allowedTracks
                    fragment.selectedPosition = module.sortOrder
                    fragment.selectedIndex = R.id.container
                    fragment
                }
            }

            4 -> {
                currentFragment = ContactFragment()
            }

            5 -> {
                currentFragment = FeedbackFragment()
            }

            6 -> {
                // mode is set on SpeakersListFragment itself, not on the instance, before the
                // instance is created.
                SpeakersListFragment.mode = module.sortOrder
                currentFragment = SpeakersListFragment().apply {
                    selectedCategoryIds = module.tagIds
                    if (module.tagIds == null) selectedCategoryIds = ArrayList()
                    operator = module.location
                }
            }

            7 -> {
                // For partners, tagIds are the partner types (an empty list when null), location
                // is the filter operator and sortOrder is the view mode.
                currentFragment = PartnersFragment().apply {
                    partnerTypeIds = module.tagIds
                    if (module.tagIds == null) partnerTypeIds = ArrayList()
                    filterOperator = module.location
                    viewMode = module.sortOrder
                }
            }

            8 -> {
                currentFragment = PushFragment()
            }

            9 -> {
                currentFragment = HotelsFragment()
            }

            10 -> {
                currentFragment = GalleryFragment.create()
            }

            12 -> {
                // Surveys receive tagIds as they are, plus location as the role filter.
                currentFragment = SurveyFragment().apply {
                    selectedIds = module.tagIds
                    filterRole = module.location
                }
            }

            13 -> {
                currentFragment = ParticipantsFragment()
            }

            14 -> {
                currentFragment = ChatRoomsFragment()
            }

            15 -> {
                currentFragment = MaterialsFragment()
            }

            16 -> {
                currentFragment = NotificationSettingsFragment()
            }

            17 -> {
                currentFragment = AboutFragment()
            }

            18 -> {
                // The first tag id, if any, becomes both the page id and the logged tagId; without
                // tags both are -1.
                val ids = module.tagIds
                if (ids != null && ids.size > 0) {
                    tagId = ids[0]
                }
                currentFragment = StaticPageFragment
                    .newInstance(R.id.container, module.subtitle, tagId, null, module.sortOrder, -1, false)
            }

            19 -> {
                currentFragment = WallFragment()
            }

            21 -> {
                currentFragment = ActivitiesFragment().apply {
                    categoryId = -1
                    refreshOnResume = true
                }
            }

            22 -> {
                // the shop starts with no product chosen and refreshes on resume by default
                currentFragment = ShopFragment()
            }

            23 -> {
                currentFragment = MeetingsFragment()
            }

            24 -> {
                currentFragment = RegisterFragment()
            }

            25 -> {
                currentFragment = QrCodeFragment()
            }

            26 -> {
                currentFragment = BusinessCardFragment()
            }

            27 -> {
                // For type 27 the module's location field holds the URL to load.
                currentFragment = WebFragment().apply { url = module.location }
            }

            28 -> {
                currentFragment = MapsFragment()
            }

            29 -> {
                currentFragment = QrScannerFragment()
            }

            30 -> {
                // Type 30 builds a page only when tagIds is non-empty. It adds the user's filters
                // and passes true as the last flag, where type 18 passes false.
                val ids = module.tagIds
                if (ids != null && ids.size > 0) {
                    val filters = UserManager.getUserFilters()
                    tagId = ids[0]
                    currentFragment = StaticPageFragment
                        .newInstance(R.id.container, module.subtitle, ids[0], filters, module.sortOrder, -1, true)
                }
            }

            31 -> {
                currentFragment = NewsFragment().apply {
                    // Type 31 reuses NewsFragment in RSS mode, with location holding the RSS JSON.
                    isRssMode = true
                    rssJson = module.location
                }
            }

            32 -> {
                currentFragment = WeatherFragment()
            }

            33 -> {
                currentFragment = RankingsFragment()
            }

            34 -> {
                currentFragment = MatchingFragment()
            }

            35 -> {
                currentFragment = StreamsFragment()
            }

            36 -> {
                currentFragment = PhotoBoothFragment()
            }

            37 -> {
                currentFragment = CertFragment()
            }
        }

        val serverUrl = MKApp.instance!!.getSessionManager().baseUrl
        // A base URL containing "dev." adds " DEV" to the title; for example, subtitle "Agenda"
        // becomes "Agenda DEV".
        val isDevelopment = serverUrl.contains("dev.")

        if (supportActionBar != null) {
            supportActionBar?.title = module.subtitle + if (isDevelopment) " DEV" else ""
        }

        // UntrackedFragment screens are not logged. A null fragment is not an UntrackedFragment,
        // so it is logged. Events with a tag use the tag id; the rest log 0.
        if (currentFragment !is UntrackedFragment) {
            if (tagId >= 0) {
                MKApp.instance!!.getSessionLogger().addEvent(module.type, 3, 2, tagId)
            } else {
                MKApp.instance!!.getSessionLogger().addEvent(module.type, 3, 1, 0)
            }
        }

        // The drawer selection is marked before showFragment receives the fragment, possibly null,
        // with the hideDrawer and forceTransition flags.
        drawerFragment?.markSelectedItem(module)
        showFragment(currentFragment, hideDrawer, forceTransition)
        val time = System.currentTimeMillis() - t
        // The logged time covers everything from the start of openModule, including building and
        // showing the fragment.
        logDebug("OPEN MODULE TIME " + (currentFragment?.javaClass?.simpleName) + " " + time + "ms")
    }

    /**
     * Skipped if a "DialogProfile" is already shown. The text comes from config when non-empty,
     * otherwise from the default string. The first callback shows progress and sets the profile
     * public with UserDataCallback carrying menuItem. The second stores the pref so onResume stops
     * asking.
     */
    fun showProfileDialog(menuItem: MenuModule?) {
        if (hasFragmentWithTag("DialogProfile")) return

        showMessageDialog(null,
            if (!TextUtils.isEmpty(getAppConfig()?.askForPublicProfileText)) getAppConfig()?.askForPublicProfileText else getString(R.string.dialog_ask_profile_status),
            getString(R.string.no),
            getString(R.string.yes),
            {
                // Update profile
                showDialogById(R.string.in_progress)
                UserManager(applicationContext).changePublicStatus(
                    true,
                    UserDataCallback(this, menuItem)
                )
            },
            { getAppConfig()?.prefs?.putBoolean("askForPublicProfile", true) },
            tag = "DialogProfile"
        )
    }

    /**
     * Returns true only when both activityId and the stored push token are non-empty. Otherwise it
     * starts SplashActivity with NEW_TASK | CLEAR_TASK, which clears this task, and returns false;
     * every caller returns at once on false.
     */
    fun checkConfigured(): Boolean {
        if (!MKApp.instance!!.getSessionManager().activityId.isNullOrEmpty()) {
            if (!PushMessagingService.getStoredToken().isNullOrEmpty()) {
                return true
            }
        }

        // Exit
        val myIntent = Intent(applicationContext, SplashActivity::class.java)
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(myIntent, null)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        return false
    }

    /**
     * Returns false when there is no app config.
     */
    fun hasFeature(feature: Int): Boolean {
        return getAppConfig()?.isModuleEnabled(feature) == true
    }

    /**
     * param is parsed as an Int, with null or non-numeric input giving 0; for example "17" gives
     * 17 and "abc" gives 0.
     */
    fun logAction(type: Int, param: String?) {
        MKApp.instance!!.getSessionLogger().addEvent(type, 6, 5, param?.toIntOrNull() ?: 0)
    }

    companion object {
        /**
         * Shared by all instances: true from a configured onCreate until onDestroy.
         */
        var isRunning: Boolean = false

        /**
         * Starts from getModule(12), then scans every menu item. The last item of type 12 whose
         * tagIds contain menuId and whose location is "==" wins. That module is opened here, and
         * SurveyActivity with surveyId is then started on top.
         */
        fun openSurvey(context: MainActivity, surveyId: Int, menuId: Int) {
            var menuItem = context.getModule(12)

            // Pick proper tag list
            context.getAppConfig()?.menuItems?.let { items ->
                for (item: MenuModule in items) {
                    if (item.type == 12 && item.tagIds.contains(menuId) && item.location == "==") {
                        menuItem = item
                    }
                }
            }

            context.openModule(menuItem, false, false)

            val myIntent = Intent(context, SurveyActivity::class.java)
            myIntent.putExtra("surveyId", surveyId)
            context.startActivity(myIntent, null)
            context.overridePendingTransition(
                R.anim.slide_in_right,
                R.anim.slide_from_center_to_left
            )
        }
    }
}
