package app.fragments

import android.graphics.Bitmap
import android.os.Build
import androidx.core.view.inputmethod.InputContentInfoCompat
import kotlin.jvm.internal.Ref
import talrolia.BitmapUtils
import talrolia.FileUtils

/**
 * Decodes images from the chat and keeps a temporary copy
 */
class ChatImageSaver(private val bitmap: Ref.ObjectRef<Bitmap?>, private val fragment: ChatFragment, private val imageSource: InputContentInfoCompat) {
    
    /**
     * Decode the image into the shared reference and save it to a temporary file
     */
    fun save() {
        // Below API 25 nothing runs: the shared bitmap stays null and pendingAttachment keeps its
        // previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            bitmap.element = BitmapUtils.loadBitmap(fragment.activity, imageSource.contentUri)
            val file = FileUtils.getFile(fragment.activity, "chat_temp.png")
            // The path is recorded before the bitmap is written to it.
            fragment.pendingAttachment = file.path
            BitmapUtils.saveBitmap(bitmap.element, fragment.pendingAttachment)
        }
    }
}
