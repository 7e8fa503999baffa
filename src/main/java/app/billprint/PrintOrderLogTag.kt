/*
 * Creates a new log handler tagged "PrintOrderUseCase" on each call.
 */
package app.billprint

import logging.LogEventHandler

public object PrintOrderLogTag : Function0<LogEventHandler> {
    override fun invoke(): LogEventHandler = LogEventHandler("PrintOrderUseCase")
}
