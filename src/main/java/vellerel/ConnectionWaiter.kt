package vellerel

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Each instance must be resumed at most once, since resuming a continuation twice throws.
 */
internal class ConnectionWaiter(private val continuation: Continuation<VellerelDeviceConnection?>, private val source: VellerelDeviceConnection) {

    /** Resumes the waiting caller with the connection when it is ready, otherwise with null. */
    fun resume(ready: Boolean) {
        if (ready)
            continuation.resume(source)
        else
            continuation.resume(null)
    }
}
