package alignment

import app.datepicker.joinJob
import app.datepicker.requireJob
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

/**
 * Replaces the session in [sessionRef] and waits on the previous session's job
 * before running [action] with the new session's value.
 *
 * @param block creates the value of the new session.
 */
internal suspend fun CoroutineScope.withSessionCancellingPrevious(
    block: CoroutineScope.() -> Any,
    sessionRef: AtomicReference<SessionHolder<Any>?>,
    action: suspend (Any) -> Any,
): Any {
    val newSession = SessionHolder(coroutineContext.requireJob(), block())
    // Publishing before joining makes any later caller wait on this session rather than the older
    // one.
    val previous = sessionRef.getAndSet(newSession)
    previous?.mutex?.joinJob()
    try {
        return action(newSession.value)
    } finally {
        // Clear the reference only if it still holds this session.
        while (true) {
            // Retries only while this session is still stored; a newer session is left in place.
            if (sessionRef.compareAndSet(newSession, null)) break
            if (sessionRef.get() != newSession) break
        }
    }
}
