package app.handlers

import animations.fadeOut
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import app.account.UserManager
import app.base.BaseActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastHelper
import app.fragments.ChatFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import pl.mkonferencja.optometria.R
import pl.elnobex.mkonferencja.MKApp

open class ChatRoomActivity : BaseActivity() {
    private var chatFragment: ChatFragment? = null
    /**
     * -1 marks "no room"; any negative id from the intent hides the chat view.
     */
    private var roomId = -1
    /**
     * Only grows: broadcasts with an equal or older timestamp are ignored, and one without the
     * extra reads as 0 and never counts.
     */
    private var lastMessageTime = 0L
    private var hasUnread = false
    val container: FragmentContainerView? by lazy { findViewById<View>(R.id.container) as? FragmentContainerView }
    private val chatButton: FloatingActionButton? by lazy { findViewById<View>(R.id.buttonChat) as? FloatingActionButton }
    val chatCountView: TextView? by lazy { findViewById<View>(R.id.textViewChatCount) as? TextView }
    private val chatView: View? by lazy { findViewById(R.id.viewChat) }
    private val messageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val lastMessage = intent.getLongExtra("lastMessage", 0L)
            if (lastMessage > lastMessageTime) {
                lastMessageTime = lastMessage
                hasUnread = true
                refreshChatBadge()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userManager = UserManager(this)
        roomId = intent.getIntExtra("roomId", -1)
        // Chat setup needs a valid room id; otherwise the whole chat view is hidden.
        if (roomId >= 0) {
            val chatButton = chatButton
            if (chatButton != null) {
                val activeConferenceState = MKApp.instance!!.currentConferenceState
                val accentColor = activeConferenceState?.accentColor ?: ContextCompat.getColor(MKApp.instance!!, R.color.accent2)
                app.util.ButtonUtils.setBackgroundTint(chatButton, accentColor)
            }

            // The chat fragment is added only for a logged-in user.
            if (userManager.isLoggedIn()) {
                val fragment = ChatFragment.newInstance(roomId).also { chatFragment = it }
                val transaction = supportFragmentManager.beginTransaction().apply {
                    setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_right,
                        R.anim.slide_in_left,
                        R.anim.slide_out_left,
                    )
                    add(R.id.container, fragment, "ChatFragment")
                }
                transaction.commit()
                // The container starts invisible; onBackPressed treats alpha 1.0 as the panel
                // being open.
                container?.alpha = 0.0f
                container?.elevation = 0.0f
            }

            chatButton?.setOnClickListener(ViewClickHandler(userManager, this, 1))
        } else {
            chatView?.visibility = View.GONE
        }
        refreshChatBadge()
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        LocalBroadcastHelper.getInstance(this).registerReceiver(
            messageReceiver,
            IntentFilter("refresh-messages"),
        )
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so this exit animation replaces the default.
        overridePendingTransition(
            R.anim.slide_from_left_to_center,
            R.anim.slide_from_center_to_right,
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(messageReceiver)
    }

    final override fun onBackPressed() {
        // A fully visible chat panel is hidden first instead of leaving the screen
        if (container?.alpha == 1.0f) {
            // Closing the panel counts as reading the messages, so the badge is cleared.
            hasUnread = false
            refreshChatBadge()
            // Stays disabled until EnableContainerAction runs.
            container?.isEnabled = false
            container?.fadeOut({
                container?.elevation = 0.0f
            })
        } else {
            finish()
        }
    }

    fun refreshChatBadge() {
        // The badge never shows a count; only its visibility marks unread messages.
        chatCountView?.text = ""
        if (!hasUnread) {
            chatCountView?.visibility = View.GONE
            return
        }
        chatCountView?.visibility = View.VISIBLE
        animations.animateScale(chatCountView, 1.1f, 1.1f, {
            animations.animateScale(chatCountView, 1.0f, 1.0f, ScaleAnimationLambda(this))
        })
    }
}
