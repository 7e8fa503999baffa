/*
 * Builds a ClosureEntity from six values passed by position, renaming id to closureId. The other
 * five values pass through unchanged. The argument order must match the column order of the query
 * this mapper is paired with.
 */
package app.billing2

import app.closure2.ClosureStatus
import pa.g_2

object BillItemRowMapper4 : Function6<Long, Long, ClosureStatus, g_2?, g_2?, Long?, ClosureEntity> {
    override fun invoke(
        id: Long,
        number: Long,
        statusNumber: ClosureStatus,
        timestampUtc: g_2?,
        serverPairingTimestamp: g_2?,
        pairingNumber: Long?,
    ) = ClosureEntity(
        closureId = id,
        number = number,
        statusNumber = statusNumber,
        timestampUtc = timestampUtc,
        serverPairingTimestamp = serverPairingTimestamp,
        pairingNumber = pairingNumber,
    )
}
