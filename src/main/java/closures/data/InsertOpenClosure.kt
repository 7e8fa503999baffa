/*
 * Adds one open closure with the given number, leaving close, sent and pairing fields empty; id 0L
 * is passed as given, and insertOpenClosure reads the stored id back.
 */
package closures.data

import app.billing2.AppQueries
import app.billing2.ClosureEntity
import app.closure2.ClosureStatus

class InsertOpenClosure(
    private val database: AppQueries,
    private val number: Long
) {
    suspend operator fun invoke() {
        database.closureQueries.insert(
            entity = ClosureEntity(
                id = 0L,
                number = number,
                status = ClosureStatus.OPEN,
                closed_at_utc = null,
                sent_to_portal_at_utc = null,
                protocol_pairing_number = null,
            )
        )
    }
}
