/*
 * Shows push notifications stored in the local database and keeps them in step with the server.
 * loadPushes asks the sync manager to fetch notifications for the user's groups and calls loadData
 * on success. startDbLoad reads the local Notification table on an IO thread, then updates the
 * adapter and the empty-state text on the main thread. Pull-to-refresh and any local broadcast
 * with action notification.VIEW start the same fetch. The receiver is registered in onViewCreated
 * and removed in onDestroyView.
 */
package app.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.account.ResultCallback
import app.account.UserManager
import app.adapters.PushAdapter
import app.base.BaseFragment
import pl.mkonferencja.optometria.databinding.PushFragmentBinding
import app.calendar.ViewClickListener
import app.handlers.ClickDispatcher2
import app.model.PushNotification
import app.nav.AppHelpers
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.manager.ApiClient
import pl.mkonferencja.optometria.R
import ui.dispatch.ResultDispatcher
import java.util.Date

class PushFragment : BaseFragment<PushFragmentBinding>() {
    /**
     * Replaced wholesale by startDbLoad with the rows it reads; onViewCreated sets it to an empty
     * list so the adapter has a list before the first load.
     */
    private var notifications: ArrayList<PushNotification>? = null
    private var adapter: PushAdapter? = null
    var activityLauncher: ActivityResultLauncher<Intent>? = null
    private val pushReceiver = PushReceiver()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_push, container, false)

        // Each required view is looked up in turn; the first one missing is reported
        var missingId = R.id.buttonConfigPush
        val buttonConfigPush: MaterialButton? = AppHelpers.findChildViewById(rootView, R.id.buttonConfigPush)
        if (buttonConfigPush != null) {
            missingId = R.id.fabNewPush
            val fabNewPush: FloatingActionButton? = AppHelpers.findChildViewById(rootView, R.id.fabNewPush)
            if (fabNewPush != null) {
                missingId = R.id.listViewPushes
                val listViewPushes: ListView? = AppHelpers.findChildViewById(rootView, R.id.listViewPushes)
                if (listViewPushes != null) {
                    missingId = R.id.swipeRefreshLayoutPush
                    val swipeRefreshLayoutPush: SwipeRefreshLayout? =
                        AppHelpers.findChildViewById(rootView, R.id.swipeRefreshLayoutPush)
                    if (swipeRefreshLayoutPush != null) {
                        missingId = R.id.textViewEmptyPush
                        val textViewEmptyPush: TextView? = AppHelpers.findChildViewById(rootView, R.id.textViewEmptyPush)
                        if (textViewEmptyPush != null) {
                            // Reached only when all five lookups succeed; the cast assumes the
                            // layout root is a ConstraintLayout and throws otherwise.
                            boundData = PushFragmentBinding(
                                rootView as ConstraintLayout,
                                buttonConfigPush,
                                fabNewPush,
                                listViewPushes,
                                swipeRefreshLayoutPush,
                                textViewEmptyPush
                            )
                            return rootView
                        }
                    }
                }
            }
        }
        // missingId names the first lookup that returned null, because it is set just before each
        // lookup; for example, if fabNewPush is absent, the message names fabNewPush.
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a broadcast arriving after the view is
        // gone no longer calls loadPushes; requireActivity throws if the fragment is no longer
        // attached.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(pushReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ResultDispatcher(this, 14)
        )

        boundData?.textViewEmptyPush?.setText(R.string.empty_push)
        notifications = ArrayList()
        adapter = PushAdapter(notifications)
        boundData?.listViewPushes?.setAdapter(adapter)

        boundData?.fabNewPush?.let { fab ->
            val accentColor = MKApp.getInstance()!!.getCurrentConferenceState()?.accentColor
                ?: androidx.core.content.ContextCompat.getColor(MKApp.getInstance()!!, R.color.accent2)
            app.util.ButtonUtils.setBackgroundTint(fab, accentColor)
        }

        boundData?.swipeRefreshLayoutPush?.let { swipe ->
            val accentColor = MKApp.getInstance()!!.getCurrentConferenceState()?.accentColor
                ?: androidx.core.content.ContextCompat.getColor(MKApp.getInstance()!!, R.color.accent2)
            swipe.setColorSchemeColors(accentColor)
            // Pulling down fetches from the server again, not just the local table.
            swipe.setOnRefreshListener {
                loadPushes()
            }
        }

        // The add button is shown and made clickable only for admins or users whose role field is
        // ROLE_PUSHER; for everyone else it keeps the visibility the layout gives it.
        if (UserManager.isAdminUser() || TextUtils.equals(UserManager.getUserField("role"), "ROLE_PUSHER")) {
            val fab = view.findViewById<FloatingActionButton>(R.id.fabNewPush)
            fab.show()
            fab.setOnClickListener(
                ClickDispatcher2(this, 16)
            )
        }

        // loadData shows what is already stored straight away, while loadPushes fetches newer
        // entries in the background.
        loadData()
        loadPushes()

        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
            pushReceiver,
            IntentFilter("notification.VIEW")
        )

        val cfg = getAppConfig()
        if (cfg != null && cfg.isModuleEnabled(113)) {
            // 0 and 8 are View.VISIBLE and View.GONE; the config button appears only when the app
            // config exists and module 113 is enabled.
            boundData?.buttonConfigPush?.visibility = 0
            boundData?.buttonConfigPush?.setOnClickListener(ViewClickListener(this, 14))
        } else {
            boundData?.buttonConfigPush?.visibility = 8
        }
    }

    override fun startDbLoad(): Job {
        return lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                val globalDbHelper = MKApp.getInstance()!!.getGroupManager()
                val sqliteDatabase = globalDbHelper.getReadableDatabase()

                // Current time in whole seconds, e.g. 5,999 ms gives 5. Only rows whose publishAt
                // is at or before that moment are read, newest first, so notifications scheduled
                // for later stay hidden until they are due.
                val unixTimestamp = (Date().time / 1000).toInt()
                val cursor = sqliteDatabase.rawQuery(
                    "SELECT id, title, message, publishAt, groupIds FROM Notification WHERE publishAt <= ? ORDER BY publishAt DESC",
                    arrayOf(unixTimestamp.toString())
                )

                // moveToFirst is called before the loop; on an empty result the cursor is already
                // after the last row, so the loop body never runs and the list stays empty.
                val list = ArrayList<PushNotification>().also { cursor.moveToFirst() }
                while (!cursor.isAfterLast) {
                    val notification = PushNotification()
                    notification.timestamp = cursor.getInt(0)
                    notification.title = cursor.getString(1)
                    notification.body = cursor.getString(2)
                    notification.kind = cursor.getInt(3)
                    notification.imageUrl = cursor.getString(4)
                    list.add(notification)
                    cursor.moveToNext()
                }
                cursor.close()
                // Assigned on the IO thread; the UI code below reads it only after withContext has
                // returned.
                notifications = list
            }

            // All view updates are skipped if the fragment lost its activity while the query ran.
            if (activity != null) {
                if (!notifications.isNullOrEmpty()) {
                    // INVISIBLE rather than GONE, so the empty-state text keeps its layout space.
                    boundData?.textViewEmptyPush?.visibility = View.INVISIBLE
                } else {
                    boundData?.textViewEmptyPush?.visibility = View.VISIBLE
                }

                val pushAdapter = adapter
                if (pushAdapter != null) {
                    val currentItems = notifications
                    // Sender details are shown only to users who may push notifications.
                    pushAdapter.showSender = UserManager.canPushNotifications()
                    pushAdapter.items = currentItems
                    pushAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    fun loadPushes() {
        // The spinner is also turned on here for fetches started by the broadcast, not only by the
        // pull gesture.
        boundData?.swipeRefreshLayoutPush?.isRefreshing = true
        // The running request is kept in primaryTask and cleared in both callbacks.
        primaryTask = MKApp.instance!!.getSyncManager().fetchNotifications(
            UserManager.getUserGroupsArray(),
            object : ResultCallback<JSONObject> {
                override fun onSuccess(result: JSONObject?) {
                    primaryTask = null
                    boundData?.swipeRefreshLayoutPush?.isRefreshing = false
                    loadData()
                }

                // On failure only the spinner is stopped; the list keeps showing what was last
                // read.
                override fun onError(error: ApiClient.ApiResult) {
                    primaryTask = null
                    boundData?.swipeRefreshLayoutPush?.isRefreshing = false
                }
            }
        )
    }

    /**
     * Any broadcast matching the notification.VIEW filter triggers a server fetch.
     */
    inner class PushReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            loadPushes()
        }
    }

    companion object
}
