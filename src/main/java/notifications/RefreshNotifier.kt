package notifications

import androidx.lifecycle.MutableLiveData

/**
 * App-wide "the agenda needs reloading" flag: set to true when favourites change elsewhere,
 * observed by the agenda screen, which reloads and sets it back to false.
 */
class RefreshNotifier private constructor() : MutableLiveData<Boolean>() {

    /** Safe from any thread; observers get the value on the main thread. */
    fun setRefreshNeeded(value: Boolean?) {
        postValue(value)
    }

    companion object {
        private val instance = RefreshNotifier()

        fun getInstance(): RefreshNotifier = instance
    }
}
