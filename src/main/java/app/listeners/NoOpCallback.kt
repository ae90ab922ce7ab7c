/*
 * Singleton callback that does nothing when invoked; fits any () -> Unit parameter.
 */
package app.listeners

object NoOpCallback : (() -> Unit) {

    override fun invoke() {
    }

}
