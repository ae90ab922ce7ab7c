/*
 * A text field that cannot be typed into and instead opens a Material date picker when tapped,
 * showing the chosen day as yyyy-MM-dd. dateMillis holds the current selection and seeds the
 * picker. A positive maxDate bounds the calendar and opens it at that instant. Picked dates are
 * formatted in UTC, while setDate(String) parses and formats in the default time zone. getDate
 * returns the displayed text.
 */
package pl.elnobex.mkonferencja.view

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import pl.mkonferencja.optometria.R

class DateEditText(context: Context, attributeSet: AttributeSet) : TextInputEditText(context, attributeSet) {
    @JvmField
    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    @JvmField
    var dateMillis: Long = 0
    @JvmField
    var maxDate: Long = 0

    init {
        // Without focus or long-click, no keyboard or text menu appears, so the picker is the only
        // way to enter a date.
        isFocusableInTouchMode = false
        isFocusable = false
        isLongClickable = false
        setOnClickListener { showPicker() }
    }

    private fun showPicker() {
        val builder: MaterialDatePicker.Builder<Long> = MaterialDatePicker.Builder.datePicker()
        // Zero or a negative value means no date yet, so the picker opens with nothing selected.
        val initialSelection: Long? = dateMillis.takeIf { it > 0 }
        var constraintsBuilder: CalendarConstraints.Builder? = null
        if (maxDate > 0) {
            constraintsBuilder = CalendarConstraints.Builder()
                .setEnd(maxDate)
                .setValidator(DateValidatorPointBackward.before(maxDate))
                .setOpenAt(maxDate)
        }
        // With no positive maxDate, empty constraints leave every day selectable.
        val constraints: CalendarConstraints = constraintsBuilder?.build() ?: CalendarConstraints.Builder().build()
        initialSelection?.let { builder.setSelection(it) }
        builder.setCalendarConstraints(constraints)
        val picker: MaterialDatePicker<Long> = builder.build()
        // The view must sit inside an AppCompatActivity; otherwise activity is null and !! throws.
        picker.show(this.activity!!.supportFragmentManager, "")
        // The picker hands over the chosen day as UTC milliseconds.
        picker.addOnPositiveButtonClickListener { setDate(it) }
    }

    private val activity: AppCompatActivity?
        get() {
            var context: Context = context
            // Unwraps ContextWrapper layers, such as themed contexts, until an AppCompatActivity
            // turns up, and gives null if the chain ends first.
            while (context is ContextWrapper) {
                if (context is AppCompatActivity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    private fun setDate(dateMillis: Long) {
        this.dateMillis = dateMillis
        // The picker returns midnight UTC, so the day is formatted in UTC.
        val utcFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        setText(utcFormatter.format(dateMillis))
    }

    fun setDate(dateString: String?) {
        if (dateString.isNullOrEmpty()) {
            return
        }
        val parsed = formatter.parse(dateString)
        dateMillis = parsed?.time ?: 0
        // Formatting the parsed value again shows it in the canonical yyyy-MM-dd form.
        setText(formatter.format(dateMillis))
    }

    fun getDate(): String? {
        // Returns the shown text, not dateMillis.
        return text?.toString()
    }

    fun setMaxDate(maxDate: Long) {
        // The new limit applies the next time the picker opens.
        this.maxDate = maxDate
    }

    companion object {
        /** Opens the date picker of [view], as a tap on it does. */
        fun showPicker(view: DateEditText) = view.showPicker()
    }
}
