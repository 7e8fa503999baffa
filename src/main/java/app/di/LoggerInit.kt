/*
 * Reads the serial number once, logging SerialNumberError and using an empty string when it can't
 * be obtained, then registers an appender that adds the serial number to every log entry.
 */
package app.di

import app.flow.successResultOrNull
import logging.LogAppender
import logging.LogExtras
import logging.LogRegistry
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication

class LoggerInit(private val application: FiskalProMobileApplication) {

    suspend fun start() {
        // Fall back to an empty serial number when it can't be retrieved
        val serialNumber = application.serialNumberRepository.serialNumberFlow
            .successResultOrNull {
                application.logSink.invoke(SerialNumberError)
            } ?: ""
        val logAppender = LogAppender(
            extras = LogExtras(
                data = mapOf("serial_number" to serialNumber),
                1,
            ),
        )
        // The existing appenders are kept and the new one is placed after them.
        val appenders = LogRegistry.appenders
        appenders.set(appenders.get() + logAppender)
    }
}
