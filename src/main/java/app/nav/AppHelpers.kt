/*
 * Gathers shared UI helpers for fragments and activities: it launches mail, dialer, browser and
 * Custom Tab intents, shows message dialogs and snackbars, hides the keyboard and searches child
 * views. It also holds a few numeric helpers for colour math and index wrapping, plus constant
 * attribute and matrix tables. Intent launches swallow failures, except openUrl, which reports
 * them as a Boolean. Dialogs all go through ConfirmDialogFragment.newInstance under the tag
 * "MessageDialog". The object holds no mutable state apart from the nullable instance field.
 */
package app.nav

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.savedstate.SavedStateRegistryOwner
import app.base.ConfirmDialogFragment
import app.base.HorizontalProgressDialogFragment
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.CutCornerTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.snackbar.Snackbar
import pl.mkonferencja.optometria.R
import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.EOFException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.math.pow
import org.acra.config.Configuration
import org.acra.config.CoreConfiguration

object AppHelpers : HorizontalProgressDialogFragment.ButtonCallback {

    var instance: AppHelpers? = null

    val fontProviderAttrs = intArrayOf(
        R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
        R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout,
        R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily
    )

    val fontAttrs = intArrayOf(
        android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
        android.R.attr.ttcIndex, android.R.attr.fontVariationSettings,
        R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings,
        R.attr.fontWeight, R.attr.ttcIndex
    )

    val gradientAttrs = intArrayOf(
        android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
        android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius,
        android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX,
        android.R.attr.startY, android.R.attr.endX, android.R.attr.endY
    )

    val colorOffsetAttrs = intArrayOf(
        android.R.attr.color, android.R.attr.offset
    )

    val xyzToLms = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
    )

    val lmsToXyz = arrayOf(
        floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
        floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
        floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
    )

    val whitePoint = floatArrayOf(95.047f, 100.0f, 108.883f)

    val rgbToXyz = arrayOf(
        floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
        floatArrayOf(0.2126f, 0.7152f, 0.0722f),
        floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
    )

    val threeByteStartCode = byteArrayOf(0, 0, 1)

    val fourByteStartCode = byteArrayOf(0, 0, 0, 1)

    /**
     * Maps a style code to a corner shape: 0 is rounded, 1 is cut, and any other value falls back
     * to rounded, so style 7 also gives RoundedCornerTreatment.
     */
    fun createStrategy(style: Int): CornerTreatment {
        return when (style) {
            0 -> RoundedCornerTreatment()
            1 -> CutCornerTreatment()
            else -> RoundedCornerTreatment()
        }
    }

    /**
     * Appends a short identity string, a class name plus '{' plus the identity hash in hex, such
     * as "Foo{1a2b3c". The brace is left open for the caller to close; null appends "null" alone.
     */
    fun appendObjectId(obj: Any?, sb: StringBuilder) {
        if (obj == null) {
            sb.append("null")
            return
        }

        var cl = obj.javaClass.simpleName
        // simpleName is empty for anonymous classes, so the binary name is trimmed after its last
        // dot, turning "com.x.Foo$1" into "Foo$1". A name with no dot is kept whole.
        if (cl.isEmpty()) {
            cl = obj.javaClass.name
            val dotIndex = cl.lastIndexOf('.')
            if (dotIndex > 0) {
                cl = cl.substring(dotIndex + 1)
            }
        }

        sb.append(cl)
        sb.append('{')
        sb.append(Integer.toHexString(System.identityHashCode(obj)))
    }

    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        // Does nothing unless the fragment is attached and its activity has a focused view.
        val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                as? InputMethodManager
        val view = fragment.activity?.getCurrentFocus()
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @JvmStatic
    fun <T : View?> findChildViewById(view: View, id: Int): T? {
        // Only a ViewGroup has children; any other view yields null.
        if (view !is ViewGroup) {
            return null
        }
        // Searches each direct child's subtree in order and returns the first match. The starting
        // view itself is never matched, and the cast to T is unchecked.
        for (i in 0 until view.childCount) {
            val child: View? = view.getChildAt(i).findViewById<View>(id)
            if (child != null) {
                @Suppress("UNCHECKED_CAST")
                return child as T
            }
        }
        return null
    }

    /**
     * Returns the first registered plugin configuration whose class is configClass or a subtype of
     * it. If none matches, it throws IllegalArgumentException.
     */
    fun findConfig(config: CoreConfiguration, configClass: Class<*>): Configuration {
        for (conf in config.pluginConfigurations) {
            if (configClass.isAssignableFrom(conf.javaClass)) {
                return conf
            }
        }
        throw IllegalArgumentException(configClass.name + " is no registered configuration")
    }

    /**
     * The progress dialog's button callback is accepted but ignored.
     */
    override fun onButtonClicked() {
    }

    @JvmStatic
    fun sendEmail(fragment: Fragment, email: String?, title: String) {
        // Builds a mailto URI with the address as its only part and the title as subject; a device
        // with no mail handler is ignored silently.
        val uri = Uri.fromParts("mailto", email, null)
        val intent = Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra(Intent.EXTRA_SUBJECT, title)
        }
        try { fragment.startActivity(intent) } catch (e: ActivityNotFoundException) { }
    }

    @JvmStatic
    fun dialPhone(fragment: Fragment, number: String?) {
        val intent = Intent(Intent.ACTION_DIAL)
        // ACTION_DIAL only fills in the dialer and places no call. A missing dialer is ignored.
        intent.setData(Uri.parse( "tel: $number"))
        try { fragment.startActivity(intent) } catch (e: ActivityNotFoundException) { }
    }

    @JvmStatic
    fun openCustomTab(fragment: Fragment, color: Int, url: String?) {
        try {
            // OR-ing in a full alpha byte makes the toolbar colour opaque, so 0x336699 becomes
            // 0xFF336699.
            val colorInt: Int? = 0xFF000000.toInt() or color

            val builder = CustomTabsIntent.Builder()
            val colors = Bundle()
            if (colorInt != null) {
                colors.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", colorInt)
            }
            // The toolbar colour is read back out of the bundle and set as the default colour
            // scheme.
            builder.setDefaultColorSchemeParams(CustomTabColorSchemeParams.Builder().setToolbarColor(colors.getInt("android.support.customtabs.extra.TOOLBAR_COLOR")).build())
            // A detached fragment makes activity!! throw here. That lands in the same catch and is
            // logged as a wrong URL.
            builder.setStartAnimations(fragment.activity!!, R.anim.slide_in_right, R.anim.slide_from_center_to_left)

            builder.setExitAnimations(fragment.activity!!, R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
            val customTabsIntent = builder.build()
            customTabsIntent.launchUrl(fragment.activity!!,
                    Uri.parse(url))
        } catch (e: Exception) {
            logWarningWithThrowable("Wrong URL: $url", e)
        }
    }

    @JvmStatic
    fun openUrl(fragment: Fragment, url: String?): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK lets the viewer start in its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // With no activity the launch is skipped, yet true is still returned. True means only
            // that no exception was thrown.
            fragment.activity?.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun applyElevation(view: View, elevationDp: Float) {
        val background = view.background
        // Only MaterialShapeDrawable backgrounds take elevation; other backgrounds are left
        // unchanged. The value is passed as is, with no unit conversion.
        if (background is MaterialShapeDrawable) {
            background.elevation = elevationDp
        }
    }

    fun showMessageDialog(
        fragment: Fragment,
        title: String? = null,
        message: String? = null,
        positiveLabel: String? = null,
        negativeLabel: String? = null,
        onPositive: () -> Unit = { },
        onNegative: () -> Unit = { },
        onNeutral: () -> Unit = { },
    ) {
        // newInstance takes onNegative before onPositive, so the argument order here matters. Any
        // exception from building or showing the dialog is swallowed.
        try {
            (ConfirmDialogFragment.newInstance(
                    title, message,
                    positiveLabel,
                    negativeLabel,
                    null,
                    onNegative,
                    onPositive,
                    onNeutral)).show(fragment.parentFragmentManager, "MessageDialog")
        } catch (e: Exception) {
        }
    }

    /**
     * A message with a single OK button, like showMessageDialog with only the confirming label.
     */
    fun showAlert(fragment: Fragment, message: String?) {
        // The OK label goes in the fourth slot, negativeLabel, with positiveLabel null, and every
        // callback stays a no-op.
        showMessageDialog(fragment, null, message, null, fragment.getString(R.string.ok))
    }

    /**
     * The same single-button message shown from an activity. Nothing is shown without one.
     */
    fun showMessage(activity: FragmentActivity?, title: String?, message: String?) {
        val fragmentManager = activity?.supportFragmentManager ?: return
        try {
            // The five-argument overload is used with OK in the same fourth slot as showAlert, and
            // failures are swallowed.
            ConfirmDialogFragment.newInstance(title, message, null, activity.getString(R.string.ok), null)
                .show(fragmentManager, "MessageDialog")
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showSnackbar(fragment: Fragment, text: String, view: View? = fragment.view, anchor: View? = null) {
        // fragment.view is null before the view exists and after it is destroyed; in that case no
        // snackbar appears.
        if (view == null) {
            return
        }
        val snackbar: Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        if (anchor != null) {
            snackbar.setAnchorView(anchor)
            snackbar.setAnimationMode(0)
        }
        // The red tint needs an attached activity, since activity!! throws otherwise.
        snackbar.setBackgroundTint(ContextCompat.getColor(fragment.activity!!, pl.mkonferencja.optometria.R.color.red))
        snackbar.setTextColor(Color.WHITE)
        snackbar.show()
    }

    @JvmStatic
    @JvmOverloads
    fun showSnackbarColor(fragment: Fragment, text: String, view: View? = fragment.view,
                        colorId: Int? = null,
                        anchor: View? = null) {
        if (view == null) {
            return
        }
        val snackbar: Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_SHORT)
        if (anchor != null) {
            snackbar.setAnchorView(anchor)
            snackbar.setAnimationMode(1)
        }
        if (colorId != null) {
            // colorId is passed straight through as a colour int, not looked up as a resource;
            // null keeps the default tint.
            snackbar.setBackgroundTint(colorId)
        }
        snackbar.setTextColor(Color.WHITE)
        snackbar.show()
    }

    // Relative luminance (Y) of L* = 50
    fun middleGrayLuminance(): Float {
        // (66/116)^3 × 100 ≈ 18.42, on the same 0–100 scale as channelToLinear.
        return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100.0f
    }

    @JvmStatic
    fun wrapIndex(index: Int, offset: Int, size: Int): Int {
        // Wraps a shifted index into 0 until size. For size 5, index 1 with offset -3 gives -2 and
        // then 3, and index 4 with offset 3 gives 7 % 5 = 2. The result stays in range only when
        // the sum is at least -size: -7 gives -2. A size of 0 throws on a non-negative sum.
        val sum = index + offset
        if (sum < 0) {
            return size + sum
        }
        return sum % size
    }

    fun channelToLinear(color: Int): Float {
        val c = color / 255f
        // Applies the sRGB transfer curve to a 0–255 channel and scales the result to 0–100. For
        // example 10 gives 0.0392 / 12.92 × 100 ≈ 0.30, 128 gives about 21.6, and 255 gives 100.
        return if (c <= 0.04045f) c / 12.92f * 100f else ((c + 0.055f) / 1.055f).pow(2.4f) * 100f
    }

    fun wrapToUnsignedShort(value: Int): Int {
        // Kotlin's % keeps the dividend's sign, so negative remainders are shifted up. For example
        // -1 becomes 65535, and 70000 becomes 4464.
        val remainder = value % 65536
        return if (remainder < 0) remainder + 65536 else remainder
    }

    fun setSavedStateOwner(view: View, owner: SavedStateRegistryOwner) {
        // Stores the owner as a view tag under this id, so lookups by the same key find it.
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }

    /**
     * Every log helper uses the tag "a" and returns Log's own int result.
     */
    fun logWarning(msg: String): Int = Log.w("a", msg)

    fun logWarningWithThrowable(msg: String, tr: Throwable): Int = Log.w("a", msg, tr)

    fun logError(msg: String, tr: Throwable): Int = Log.e("a", msg, tr)

    fun logInfo(msg: String): Int = Log.i("a", msg)

}
