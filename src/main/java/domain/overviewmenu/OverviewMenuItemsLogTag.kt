/*
 * Creates a log handler tagged for the overview menu use case; it is used as a lazy initializer.
 */
package domain.overviewmenu

import logging.LogEventHandler

internal val OverviewMenuItemsLogTag: () -> LogEventHandler = { LogEventHandler(tag = "GetOverviewMenuItems") }
