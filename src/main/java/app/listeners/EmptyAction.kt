/*
 * Singleton () -> Unit with an empty invoke, usable where a callback is required.
 */
package app.listeners

object EmptyAction : (() -> Unit) {

    override fun invoke() {
    }

}
