package audio.stretch

import state.StateHolder

/**
 * Resets the owner's state to false when invoked.
 */
class ReleaseAction(val owner: StateHolder) : () -> Unit {
    /**
     * Puts the owner's state back to false. Further calls leave it false.
     */
    override fun invoke() {
        owner.state.set(false)
    }
}
