/*
 * Forwards invoke to the wrapped lambda through class delegation.
 */
package app.billing2

import app.cash.sqldelight.db.SqlCursor

class VatGroupEmitter(
    private val delegate: (Any?) -> Any?
) : (Any?) -> Any? by delegate {

    companion object {
        /**
         * Throws if the argument is not a SqlCursor or if column 0 is NULL.
         */
        val cursorInstance = VatGroupEmitter { cursor ->
            (cursor as SqlCursor).getLong(0)!!
        }

        @Suppress("UNCHECKED_CAST")
        val emitInstance = VatGroupEmitter { emit ->
            (emit as (String) -> Any?)("vatGroupEntity")
            Unit
        }
    }
}
