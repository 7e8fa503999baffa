/*
 * MAX_SPIN_CYCLES and SEGMENT_SIZE come from b_2.f with a property key and numbers. PERMIT, TAKEN,
 * BROKEN and CANCELLED are named values built by n_2.
 */
package app.semaphore

import Cc.b_2
import N9.n_2

object SemaphoreConstants {
    @JvmField val MAX_SPIN_CYCLES = b_2.f("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12)
    @JvmField val PERMIT = n_2(1, "PERMIT")
    @JvmField val TAKEN = n_2(1, "TAKEN")
    @JvmField val BROKEN = n_2(1, "BROKEN")
    @JvmField val CANCELLED = n_2(1, "CANCELLED")
    @JvmField val SEGMENT_SIZE = b_2.f("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12)
}
