package app.billing2

import app.cash.sqldelight.db.SqlCursor
import app.operation.LongColumnReader

/**
 * Calls are forwarded to delegate through Kotlin interface delegation.
 */
class VatGroupEmitter(
    private val delegate: (Any?) -> Any?
) : (Any?) -> Any? by delegate {

    companion object {
        val cursorInstance = VatGroupEmitter { cursor ->
            LongColumnReader.read(0, "cursor", cursor as SqlCursor)
        }

        /**
         * The argument must be a (String) -> Any? or the cast throws ClassCastException; the
         * callback's result is dropped.
         */
        @Suppress("UNCHECKED_CAST")
        val emitInstance = VatGroupEmitter { emit ->
            (emit as (String) -> Any?)("vatGroupEntity")
            Unit
        }
    }
}
