/*
 * Builds an error event about a null serial number per call.
 */
package websocket.client

import logging.LogEvent

class SerialNumberMissingLog : () -> LogEvent {

    override fun invoke(): LogEvent =
        LogEvent.MessageEvent.ErrorMessageEvent("Serial number is null, cannot connect.")
}
