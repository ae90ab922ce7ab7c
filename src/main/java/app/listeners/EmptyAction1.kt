/*
 * A singleton no-argument function that does nothing when invoked.
 */
package app.listeners

object EmptyAction1 : () -> Unit {
    override operator fun invoke() {}
}
