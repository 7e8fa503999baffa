/*
 * Builds the storage space check's log handler and is used as a lazy initializer.
 */
package app.storage

import logging.LogEventHandler

internal object AvailableSpaceUseCaseLog : () -> LogEventHandler {
    override operator fun invoke(): LogEventHandler = LogEventHandler("IsAvailableSpaceInStorageUseCase")
}
