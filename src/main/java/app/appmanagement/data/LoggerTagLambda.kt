/*
 * Zero-argument function object that builds a new LogEventHandler tagged
 * "AppManagementRepositoryImpl" on every call.
 */
package app.appmanagement.data

import kotlin.jvm.internal.Lambda
import logging.LogEventHandler

object LoggerTagLambda : Lambda<LogEventHandler>(0), () -> LogEventHandler {

    override fun invoke(): LogEventHandler = LogEventHandler("AppManagementRepositoryImpl")
}
