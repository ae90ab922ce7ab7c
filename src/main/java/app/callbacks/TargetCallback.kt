package app.callbacks

/**
 * A callback that carries the screen it reports to. The receiver casts target back to the screen
 * its kind belongs to.
 */
open class TargetCallback(@JvmField val target: Any?, @JvmField val kind: Int)
