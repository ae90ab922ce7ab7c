/*
 * Singleton callback whose invoke has no effect; pass it where any () -> Unit fits.
 */
package app.listeners

object EmptyCallback : (() -> Unit) {

    override fun invoke() {
    }

}
