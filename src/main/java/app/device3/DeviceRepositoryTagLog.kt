/*
 * Supplies a new log handler tagged DeviceRepositoryImpl on every invocation.
 */
package app.device3

import logging.LogEventHandler

object DeviceRepositoryTagLog : Function0<logging.LogEventHandler> {
    public override operator fun invoke(): logging.LogEventHandler {
        return LogEventHandler(tag = "DeviceRepositoryImpl")
    }
}
