/*
 * Do-nothing action that showMessageDialog substitutes for a missing negative-button callback.
 */
package app.listeners

object DefaultNegativeAction : (() -> Unit) {

    override fun invoke() {
    }

}
