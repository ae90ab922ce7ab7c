/*
 * Presents a bottom sheet, built with view binding, that has time buttons labelled 5, 10, 15 and
 * 30 through R.string.notifi_time2, plus an off button. Each click goes to a listener object that
 * receives this sheet. onTimeSelected is a callback the caller sets directly or through
 * setOnTimeSelectedListener.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import pl.mkonferencja.optometria.databinding.DialogNotificationBinding
import app.handlers.ClickDispatcher
import app.handlers.ClickDispatcher2
import app.calendar.ViewClickListener
import pl.mkonferencja.optometria.R

class NotificationSheet : com.google.android.material.bottomsheet.BottomSheetDialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses rely on that window.
     */
    var binding: DialogNotificationBinding? = null

    @JvmField
    var onTimeSelected: (Int) -> Unit = {}

    /** The same as dismiss. */
    fun close() = dismiss()

    /** Sets onTimeSelected. */
    @JvmName("setOnTimeSelectedListener")
    fun setOnTimeSelected(listener: (Int) -> Unit) {
        // Replaces any earlier listener; Java callers see this method as
        // setOnTimeSelectedListener.
        onTimeSelected = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogNotificationBinding.inflate(inflater, container, false)
        binding!!.buttonTime1.text = getString(R.string.notifi_time2, 5)
        binding!!.buttonTime2.text = getString(R.string.notifi_time2, 10)
        binding!!.buttonTime3.text = getString(R.string.notifi_time2, 15)
        binding!!.buttonTime4.text = getString(R.string.notifi_time2, 30)
        binding!!.buttonTime1.setOnClickListener(ClickDispatcher(this, 11))
        binding!!.buttonTime2.setOnClickListener(app.listeners.ClickDispatcher(this, 10))
        binding!!.buttonTime3.setOnClickListener(app.listeners.ClickHandler(this, 12))
        binding!!.buttonTime4.setOnClickListener(ClickDispatcher2(this, 11))
        binding!!.buttonTimeOff.setOnClickListener(ViewClickListener(this, 9))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the sheet does not hold the destroyed view hierarchy while the fragment lives
        // on.
        binding = null
    }

    companion object {

    }
}
