/*
 * Holds one segment of acquirer slots in an AtomicReferenceArray of SEGMENT_SIZE entries, and g
 * returns that same size for the x_2 base. In h, the CANCELLED mark is written before i runs, so i
 * already sees it.
 */
package app.semaphore

import app.semaphore.SemaphoreConstants.CANCELLED
import app.semaphore.SemaphoreConstants.SEGMENT_SIZE
import ja.x_2
import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int):
    x_2<SemaphoreSegment>(id, prev, pointers) {
    override fun g() = SEGMENT_SIZE
    val acquirers = AtomicReferenceArray<Any?>(SEGMENT_SIZE)
    // Marks the slot as cancelled and lets the segment clean it up.
    override fun h(index: Int, context: CoroutineContext) {
        acquirers[index] = CANCELLED
        i()
    }
    override fun toString() = "SemaphoreSegment[id=$d, hashCode=${hashCode()}]"
}
