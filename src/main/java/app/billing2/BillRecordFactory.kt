/*
 * Builds a ClosureEntity from six values passed straight through in the same order. The timestamps
 * and the pairing number may be null.
 */
package app.billing2

import app.closure2.ClosureStatus
import kotlinx.datetime.Instant

/**
 * The signature and body are the same as LockedBillRecordFactory.
 */
internal object BillRecordFactory : Function6<Long, Long, ClosureStatus, Instant?, Instant?, Long?, ClosureEntity> {
  override fun invoke(
    id: Long,
    number: Long,
    status: ClosureStatus,
    closed_at_utc: Instant?,
    sent_to_portal_at_utc: Instant?,
    protocol_pairing_number: Long?,
  ): ClosureEntity = ClosureEntity(id, number, status, closed_at_utc, sent_to_portal_at_utc, protocol_pairing_number)
}
