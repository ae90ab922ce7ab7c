/*
 * Ignores the load result; it is the default onLoaded for loadWithDefaults.
 */
package pl.elnobex.mkonferencja.manager

internal object ConferenceNoopCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
