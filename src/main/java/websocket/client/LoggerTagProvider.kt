/*
 * Supplies the log handler tagged with the data source's class name.
 */
package websocket.client

import logging.LogEventHandler

internal object LoggerTagProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("WebsocketClientDataSourceImpl")
}
