/*
 * Pairs a closure with the UTC instant its oldest bill was printed, which may be null.
 */
package closure.usecase

import app.closure3.Closure
import kotlinx.datetime.Instant

data class ClosureExtended(
    val closure: Closure,
    val oldestBillPrintedAtUtc: Instant?,
)
