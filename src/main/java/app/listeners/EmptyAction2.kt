/*
 * A singleton no-argument function that does nothing when invoked.
 */
package app.listeners

object EmptyAction2 : () -> Unit {
    override operator fun invoke() {}
}
