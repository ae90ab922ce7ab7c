package state

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Owner of a flag that ReleaseAction puts back to false.
 */
open class StateHolder {
    val state = AtomicBoolean(false)
}
