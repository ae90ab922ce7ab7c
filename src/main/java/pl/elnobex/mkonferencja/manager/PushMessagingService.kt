package pl.elnobex.mkonferencja.manager

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.collection.ArrayMap
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.account.ResultCallback
import app.account.UserManager
import app.chat.ChatRepository
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import pl.elnobex.mkonferencja.MKApp
import pl.elnobex.mkonferencja.activities.MainActivity
import pl.mkonferencja.optometria.R
import kotlin.coroutines.CoroutineContext

/**
 * Receives push messages and token changes. A message's data holds title, message, slug (the
 * event), action and action_id; the action decides what is refreshed before the notification is
 * shown, and the notification opens MainActivity with the same action, id and slug.
 */
class PushMessagingService : FirebaseMessagingService(), CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        cancel()
        super.onDestroy()
    }

    override fun onNewToken(token: String) {
        launch { proceedNewToken(token) }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data: Map<String, String?> = message.data
        val action = data["action"] ?: ""
        when {
            action.startsWith("chat") -> {
                val chat = MKApp.instance!!.getConferenceManager()
                val roomId = data["action_id"]?.toIntOrNull()
                chat.fetchMessages(roomId ?: 0, 0, ChatMessageCallback(this, chat, roomId, data))
            }
            action.startsWith("wall") -> {
                Handler(Looper.getMainLooper()).post(
                    NotificationRunnable(null, this, data["slug"], data["title"], getMessage(data), data["action_id"]?.toIntOrNull())
                )
            }
            action.startsWith("meeting.business_card") -> {
                MKApp.instance!!.getChatManager().loadBusinessCards(
                    PushCallback(this, ArrayMap<String, String>().apply { data.forEach { (k, v) -> if (v != null) put(k, v) } }, getMessage(data) ?: "", data["url"] ?: "")
                )
            }
            action == "config" -> {
                val slug = data["slug"] ?: MKApp.instance!!.getActiveSlug()
                ConferenceConfig(this, slug).fetchConfig(RefreshMenuCallback(this))
            }
            else -> {
                // The notifications list is brought up to date first, so the inbox already holds
                // the message when the notification is opened.
                MKApp.instance!!.getSyncManager().fetchNotifications(UserManager.getUserGroupsArray(), PushMessageCallback(this, data))
            }
        }
    }

    fun getMessage(data: Map<String, String?>): String? = data["message"] ?: data["body"]

    /**
     * Shows a chat message: with the room known, its image is loaded first (MessageRunnable);
     * otherwise the notification goes out with the default icon.
     */
    suspend fun processPayload(data: Map<String, String?>, chat: ChatRepository) {
        val roomId = data["action_id"]?.toIntOrNull() ?: 0
        val room = loadChatRoom(chat, roomId)
        val action = data["action"] ?: ""
        if (room != null) {
            Handler(Looper.getMainLooper()).post(MessageRunnable(this, room, data["title"] ?: "", getMessage(data) ?: "", action))
        } else {
            showChatNotification(data["title"] ?: "", getMessage(data) ?: "", action, roomId, talrolia.BitmapUtils.defaultIcon(applicationContext))
        }
    }

    fun showChatNotification(title: String, message: String, action: String, roomId: Int, icon: Bitmap) {
        notify("chat", 3000000 + roomId, title, message, icon, openIntent(action, roomId.toString(), MKApp.instance!!.getActiveSlug()))
    }

    fun showWallCommentNotification(title: String?, message: String?, action: String?, messageId: Int, icon: Bitmap) {
        notify("general", 5000000 + messageId, title, message, icon, openIntent(action ?: "wall", messageId.toString(), MKApp.instance!!.getActiveSlug()))
    }

    fun showBusinessCardNotification(title: String?, message: String, browserUrl: String, actionId: Int) {
        val intent = openIntent("meeting.business_card.VIEW", actionId.toString(), MKApp.instance!!.getActiveSlug())
        intent.putExtra("url", browserUrl)
        notify("general", 6000000 + actionId, title, message, null, intent)
    }

    fun showActivityNotification(title: String?, message: String?, slug: String?, action: String?, actionId: String?) {
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(Intent("notification.VIEW"))
        notify("general", 7000000 + (actionId?.toIntOrNull() ?: 0), title, message, null, openIntent(action ?: "notification.VIEW", actionId, slug))
    }

    private fun openIntent(action: String, id: String?, slug: String?): Intent {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("slug", slug)
        intent.putExtra("action", action)
        intent.putExtra("id", id)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return intent
    }

    private fun notify(channel: String, id: Int, title: String?, message: String?, icon: Bitmap?, intent: Intent) {
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_ONE_SHOT
        val builder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(R.drawable.ic_push_icon)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, id, intent, flags))
        if (icon != null) builder.setLargeIcon(icon)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(id, builder.build())
    }

    companion object {

        fun createNotificationChannel(context: Context, id: String, name: String) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.createNotificationChannel(NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT))
            }
        }

        fun subscribeToTopic(topic: String) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
        }

        fun unsubscribeFromTopic(topic: String) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
        }

        /** A conference group's slug is the topic of messages for the whole group. */
        fun processSlug(slug: String) {
            subscribeToTopic(slug)
        }

        /** The push token saved by the last onNewToken, or "" before the first one. */
        fun getStoredToken(): String = EncryptedPrefs("common", false).getString("GCM_TOKEN", "") ?: ""

        /** Asks for the current token and sends it to the server (TokenListener). */
        fun updateRegistration(context: Context, force: Boolean) {
            FirebaseMessaging.getInstance().token.addOnSuccessListener(TokenListener(context, force))
        }

        private fun registrationKey(groupKey: String, conference: String?, language: String?) =
            "PUSH_" + groupKey.replace("-", "") + "_" + (conference ?: "") + "_" + (language ?: "")

        /**
         * Forgets which token was registered for the group and conference in each language, so
         * the next registration sends the token again.
         */
        fun clearTokens(groupGuid: String?, slug: String?, languages: Collection<String>) {
            val prefs = EncryptedPrefs("common", false)
            for (language in languages) {
                prefs.remove(registrationKey(groupGuid ?: "", slug, language))
            }
        }

        /**
         * Registers the token for the group (and conference, when given) on the server. Unless
         * force is set, a token already registered for this key is not sent again. The token
         * registered before is sent as device_token so the server can replace it.
         */
        fun sendRegistrationToServer(context: Context, token: String, groupKey: String, conference: String?, language: String?, force: Boolean) {
            val prefs = EncryptedPrefs("common", false)
            val key = registrationKey(groupKey, conference, language)
            val registered = prefs.getString(key, null)
            if (!force && registered == token) return
            UserManager(context).registerPushDevice(registered ?: token, token, groupKey, conference, language, object : ResultCallback<JSONObject> {
                override fun onSuccess(body: JSONObject?) {
                    prefs.putString(key, token)
                }

                override fun onError(result: ApiClient.ApiResult) {
                }
            })
        }
    }
}
