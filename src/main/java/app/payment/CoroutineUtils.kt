/*
 * Runs a flow completion handler with its collector and cause. When the handler throws a different
 * exception, the original cause is added to that exception as suppressed, so neither is lost.
 * throwWithSuppressed rethrows an error and falls back to the original when copying fails.
 */
package app.payment

import kotlinx.coroutines.CopyableThrowable
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector

suspend fun invokeSuspendingHandler(collector: FlowCollector<*>, action: suspend (FlowCollector<*>, Throwable?) -> Unit, cause: Throwable?) {
    try {
        action(collector, cause)
    } catch (e1: Throwable) {
        if (cause != null && cause != e1) e1.addSuppressed(cause)

        throw e1
    }
}

/** Throws a copy of [error] when one can be made, otherwise [error] itself. */
@OptIn(ExperimentalCoroutinesApi::class)
fun throwWithSuppressed(error: Throwable): Nothing {
    val copy = try {
        (error as? CopyableThrowable<*>)?.createCopy()
    } catch (ignored: Throwable) {
        null
    }

    throw copy ?: error
}
