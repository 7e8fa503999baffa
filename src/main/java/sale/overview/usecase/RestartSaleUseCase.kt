/*
 * Restarts the sale flow by logging a warning first, then emitting SaleRoute with options that
 * clear the back stack through SaleRoute.
 */
package sale.overview.usecase

import app.events.EventSink
import logging.LogEventHandler
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

class RestartSaleUseCase(
    private val navigationManager: EventSink,
) {
    /**
     * Created on the first invoke, then reused for each later call.
     */
    private val logger by lazy {
        LogEventHandler(
            tag = "RestartSaleUseCase",
        )
    }

    suspend operator fun invoke() {
        logger(
            event = RestartSaleLogLambda,
        )
        navigationManager.emitBlock(
            SaleRoute,
            NavigateToSaleLambda,
        )
    }
}
