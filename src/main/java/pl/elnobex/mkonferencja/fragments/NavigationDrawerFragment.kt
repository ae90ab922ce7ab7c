/*
 * Runs a navigation drawer made of a RecyclerView menu built from appConfig.menuItems, a user
 * header, a conference switcher and a points footer. Local broadcasts registered in onAttach and
 * removed in onDetach call the refresh methods. Those methods change the enabled and selected
 * flags on the shared config items, then call refreshMenuAdapter, which rebuilds the visible list
 * from the enabled items only. So refreshUserHeader, updateBadges and markSelectedItem must change
 * flags before refreshMenuAdapter runs for the change to show. Item clicks close the drawer and
 * reach the host's OnItemSelectedListener 400 ms later.
 */
package pl.elnobex.mkonferencja.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.UserManager
import app.adapters.MenuAdapter
import app.base.BaseFragment
import app.callbacks.CacheConstants
import app.fragments.checkSwitchConferences
import app.fragments.DrawerToggle
import app.fragments.loadPoints
import app.handlers.ClickDispatcher2
import app.listeners.ClickDispatcher
import app.listeners.ClickHandler
import kotlinx.coroutines.launch
import app.model.ListItemOptions
import pl.mkonferencja.optometria.R
import pl.mkonferencja.optometria.databinding.FragmentNavigationDrawerBinding
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.UserActivity
import pl.elnobex.mkonferencja.manager.ImageLoader

class NavigationDrawerFragment : BaseFragment<FragmentNavigationDrawerBinding>()  {

    var listener: OnItemSelectedListener? = null
    var adapter: MenuAdapter? = null

    /**
     * drawerLayout and drawerContentView are never assigned in this class. Whoever creates the
     * fragment must set them before a menu item is clicked, because the click handler dereferences
     * drawerContentView with !!.
     */
    var drawerLayout: DrawerLayout? = null
    var dialogHolder: DrawerToggle? = null
    var drawerContentView: View? = null
    /**
     * Set to true while the last menu row is not yet visible. It is recomputed on every scroll and
     * at the end of each refreshMenuAdapter call.
     */
    var canScrollDown = false

    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Runs the delayed item-selection callbacks. onDestroyView clears it, so a pending selection
     * is dropped once the view is gone.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Handles "event-user-new-data". It shows or collapses the header and toggles the type 11
     * item, then refreshes badges and the list. Unlike refreshUserHeader, it does not reload the
     * points footer.
     */
    val userDataReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val userManager = UserManager(activity)
            val config = appConfig
            val binding = boundData

            // The header is shown only when both hold: an item of type 11 exists and the user is
            // logged in. Any other case, including a null config, collapses it.
            if (config?.findMenuItem(11) != null && userManager.isLoggedIn()) {
                // Logged in: show header
                binding?.relativeLayoutLogin?.let { it.alpha = 1f
                    // Setting the height to WRAP_CONTENT here, and to 1 px with alpha 0 in the
                    // else branch, hides the header without removing it from the layout.
                    // Reassigning layoutParams makes the view lay itself out again.
                    it.layoutParams = it.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                }
                config.findMenuItem(11)?.enabled = false

                val profile = userManager.user

                // With no avatar URL, the placeholder avatar is tinted with config.avatarColor.
                // With a URL, any earlier tint is removed so the loaded photo shows in its own
                // colours.
                if (profile.avatarUrl.isNullOrEmpty()) {
                    binding?.imageViewUserAvatar?.setColorFilter(config.avatarColor)
                } else {
                    binding?.imageViewUserAvatar?.clearColorFilter()
                }

                ImageLoader.loadWithOptions(binding?.imageViewUserAvatar, profile.avatarUrl, R.drawable.ic_no_avatar)

                // Uses the first name and last name when a first name is present, otherwise
                // displayName.
                val nameDisplay = if (!profile.firstName.isNullOrEmpty())
                    "${profile.firstName} ${profile.lastName}"
                else profile.displayName
                binding?.textViewNick?.setText(nameDisplay)

                binding?.textViewTitle?.setText(profile.email)
                binding?.textViewTitle?.visibility =
                    if (profile.email.isNullOrEmpty()) View.GONE else View.VISIBLE
            } else {
                // Logged out: hide header
                binding?.relativeLayoutLogin?.let { it.alpha = 0f; it.layoutParams = it.layoutParams.apply { height = 1 } }
                config?.findMenuItem(11)?.enabled = true
            }
            // updateBadges only changes flags, so refreshMenuAdapter must follow for the changes
            // to reach the list.
            updateBadges()
            refreshMenuAdapter()
        }
    }


    val pointsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                // The try covers only starting the coroutine. Failures inside loadPoints are not
                // caught here.
                lifecycleScope.launch { loadPoints() }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Handles "ACTION_REFRESH_MENU", the broadest refresh: header, badges, switcher and list, in
     * that order.
     */
    val menuRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            refreshUserHeader()
            updateBadges()
            updateConferenceButton()
            refreshMenuAdapter()
        }
    }

    /**
     * Handles "ACTION_REFRESH_GROUPS" and only re-applies the conference switcher.
     */
    val groupsRefreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateConferenceButton()
        }
    }



    /**
     * Decides whether the type 14 and type 23 items are enabled. Each item is first disabled. It
     * is re-enabled only when the user is logged in and either its table has at least one row or
     * the user belongs to one of the allowed groups. When logged out, both stay disabled. Callers
     * must call refreshMenuAdapter afterwards.
     */
    fun updateBadges(){

        val userManager = UserManager(activity)
        val config = appConfig

        if (config != null) {
            if (config.hasChatGroups()) {
                val item = config.findMenuItem(14)
                if (item != null) {
                    item.enabled = false
                    if (userManager.isLoggedIn()) {
                        val hasAccess =
                            UserManager.containsAnyGroup(config.allowChatForGroups)
                        val db = MKApp.instance!!.getConferenceManager().dbHelper.readableDatabase
                        val c = db.rawQuery("SELECT * FROM ChatRoom", null)
                        c.moveToFirst()
                        // For example, an empty ChatRoom table with hasAccess false leaves the
                        // item disabled, so it drops out of the filtered menu. A single row is
                        // enough to enable it.
                        if (c.count > 0 || hasAccess) {
                            item.enabled = true
                        }
                        c.close()
                    }
                }
            }
            if (config.hasMeetingGroups()) {
                val item = config.findMenuItem(23)
                if (item != null) {
                    item.enabled = false
                    if (userManager.isLoggedIn()) {
                        val hasAccess =
                            UserManager.containsAnyGroup(config.allowMeetingsForGroups)
                        val db = MKApp.instance!!.getChatManager().dbHelper.readableDatabase
                        val c = db.rawQuery("SELECT * FROM Meeting", null)
                        c.moveToFirst()
                        if (c.count > 0 || hasAccess) {
                            item.enabled = true
                        }
                        c.close()
                    }
                }
            }
        }


    }

    /**
     * The result goes to CacheConstants.RESULT_CALLBACK. The avatar's transitionName is passed as
     * the shared element for the scene transition. If the launcher is not registered yet, nothing
     * is launched.
     */
    fun openUserEditor() {
        val intent = Intent(activity, UserActivity::class.java)
        activityResultLauncher?.launch(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(
            requireActivity(), boundData!!.imageViewUserAvatar, boundData!!.imageViewUserAvatar.transitionName))
    }

    /**
     * The receivers are registered here and unregistered in onDetach, so broadcasts are received
     * for as long as the fragment is attached, even while it has no view. The handlers then see a
     * null boundData and skip view updates through ?. calls.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val localBroadcastManager = LocalBroadcastManager.getInstance(context)
        localBroadcastManager.registerReceiver(userDataReceiver,
            IntentFilter("event-user-new-data")
        )
        localBroadcastManager.registerReceiver(menuRefreshReceiver,
            IntentFilter("ACTION_REFRESH_MENU")
        )

        localBroadcastManager.registerReceiver(groupsRefreshReceiver,
            IntentFilter("ACTION_REFRESH_GROUPS")
        )

        localBroadcastManager.registerReceiver(pointsReceiver,
            IntentFilter("ACTION_REFRESH_POINTS")
        )

        // Stays null when the host activity does not implement OnItemSelectedListener. In that
        // case, item clicks only close the drawer.
        listener = context as? OnItemSelectedListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
        // boundData is set from the inflated root, and every later view access goes through it.
        boundData = FragmentNavigationDrawerBinding.bind(rootView)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainHandler.removeCallbacksAndMessages(null)
    }
    /**
     * Unregisters the same four receivers registered in onAttach and drops the listener reference.
     */
    override fun onDetach() {
        super.onDetach()

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(userDataReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(menuRefreshReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(groupsRefreshReceiver)
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pointsReceiver)
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A click closes the drawer at once. The listener is called only for a non-null item when
        // a listener is attached.
        adapter = MenuAdapter { item ->
            // Close drawer immediately
            drawerLayout?.closeDrawer(drawerContentView!!)

            // Defer listener call if not null
            if (listener != null && item != null) {
                // Calls the listener 400 ms after the click. It is re-read inside the runnable, so
                // a detach in that time turns the call into a no-op.
                mainHandler.postDelayed({
                    listener?.onItemSelected(item)
                }, 400)
            }
        }

        val layoutManager = LinearLayoutManager(context)
        boundData?.recyclerView?.setLayoutManager(layoutManager)
        boundData?.recyclerView?.setHasFixedSize(true)
        boundData?.recyclerView?.setAdapter(adapter)

        boundData?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lastVisiblePosition =
                    (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
                val totalItems = adapter?.itemCount ?: 0
                // For example, with 10 items and the last visible position at 7, the result is
                // true. At position 9, it is false. With an empty list, the position is -1 and -1
                // < -1 is false.
                canScrollDown = lastVisiblePosition < totalItems - 1
            }
        })



        // The list is built before the header and badge checks. refreshUserHeader rebuilds it
        // again when it changes the type 11 item.
        refreshMenuAdapter()
        applyThemeColors()

        boundData?.imageButtonEditUser?.setOnClickListener(ClickDispatcher(this, 16))
        boundData?.imageViewUserAvatar?.setOnClickListener(ClickHandler(this, 16))
        boundData?.fabArrow?.setOnClickListener(ClickDispatcher2(this, 14))
        // The arrow button starts hidden. Nothing in this class shows it.
        boundData?.fabArrow?.hide()

        updateConferenceButton()
        updateBadges()
        refreshUserHeader()

        // Registered during onViewCreated, before the fragment is started, as the Activity Result
        // API requires. Until then, openUserEditor has no launcher.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(), CacheConstants.RESULT_CALLBACK
        )
    }

    /**
     * Refreshes the header from UserManager. With a type 11 item present, a logged-in user gets
     * the full header and the item is disabled. A logged-out user gets a collapsed header and the
     * item is enabled, and the footer is then re-evaluated. Without that item, the header is only
     * collapsed and the list is not rebuilt.
     */
    fun refreshUserHeader() {

        val userManager = UserManager(activity)
        val config = appConfig

        val binding = boundData

        if (config?.findMenuItem(11) != null) {
            if (userManager.isLoggedIn()) {
                // --- Logged in: show user data ---
                binding?.relativeLayoutLogin?.let {
                    it.alpha = 1f
                    it.layoutParams = it.layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
                }

                config.findMenuItem(11)?.enabled = false
                refreshMenuAdapter()

                val user = userManager.user
                // A logged-in state with a null user leaves the previous name, avatar and email in
                // place.
                if (user != null) {
                    if (user.avatarUrl.isNullOrEmpty()) {
                        binding?.imageViewUserAvatar?.setColorFilter(config.avatarColor)
                    } else {
                        binding?.imageViewUserAvatar?.clearColorFilter()
                    }

                    ImageLoader.loadWithOptions(binding?.imageViewUserAvatar, user.avatarUrl, R.drawable.ic_no_avatar)

                    val nameDisplay = if (!user.firstName.isNullOrEmpty())
                        user.firstName + " " + user.lastName
                    else user.displayName
                    binding?.textViewNick?.text = (nameDisplay)

                    binding?.textViewTitle?.text = (user.email)
                    binding?.textViewTitle
                        ?.setVisibility(if (user.email.isNullOrEmpty()) View.GONE else View.VISIBLE)
                }
            } else {
                // --- Logged out: hide header ---
                binding?.relativeLayoutLogin?.let {
                    it.alpha = 0f
                    it.layoutParams = it.layoutParams.apply { height = 1}
                }

                config.findMenuItem(11)?.enabled = true
                refreshMenuAdapter()
            }

            // Runs only when the type 11 item exists, so the points footer keeps its layout
            // default otherwise.
            updateFooterVisibility()

        } else {
            // --- Hide header completely if module not enabled ---
            binding?.relativeLayoutLogin?.let {
                it.alpha = 0f
                it.layoutParams = it.layoutParams.apply { height = 1 }
            }
        }
    }

    /**
     * Rebuilds the adapter's list from the enabled config items, animating the changes with
     * DiffUtil. It then recomputes canScrollDown and re-applies theme colours. With no adapter
     * yet, only the last two steps run.
     */
    fun refreshMenuAdapter() {
        adapter?.let { currentAdapter ->
            val config = appConfig
            val items: List<ListItemOptions>? = config?.menuItems

            // Find login item
            val menuItem = items?.firstOrNull { it.type == 11 }
            menuItem?.apply {
                // Overrides, on every rebuild, whatever flag callers set on the type 11 item,
                // using the adapter's own login check.
                enabled = !currentAdapter.securityHelper.isLoggedIn()
            }

            // Disabled items are left out of the list entirely.
            val enabledItems = items?.filter { it.enabled }

            // Calculate diff
            val diffResult = DiffUtil.calculateDiff(
                MenuAdapter.DiffCallback(currentAdapter.items, enabledItems ?: emptyList())
            )

            // Update adapter items
            currentAdapter.items.clear()
            // The diff above was computed from the old contents before clear(), because
            // DiffUtil.calculateDiff runs synchronously. Calling clear() first would diff against
            // an empty list.
            enabledItems?.forEach { menuItem ->
                currentAdapter.items.add(
                    ListItemOptions(
                        menuItem.type,
                        menuItem.title,
                        menuItem.subtitle,
                        menuItem.tagIds,
                        menuItem.location,
                        menuItem.subType,
                        menuItem.visible,
                        menuItem.sortOrder,
                        menuItem.link,
                        menuItem.pinned,
                        menuItem.limit,
                        menuItem.offset,
                        menuItem.width,
                        menuItem.height,
                        menuItem.padding,
                        menuItem.margin,
                        menuItem.spacing,
                        menuItem.extra
                    ).apply {
                        // Only selected and enabled are set after construction. The rows are new
                        // ListItemOptions objects, so the adapter's list does not share instances
                        // with config.menuItems.
                        selected = menuItem.selected
                        enabled = menuItem.enabled
                    }
                )
            }

            // Dispatch updates
            diffResult.dispatchUpdatesTo(currentAdapter)
        }

        // Update scroll capability
        val layoutManager = boundData?.recyclerView?.layoutManager as? LinearLayoutManager
        // findLastVisibleItemPosition returns -1 when nothing is laid out. A missing layout
        // manager gives 0. Both give false for an empty list.
        val lastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
        val totalItems = adapter?.itemCount ?: 0
        canScrollDown = lastVisiblePosition < totalItems - 1

        // Runs after every rebuild so that colours follow the current config.
        applyThemeColors()
    }



    /**
     * Clears selected on every config item, then marks the items whose title, subtitle and type
     * all equal those of obj. Passing null compares every field against null. It ends with a
     * rebuild so the highlight reaches the list.
     */
    fun markSelectedItem(obj: ListItemOptions?) {
        val config = appConfig

        // simple: set all false then set matched true
        config?.menuItems?.forEach { it.selected = false }

        config?.menuItems?.forEach { menuItem ->
            val matchByTitle = menuItem.subtitle == obj?.subtitle && menuItem.title == obj?.title
            if (matchByTitle) {
                if (obj?.type == menuItem.type)
                    menuItem.selected = true
            }
        }
        refreshMenuAdapter()
    }

    /**
     * Shows exactly one of the two switcher views. viewMulti1 is used only when config exists and
     * switcherPosition is 0. A null config or any other position shows viewMulti2. The button
     * listener is attached to the button inside the visible view.
     */
    fun updateConferenceButton() {
        val binding = boundData

        // SWAP VISIBILITY
        binding?.viewMulti1?.root?.visibility = View.GONE
        binding?.viewMulti2?.root?.visibility = View.GONE

        val config = appConfig
        val currentView =
            if (config != null && config.switcherPosition == 0) binding?.viewMulti1?.root else binding?.viewMulti2?.root
        currentView?.visibility = View.VISIBLE

        // REFRESH STATE
        lifecycleScope.launch { checkSwitchConferences() }

        // ATTACH LISTENER
        val changeBtn = currentView?.findViewById<Button>(R.id.buttonChangeConf)
        // The listener is attached on each call, and setOnClickListener replaces any earlier one
        // on the same button.
        changeBtn?.setOnClickListener(app.base.ClickDispatcher(this, 13))
    }

    /**
     * Does nothing when appConfig is null, so views keep their layout colours.
     */
    fun applyThemeColors() {
        val config = appConfig

        if (config != null) {
            // Recycler Background
            boundData?.recyclerView?.setBackgroundColor(config.drawerBgColor)

            // Switcher section 1
            boundData?.viewMulti1?.root?.setBackgroundColor(config.primaryColor)

            // Switcher section 2
            boundData?.viewMulti2?.root?.setBackgroundColor(config.primaryColor)

            // Header Background
            boundData?.relativeLayoutLogin?.setBackgroundColor(config.drawerBgColor)

            // Text Colors
            boundData?.textViewNick?.setTextColor(config.drawerTextColor)
            boundData?.textViewTitle?.setTextColor(config.drawerTextColor)

            // Edit user button icon
            boundData?.imageButtonEditUser?.setColorFilter(config.drawerIconColor)

            // FAB Color (Accent)
            boundData?.fabArrow?.let { app.util.ButtonUtils.setBackgroundTint(it, config.accentColor) }

            // Avatar background
            boundData?.imageViewUserAvatar?.setBackgroundColor(config.drawerBgColor)
        }
    }


    /**
     * Starts loadPoints when module 106 or 115 is enabled. Otherwise it hides linearPoints. A null
     * config counts as both modules disabled.
     */
    fun updateFooterVisibility() {
        val config = appConfig

        // Points section is loaded when module 106 or 115 is enabled
        val isEnabled115 = config != null && config.isModuleEnabled(115)

        val isEnabled106 = config != null && config.isModuleEnabled(106)

        if (isEnabled106 || isEnabled115) {
            lifecycleScope.launch { loadPoints() }
        } else {
            boundData?.linearPoints?.visibility = View.GONE
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach.
     */
    interface OnItemSelectedListener {
        fun onItemSelected(item: ListItemOptions?)
    }

    companion object {
        @JvmField
        var lastSyncTime: Long = 0
    }
}
