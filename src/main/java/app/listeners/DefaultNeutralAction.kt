/*
 * Do-nothing action that showMessageDialog substitutes for a missing neutral-button callback.
 */
package app.listeners

object DefaultNeutralAction : (() -> Unit) {

    override fun invoke() {
    }

}
