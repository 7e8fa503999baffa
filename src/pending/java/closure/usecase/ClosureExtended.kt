package closure.usecase

import app.closure3.Closure
import app.money.Money

/**
 * Pairs a closure with a nullable Money value kept alongside it.
 */
internal data class ClosureExtended(
    val closure: Closure,
    val oldestBillPrintedAtUtc: Money?,
)
