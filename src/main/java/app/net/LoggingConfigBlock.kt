/*
 * Sends client logs through KtorLogger at INFO, which records request and response lines without
 * headers or bodies.
 */
package app.net

import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.LoggingConfig

object LoggingConfigBlock : (LoggingConfig) -> Unit {

    override fun invoke(config: LoggingConfig) {
        config.logger = KtorLogger()
        config.level = LogLevel.INFO
    }
}
