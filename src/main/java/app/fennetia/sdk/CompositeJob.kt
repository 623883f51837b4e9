/*
 * Holds coroutine Jobs so they can all be cancelled and dropped together.
 */
package app.fennetia.sdk

import kotlinx.coroutines.experimental.Job

class CompositeJob : ArrayList<Job>() {

    fun cancelAndClear() {
        this.forEach {
            it.cancel()
        }
        this.clear()
    }
}
