package app.adapters

/** Pusty callback, nic nie robi */
val UnitProvider: () -> Unit = { Unit }
