/*
 * A singleton no-argument function that does nothing when invoked.
 */
package app.listeners

object EmptyAction3 : () -> Unit {
    override operator fun invoke() {}
}
