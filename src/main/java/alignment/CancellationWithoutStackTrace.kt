package alignment

import java.util.concurrent.CancellationException

/**
 * A cancellation exception whose stack trace is filled with an empty array
 * of stack trace elements.
 */
internal class CancellationWithoutStackTrace(
    message: String
) : CancellationException(message) {

    /**
     * Skips capturing the stack; the trace is always the shared empty array.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = EmptyStackTrace.EMPTY_STACK_TRACE
        return this
    }
}
