package app.event

import androidx.lifecycle.MutableLiveData

/**
 * App-wide "agenda needs reloading" flag. AgendaFragment observes it and reloads; the observer
 * puts it back to false once it has reloaded.
 */
class RefreshEvent private constructor() : MutableLiveData<Boolean>() {

    fun setRefreshNeeded(needed: Boolean) {
        value = needed
    }

    companion object {
        private val instance = RefreshEvent()

        @JvmStatic
        fun getInstance(): RefreshEvent = instance
    }
}
