/*
 * Receives a bitmap loaded by Glide for a wall message and stores it on the activity. It then asks
 * the system to create a JPEG document titled after the message path, launched through the
 * activity's result launcher. The progress dialog closes when loading succeeds or fails.
 */
package app.handlers

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import pl.elnobex.mkonferencja.activities.WallMessageActivity

class WallImageTarget(val activity: WallMessageActivity) : CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        // The bitmap stays on the activity because this callback returns as soon as the picker is
        // launched.
        activity.placeholderBitmap = resource
        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/jpeg"
            var filename = activity.wallMessage?.path
            // Keep only the part after the last slash, unless the slash is the first character
            val lastIndexOf = filename!!.lastIndexOf("/")
            // For example /wall/a.jpg gives a.jpg, while a path with no slash is kept whole.
            if (lastIndexOf > 0) {
                filename = filename.substring(lastIndexOf + 1)
            }
            putExtra(Intent.EXTRA_TITLE, filename)
        }
        activity.resultLauncher?.launch(intent, null)
        activity.dismissDialog()
    }
    override fun onLoadCleared(placeholder: Drawable?) {
    }
    override fun onLoadFailed(errorDrawable: Drawable?) {
        activity.dismissDialog()
    }
}
