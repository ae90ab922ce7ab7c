package app.listeners

/**
 * Shared no-op for () -> Unit parameters; invoking it has no effect.
 */
object NoOpAction : (() -> Unit) {

    override fun invoke() {
    }

}
