/*
 * Singleton () -> Unit whose invoke does nothing, for use as a placeholder callback.
 */
package app.listeners

object BlankAction : (() -> Unit) {

    override fun invoke() {
    }

}
