/*
 * Holds a logger that takes LogEvent suppliers and is created on first access.
 */
package app.bills.discount

import logging.LogEvent
import logging.LogEventHandler

class DraroNoValidUseCase {
    val lazyTag: Lazy<(() -> LogEvent) -> Unit> = lazy { LogEventHandler("IsDraroNoValidUseCase") }
}
