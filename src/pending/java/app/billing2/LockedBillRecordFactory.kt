package app.billing2

import app.closure2.ClosureStatus
import pa.Money

/**
 * Passes all six arguments to ClosureEntity unchanged and in the same order.
 */
internal object LockedBillRecordFactory : Function6<Long, Long, ClosureStatus, Money?, Money?, Long?, ClosureEntity> {
  override fun invoke(
    p1: Long,
    p2: Long,
    p3: ClosureStatus,
    p4: Money?,
    p5: Money?,
    p6: Long?,
  ): ClosureEntity = ClosureEntity(p1, p2, p3, p4, p5, p6)
}
