package app.player.bundle

import app.account.ResultCallback
import app.activity.callbacks.ParticipantsCallback
import app.fragments.RegisterFragment
import app.tasks.ArticlesLoadCallback
import org.json.JSONObject
import pl.elnobex.mkonferencja.manager.ActivityRepository
import pl.elnobex.mkonferencja.manager.product.ProductManager

/**
 * One posted job; [kind] picks it and so the types [owner] and [arg] must have (a mismatch throws
 * ClassCastException in run):
 * - 4: owner ActivityRepository, arg its callback: fetchActivities again (after a token refresh);
 * - 7: owner RegisterFragment, arg the question: the same as [ArticlesLoadCallback], the
 *   question's field flashes red and takes the focus;
 * - 9: owner ParticipantsCallback, arg its callback: the matching list request again;
 * - 10: owner ProductManager, arg its callback: fetchProducts again.
 * tasks.PostRunnable is the same class under the name some callers import.
 */
@Suppress("UNCHECKED_CAST")
open class PostRunnable(private val owner: Any, private val arg: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            4 -> (owner as ActivityRepository).fetchActivities(arg as ResultCallback<JSONObject>)
            7 -> ArticlesLoadCallback(owner as RegisterFragment, arg as JSONObject, kind).run()
            9 -> (owner as ParticipantsCallback).manager.loadMatchingList(arg as ResultCallback<*>?)
            10 -> (owner as ProductManager).fetchProducts(arg as ResultCallback<JSONObject>)
            else -> throw IllegalArgumentException("PostRunnable kind $kind")
        }
    }
}
