/*
 * Creates a log handler tagged for the EAN scan use case; it is used as a lazy initializer.
 */
package domain.overviewmenu

import logging.LogEventHandler

internal val ScanEanCodeTag: () -> LogEventHandler = { LogEventHandler(tag = "ScanEanCodeUseCase") }
