package app.fragments

import android.graphics.Bitmap
import androidx.core.view.inputmethod.InputContentInfoCompat
import kotlin.jvm.internal.Ref
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles loading images in the chat
 */
class ChatImageLoader(private val fragment: ChatFragment, private val imageSource: InputContentInfoCompat) {
    
    /**
     * Load image from the specified source
     */
    suspend fun load() {
        val bitmap = Ref.ObjectRef<Bitmap?>()
        withContext(Dispatchers.IO) { // Load the image on a background thread
            ChatImageSaver(bitmap, fragment, imageSource).save()
        }
        // Back on the caller's dispatcher once the IO work ends; below API 25 the bitmap is null,
        // which clears the image.
        fragment.binding?.imageView?.setImageBitmap(bitmap.element)
    }

    companion object {
        /** Loads the image in the fragment's lifecycle scope. */
        @JvmStatic
        fun launchIn(fragment: ChatFragment, imageSource: InputContentInfoCompat) {
            fragment.lifecycleScope.launch { ChatImageLoader(fragment, imageSource).load() }
        }
    }
}
