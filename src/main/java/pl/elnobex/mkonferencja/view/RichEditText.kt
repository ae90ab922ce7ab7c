package pl.elnobex.mkonferencja.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat

/**
 * An EditText that also accepts images sent by the keyboard (stickers, GIFs). The received
 * content goes to the listener set with setKeyBoardInputCallbackListener.
 */
class RichEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface ContentListener {
        fun onContentReceived(content: InputContentInfoCompat)
    }

    private var contentListener: ContentListener? = null

    fun setKeyBoardInputCallbackListener(listener: ContentListener?) {
        contentListener = listener
    }

    /**
     * A null base connection is returned as is, with no content types advertised.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val connection = super.onCreateInputConnection(outAttrs) ?: return null
        EditorInfoCompat.setContentMimeTypes(outAttrs, arrayOf("image/*"))
        // Returning false rejects the content, which happens when no listener is set or when the
        // grant request throws.
        return InputConnectionCompat.createWrapper(connection, outAttrs) { info, flags, _ ->
            val listener = contentListener ?: return@createWrapper false
            // The keyboard's content URI may only be read after asking for the grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 &&
                flags and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0
            ) {
                try {
                    info.requestPermission()
                } catch (e: Exception) {
                    return@createWrapper false
                }
            }
            listener.onContentReceived(info)
            // Returning true tells the keyboard the content was taken.
            true
        }
    }
}
