package callbacks

/**
 * The screen-carrying callback under its short package name: the same class as
 * [app.callbacks.TargetCallback], which it extends unchanged.
 */
open class TargetCallback(target: Any?, kind: Int) : app.callbacks.TargetCallback(target, kind)
