package tv.caldelio.threeready.api.generic

/**
 * Reports that a process has started, then delivers its result when it finishes.
 */
interface Callback<T> {

    /**
     * Will be called when the process has started.
     */
    fun onStarted()

    /**
     * Will be called when the process has finished.
     */
    fun onFinished(value: T)
}
