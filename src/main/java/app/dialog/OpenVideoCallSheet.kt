/*
 * Shows a bottom sheet with open and share buttons whose clicks go to ClickRouter and
 * ClickDispatcher, each given this sheet. link holds the string set by the caller and is empty by
 * default.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ClickDispatcher
import app.meeting.ClickRouter
import pl.mkonferencja.optometria.R

class OpenVideoCallSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {
    var link: String = ""

    companion object {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val layout = inflater.inflate(R.layout.dialog_open_video_call, container, false)
        layout.findViewById<View>(R.id.buttonDialogOpen).setOnClickListener(ClickRouter(this, 12))
        layout.findViewById<View>(R.id.buttonDialogShare).setOnClickListener(ClickDispatcher(this, 11))

        return layout
    }
}
