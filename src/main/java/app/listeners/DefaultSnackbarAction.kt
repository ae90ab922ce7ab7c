/*
 * Do-nothing action used as the default for showSnackbarWithAction's button.
 */
package app.listeners

object DefaultSnackbarAction : (() -> Unit) {

    override fun invoke() {
    }

}
