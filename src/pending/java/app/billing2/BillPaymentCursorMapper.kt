/*
 * Reads one closure row from a cursor by column index 0 through 5 and hands the values to
 * StatusEntityFactory.
 */
package app.billing2

import app.closure2.ClosureStatus
import k3.c_2
import pa.g_2

internal class BillPaymentCursorMapper(val rowAdapter: ClosureQueries) : Function1<c_2, ClosureEntity> {
    /**
     * Columns 0, 1 and 2 must be non-null, because the !! operators throw a NullPointerException
     * otherwise. Null values in columns 3 and 4 stay null and are not converted.
     */
    override fun invoke(cursor: c_2): ClosureEntity = StatusEntityFactory(
        id = cursor.c(0)!!,
        number = cursor.c(1)!!,
        // Unknown status numbers fall back to CLOSED
        statusNumber = cursor.c(2)!!.let { statusValue ->
            ClosureStatus.values().firstOrNull { it.number.toLong() == statusValue } ?: ClosureStatus.CLOSED
        },
        timestampUtc = cursor.a(3)?.let { g_2.b(it) },
        serverPairingTimestamp = cursor.a(4)?.let { g_2.b(it) },
        pairingNumber = cursor.c(5),
    )
}
