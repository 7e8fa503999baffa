package app.device3

import logging.LogEventHandler

/**
 * Each invocation creates a new handler tagged with the repository class name.
 */
object DeviceRepositoryTagLog : Function0<Any> {
    public override operator fun invoke(): Any {
        return LogEventHandler(tag = "DeviceRepositoryImpl")
    }
}
