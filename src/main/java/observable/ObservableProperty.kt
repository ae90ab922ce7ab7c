package observable

import kotlin.reflect.KProperty

abstract class ObservableProperty<V>(initialValue: V) {
    private var value: V = initialValue
    operator fun getValue(thisRefs: Any?, property: KProperty<*>) = value

    operator fun setValue(thisRefs: Any?, property: KProperty<*>, newValue: V) {
        val oldValue = value
        value = newValue
        // This runs on every assignment, even when newValue equals oldValue; getValue already
        // returns newValue.
        afterChange(property, oldValue, newValue)
    }

    /**
     * Called after every assignment with the old and the new value
     */
    protected abstract fun afterChange(property: KProperty<*>, oldValue: V, newValue: V)
}
