package app.payment

import ha.z0_2
import io.ktor.utils.io.b0_2

suspend fun invokeSuspendingHandler(collector: z0_2, action: suspend (z0_2, Throwable?) -> Unit, cause: Throwable?) {
    try {
        action(collector, cause)
    } catch (e1: Throwable) {
        // Attaches the original cause to the handler's failure, except when they are the same
        // throwable, which addSuppressed rejects.
        if (cause != null && cause != e1) e1.addSuppressed(cause)

        throw e1
    }
}

/** Throws a copy of [error] when one can be made, otherwise [error] itself. */
fun throwWithSuppressed(error: Throwable): Nothing {
    val copy = try {
        b0_2.b(error, error)
    } catch (ignored: Throwable) {
        null
    }

    throw copy ?: error
}
