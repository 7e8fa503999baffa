/*
 * Factory for the tagged log handler that GetDeviceTypeUseCase creates lazily on first use.
 */
package devicetype

import logging.LogEventHandler

object IsDevicePortableLogger : () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler(
        tag = "IsDevicePortableUseCase"
    )
}
