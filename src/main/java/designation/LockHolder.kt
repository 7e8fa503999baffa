package designation

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * A lock that is not a java.util.concurrent Lock throws ClassCastException in b and a.
 */
open class LockHolder(
    val lock: Any = ReentrantLock(),
) {
    // Acquires the lock
    fun b() {
        (lock as Lock).lock()
    }

    // Releases the lock
    fun a() {
        (lock as Lock).unlock()
    }
}
