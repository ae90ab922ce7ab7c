/*
 * Singleton () -> Unit that does nothing when invoked; a ready-made empty callback.
 */
package app.listeners

object BlankCallback : (() -> Unit) {

    override fun invoke() {
    }

}
