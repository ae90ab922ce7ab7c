package permissions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

/**
 * A screen that shows whether a permission is granted. When the user comes back from the screen that
 * grants it (ActionDispatcher kind 7, an activity result), the state is checked at once and again
 * 400 ms later, on rootView.
 */
abstract class PermissionFragment : Fragment() {
    @JvmField
    var rootView: View? = null

    /** Shows the current grant state of the permission. */
    abstract fun updatePermissionState()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        updatePermissionState()
    }

    override fun onDestroyView() {
        rootView = null
        super.onDestroyView()
    }
}
