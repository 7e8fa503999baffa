/*
 * Creates the tagged log handler that GetMainMenuItemsUseCase exposes for menu logging.
 */
package app.usecase

import logging.LogEventHandler

internal object MainMenuItemsLoggerProvider : Function0<LogEventHandler> {
    override fun invoke(): LogEventHandler = LogEventHandler("GetMainMenuItemsUseCase")
}
