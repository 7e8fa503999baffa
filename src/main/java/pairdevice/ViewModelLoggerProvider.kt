/*
 * Function object that returns a log handler tagged with the view model's name.
 */
package pairdevice

import logging.LogEventHandler

object ViewModelLoggerProvider : () -> LogEventHandler {
    override fun invoke(): LogEventHandler = LogEventHandler("SelectDeviceTypeViewModel")
}
