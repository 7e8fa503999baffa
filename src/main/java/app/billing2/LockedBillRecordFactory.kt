package app.billing2

import app.closure2.ClosureStatus
import kotlinx.datetime.Instant

/**
 * Passes all six arguments to ClosureEntity unchanged and in the same order.
 */
internal object LockedBillRecordFactory : Function6<Long, Long, ClosureStatus, Instant?, Instant?, Long?, ClosureEntity> {
  override fun invoke(
    p1: Long,
    p2: Long,
    p3: ClosureStatus,
    p4: Instant?,
    p5: Instant?,
    p6: Long?,
  ): ClosureEntity = ClosureEntity(p1, p2, p3, p4, p5, p6)
}
