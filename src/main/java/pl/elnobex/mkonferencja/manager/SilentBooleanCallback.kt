/*
 * Discards the result; it is the default onLoaded for loadWithOptions.
 */
package pl.elnobex.mkonferencja.manager

internal object SilentBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
