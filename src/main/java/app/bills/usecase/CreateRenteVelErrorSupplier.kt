package app.bills.usecase

import logging.LogEventHandler

object CreateRenteVelErrorSupplier : () -> LogEventHandler {

    /**
     * Returns a new handler tagged CreateRenteVelUseCase on every call.
     */
    override fun invoke(): LogEventHandler = LogEventHandler("CreateRenteVelUseCase")
}
