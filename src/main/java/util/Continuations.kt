package util

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes [receiver] with [result] unless it has already been resumed or cancelled. */
fun <T> complete(receiver: CancellableContinuation<T>, result: T) {
    if (receiver.isActive) receiver.resume(result)
}
