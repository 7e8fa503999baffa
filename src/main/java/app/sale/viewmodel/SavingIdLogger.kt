/*
 * Builds a new warning event on each call, reading the query value at call time rather than at
 * construction.
 */
package app.sale.viewmodel

import logging.LogEvent

class SavingIdLogger(
    private val viewModel: SaleViewModel,
) : () -> LogEvent {

    override operator fun invoke(): LogEvent {
        return LogEvent.MessageEvent.WarningMessageEvent(
            message = "Saving external customer id: ${viewModel.mutableQuery.value}"
        )
    }
}
