/*
 * Glide target that turns an image load into a wall comment notification through
 * PushMessagingService, using the title, message and action fixed at construction. A null
 * messageId is passed on as 0.
 */
package pl.elnobex.mkonferencja.manager

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import talrolia.BitmapUtils

internal class ChatImageTarget(private val pushService: PushMessagingService, private val title: String, private val message: String, private val action: String, private val messageId: Int?) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        pushService.showWallCommentNotification(title, message, action, messageId ?: 0, resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // A failed load still shows the notification, with the app's default icon in place of the
        // loaded bitmap.
        pushService.showWallCommentNotification(title, message, action, messageId ?: 0, BitmapUtils.defaultIcon(pushService.applicationContext))
    }
}
