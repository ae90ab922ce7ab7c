/*
 * Singleton callback with an empty invoke, for places that need some () -> Unit.
 */
package app.listeners

object IdleCallback : (() -> Unit) {

    override fun invoke() {
    }

}
