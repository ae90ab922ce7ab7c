package transition

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityOptionsCompat

/** Scene transition options with the view as shared element, under the view's transition name. */
object SharedElementOptions {
    fun makeSceneTransition(activity: Activity, view: View): ActivityOptionsCompat =
        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, view.transitionName ?: "")
}
