/*
 * Singleton () -> Unit that does nothing; a placeholder action for required callback parameters.
 */
package app.listeners

object IdleAction : (() -> Unit) {

    override fun invoke() {
    }

}
