package designation

import Q9.k_2
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * A lock that is not a java.util.concurrent Lock throws ClassCastException in b and a.
 */
open class LockHolder(
    val lock: Any = ReentrantLock(),
) : k_2 {
    // Acquires the lock
    override fun b() {
        (lock as Lock).lock()
    }

    // Releases the lock
    override fun a() {
        (lock as Lock).unlock()
    }
}
