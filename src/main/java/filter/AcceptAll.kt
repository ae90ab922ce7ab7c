/*
 * Switchable predicate that returns true for every item, ignoring its enabled state.
 */
package filter

object AcceptAll : (Switchable) -> Boolean {

    override fun invoke(switchable: Switchable): Boolean = true

}
