/*
 * Singleton () -> Unit with an empty invoke; passes for an action that does nothing.
 */
package app.listeners

object SilentAction : (() -> Unit) {

    override fun invoke() {
    }

}
