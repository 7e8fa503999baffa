/*
 * Creates a ParkedDocumentRecord from an order number and a creation time, passed in that order.
 */
package app.billing2

import kotlinx.datetime.Instant

object ParkedDocumentFactory : (Int, Instant) -> ParkedDocumentRecord {
    override fun invoke(shopScopedOrderNumber: Int, created_at: Instant) = ParkedDocumentRecord(shopScopedOrderNumber, created_at)
}
