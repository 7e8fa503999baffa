package app.bills.usecase

import app.fiscal.model.ResponseCodeWrapper
import logging.LogEvent

/**
 * Logs that the preliminary bill was created.
 */
class RenteVelCreatedCoroutine(
    val useCase: CreateRenteVelUseCase
) : suspend (ResponseCodeWrapper) -> Unit {

    /**
     * The response is ignored; only success is logged through the use case's event log.
     */
    override suspend fun invoke(response: ResponseCodeWrapper) {
        useCase.events(RenteVelCreatedMessage)
    }

    /**
     * Message logged when the preliminary bill was created.
     */
    object RenteVelCreatedMessage : () -> LogEvent.MessageEvent {
        override operator fun invoke(): LogEvent.MessageEvent =
            LogEvent.MessageEvent.WarningMessageEvent(message = "Preliminary bill created successfully")
    }
}
