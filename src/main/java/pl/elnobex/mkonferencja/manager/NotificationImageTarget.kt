/*
 * Glide target that shows a chat notification for the room payload.id, with the title, message and
 * action fixed at construction. A loaded bitmap becomes the notification image. A failed load uses
 * the app's default icon instead, and clearing does nothing.
 */
package pl.elnobex.mkonferencja.manager

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.chat.ChatRoom
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import talrolia.BitmapUtils

internal class NotificationImageTarget(private val pushService: PushMessagingService, private val title: String, private val message: String, private val action: String, private val payload: ChatRoom) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pushService.showChatNotification(title, message, action, payload.id, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        pushService.showChatNotification(title, message, action, payload.id, BitmapUtils.defaultIcon(pushService.applicationContext))
    }
}
