/*
 * Singleton callback whose invoke does nothing; usable for any required () -> Unit.
 */
package app.listeners

object SilentCallback : (() -> Unit) {

    override fun invoke() {
    }

}
