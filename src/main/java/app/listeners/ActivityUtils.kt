/*
 * Extension helpers that an Activity uses for screen size, the keyboard, outside intents and user
 * feedback. Screen width and the height ratio read display metrics the same way, so the ratio is
 * height over width in pixels. Each showMessageDialog overload ends in the first, @JvmOverloads
 * one, which builds a ConfirmDialogFragment and shows it, turning null actions into default
 * objects or empty lambdas on the way. The snackbar helpers each build a white-text Snackbar on a
 * given view or the content root and differ in background, line limit, anchor, duration and
 * action.
 */
package app.listeners

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.base.ConfirmDialogFragment
import com.google.android.material.snackbar.Snackbar
import androidx.core.content.ContextCompat as ColorLookup
import pl.mkonferencja.optometria.R

/**
 * Width in pixels: API 30 and later read the real metrics (the whole display) of the activity's
 * display, and older ones the deprecated default-display metrics, which can leave out system
 * decor.
 */
fun Activity.screenWidth(): Int {
    val displayMetrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // A null display leaves the metrics at their initial zero.
        display?.getRealMetrics(displayMetrics)
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displayMetrics)
    }
    return displayMetrics.widthPixels
}

/**
 * Height divided by width as a Double; for example, 2400 px tall and 1080 px wide gives about
 * 2.22, and a zero width gives Infinity or NaN rather than an exception.
 */
fun Activity.screenHeightRatio(): Double {
    val width = screenWidth()
    val displayMetrics = DisplayMetrics()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        display?.getRealMetrics(displayMetrics)
    } else {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(displayMetrics)
    }
    return displayMetrics.heightPixels * 1.0 / width
}

fun Activity.getGreyColor(): Int {
    return ColorLookup.getColor(this, R.color.grey_600)
}

fun Activity.hideKeyboard() {
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The focused view's window token is needed to hide the keyboard, so with no focused view
    // nothing happens.
    currentFocus?.let { inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0) }
}

fun AppCompatActivity.hasFragmentWithTag(tag: String?) =
    supportFragmentManager.findFragmentByTag(tag) != null

/**
 * ACTION_SENDTO with a mailto URI offers only mail apps, and the subject is prefilled; if none is
 * installed the exception is swallowed and the caller is not told.
 */
fun Activity.sendEmail(email: String?, subject: String?) {
    val uri: Uri? = Uri.fromParts("mailto", email, null)
    val intent = Intent(Intent.ACTION_SENDTO, uri)
    intent.putExtra(Intent.EXTRA_SUBJECT, subject)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
    }
}

/**
 * Returns true once an activity started for the link, or false on any exception, including no app
 * to handle it.
 */
fun Activity.openLink(link: String): Boolean {
    return try {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // This assignment replaces all intent flags with NEW_TASK alone.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        true
    } catch (e: Exception) {
        false
    }
}

@JvmOverloads
fun AppCompatActivity.showMessageDialog(
    title: String? = null,
    message: CharSequence? = null,
    positiveText: String? = null,
    negativeText: String? = null,
    onPositive: () -> Unit = DefaultPositiveAction,
    onNegative: (() -> Unit)? = DefaultNegativeAction,
    onNeutral: (() -> Unit)? = DefaultNeutralAction,
    tag: String? = null,
) {
    try {
        // Null negative or neutral actions fall back to their default objects here, because
        // callers may pass null.
        val dialog = ConfirmDialogFragment.newInstance(
            title, message, positiveText, negativeText, null,
            onNegative ?: DefaultNegativeAction, onPositive, onNeutral ?: DefaultNeutralAction
        )
        // Back presses and outside taps cannot dismiss it, so the user must pick a button.
        dialog.isCancelable = false
        // Without a tag the dialog is added as MessageDialog, which hasFragmentWithTag can find;
        // any exception while building or showing is swallowed, so the call may show nothing.
        dialog.show(supportFragmentManager, tag ?: "MessageDialog")
    } catch (e: Exception) {
    }
}

/** Same as the showMessageDialog above; a null action stands for that button's default action. */
@JvmName("showMessageDialogOrDefault")
fun AppCompatActivity.showMessageDialog(
    title: String?,
    message: CharSequence?,
    positiveText: String?,
    negativeText: String?,
    onPositive: (() -> Unit)?,
    onNegative: (() -> Unit)?,
    onNeutral: (() -> Unit)?,
    tag: String? = null,
) = showMessageDialog(
    title, message, positiveText, negativeText, onPositive ?: DefaultPositiveAction,
    onNegative ?: DefaultNegativeAction, onNeutral ?: DefaultNeutralAction, tag
)

/** The message dialog over [activity], tagged with [requestCode]; a null action does nothing. */
@JvmName("showMessageDialogOver")
fun showMessageDialog(activity: AppCompatActivity, title: String?, message: CharSequence?, negativeText: String?, positiveText: String?,
                      onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, onNeutral: (() -> Unit)?, requestCode: Int) =
    activity.showMessageDialog(title, message, negativeText, positiveText, onPositive ?: {}, onNegative ?: {}, onNeutral ?: {}, requestCode.toString())

/** The same as the dialog above, over this activity. */
fun AppCompatActivity.showMessageDialog(title: String?, message: CharSequence?, negativeText: String?, positiveText: String?,
                                        onPositive: (() -> Unit)?, onNegative: (() -> Unit)?, onNeutral: (() -> Unit)?, requestCode: Int) =
    showMessageDialog(this, title, message, negativeText, positiveText, onPositive, onNegative, onNeutral, requestCode)

/** The message dialog under the argument names some screens use; [handler] runs on the positive button. */
fun AppCompatActivity.showMessageDialog(message: CharSequence?, negativeTitle: String?, positiveTitle: String?, handler: () -> Unit) =
    showMessageDialog(null, message, negativeTitle, positiveTitle, handler)

/**
 * Error snackbar with a red background, white text, up to five lines, placed above anchor when one
 * is given; the default view is looked up at call time, and a null view shows nothing.
 */
@JvmOverloads
fun Activity.showSnackbar(
    message: String?,
    view: View? = findViewById(android.R.id.content),
    anchor: View? = null,
) {
    view?.let {
        val snackbar = Snackbar.make(it, message ?: "", Snackbar.LENGTH_SHORT)
        snackbar.setBackgroundTint(ColorLookup.getColor(this, R.color.red))
        snackbar.setTextColor(Color.WHITE)
        anchor?.let { snackbar.setAnchorView(it) }
        // snackbar_text is the Material message TextView, and raising its maxLines lets long
        // messages wrap instead of being cut.
        snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
        snackbar.show()
    }
}

/**
 * Same as showSnackbar on the content root, on a green background for a completed action.
 */
fun Activity.showSuccessSnackbar(message: String?) {
    val snackbar = Snackbar.make(findViewById(android.R.id.content), message ?: "", Snackbar.LENGTH_SHORT)
    snackbar.setBackgroundTint(ColorLookup.getColor(this, R.color.green))
    snackbar.setTextColor(Color.WHITE)
    snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
    snackbar.show()
}

fun Activity.showSnackbarOnView(message: String?, view: View?) {
    // With no background tint the theme's default shows; a null view returns before any Snackbar
    // is built.
    val snackbar = Snackbar.make(view ?: return, message ?: "", Snackbar.LENGTH_SHORT)
    snackbar.setTextColor(Color.WHITE)
    snackbar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 5
    snackbar.show()
}

fun Activity.showSnackbarOnContent(message: String?) {
    showSnackbarOnView(message, findViewById(android.R.id.content))
}

/**
 * color is a color resource id, and the default -1 keeps the default background; returns the shown
 * snackbar so callers can dismiss it, or null when view is null.
 */
fun Activity.showSnackbarWithAction(
    message: String?,
    actionText: String?,
    color: Int = -1,
    action: () -> Unit = DefaultSnackbarAction,
    view: View? = findViewById(android.R.id.content),
): Snackbar? {
    view?.let {
        val snackbar = Snackbar.make(it, message ?: "", Snackbar.LENGTH_SHORT)
        snackbar.setTextColor(Color.WHITE)
        snackbar.setAction(actionText) { action() }
        if (color != -1) snackbar.setBackgroundTint(ColorLookup.getColor(this, color))
        snackbar.show()
        return snackbar
    }
    return null
}

/** A snackbar over [context]'s content with one action button, shown for [duration]. */
fun showSnackbarWithAction(context: Activity, message: String?, textButton: String?, duration: Int, action: () -> Unit): Snackbar? {
    // Returns null when no content view is found; duration goes straight to Snackbar.make, so it
    // takes the LENGTH constants or a time in milliseconds.
    val view: View = context.findViewById(android.R.id.content) ?: return null
    val snackbar = Snackbar.make(view, message ?: "", duration)
    snackbar.setTextColor(Color.WHITE)
    snackbar.setAction(textButton) { action() }
    snackbar.show()
    return snackbar
}

/** A message dialog over [context]: [btnText] runs [action], [btnSecondaryText] runs [action2]; a null action does nothing. */
fun showMessageDialog(context: AppCompatActivity, description: CharSequence?, btnText: String?, action: (() -> Unit)?,
                      btnSecondaryText: String?, action2: (() -> Unit)?) =
    context.showMessageDialog(null, description, btnSecondaryText, btnText, action ?: {}, action2 ?: {})

fun Activity.showLongToast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

fun Activity.showShortToast(message: String?) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
