/*
 * Do-nothing action that showMessageDialog uses as the default positive-button callback.
 */
package app.listeners

object DefaultPositiveAction : (() -> Unit) {

    override fun invoke() {
    }

}
