/*
 * Shows a bottom sheet of photo and video source rows and reports a tapped row to a listener as an
 * integer code. The host creates it, sets the listener and both visibility flags, then shows it.
 * The rows are wired in onCreateView, and hidden rows keep their click handlers. A back press or
 * outside tap reaches the listener through onDismiss.
 */
package talrolia

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import pl.mkonferencja.optometria.R

class ChooserSheet : BottomSheetDialogFragment() {

    /**
     * onOptionSelected receives the sheet itself so that the listener can dismiss it.
     */
    interface SheetResultListener {
        fun onOptionSelected(sheet: ChooserSheet, option: Int)
        fun onDismiss()
    }

    /**
     * Plain fields, set before show. A sheet recreated by the system gets them back as null and
     * false, with no listener to answer, so it closes itself.
     */
    var listener: SheetResultListener? = null
    var showPhotoOptions: Boolean = false
    var showVideoOptions: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismissAllowingStateLoss()
    }

    /**
     * Runs only when the user cancels the dialog, not when code calls dismiss, so a tapped option
     * does not also produce onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        listener?.onDismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.dialog_modal_sheet, container, false)
        // Codes sent: 1101 camera photo, 2101 gallery photo, 111101 the linearClearPhoto row, 3101
        // create video, 4101 choose video; the listener must match these numbers.
        view.findViewById<View>(R.id.linearCameraPhoto).setOnClickListener {
            listener?.onOptionSelected(this, 1101)
        }
        view.findViewById<View>(R.id.linearGalleryPhoto).setOnClickListener {
            listener?.onOptionSelected(this, 2101)
        }
        view.findViewById<View>(R.id.linearClearPhoto).setOnClickListener {
            listener?.onOptionSelected(this, 111101)
        }
        view.findViewById<View>(R.id.linearCreateVideo).setOnClickListener {
            listener?.onOptionSelected(this, 3101)
        }
        view.findViewById<View>(R.id.linearChooseVideo).setOnClickListener {
            listener?.onOptionSelected(this, 4101)
        }
        if (!showPhotoOptions) {
            view.findViewById<View>(R.id.linearCameraPhoto).visibility = View.GONE
            view.findViewById<View>(R.id.linearGalleryPhoto).visibility = View.GONE
        }
        if (!showVideoOptions) {
            view.findViewById<View>(R.id.linearCreateVideo).visibility = View.GONE
            view.findViewById<View>(R.id.linearChooseVideo).visibility = View.GONE
        }

        return view
    }

    companion object

}
