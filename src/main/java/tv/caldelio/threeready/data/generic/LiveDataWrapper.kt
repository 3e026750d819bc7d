package tv.caldelio.threeready.data.generic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * Sets a value on a LiveData when calling updateLiveData method
 */
class LiveDataWrapper<T> {
    private val liveData = MutableLiveData<T>()

    /**
     * Sets the given content as the LiveData value.
     * @param content
     */
    fun updateLiveData(content: T) {
        // Assigning value must happen on the main thread; LiveData throws if it is called from any
        // other thread.
        liveData.value = content
    }

    /**
     * Add an Observer to the LiveData
     */
    fun addObserver(observer: Observer<T>) {
        // observeForever ignores lifecycles, so each observer stays registered until
        // removeObserver is called.
        liveData.observeForever(observer)
    }

    /**
     * Remove an Observer from the LiveData
     */
    fun removeObserver(observer: Observer<T>) {
        liveData.removeObserver(observer)
    }
}
