/*
 * Sets client timeouts in milliseconds: two minutes for a whole request (120000), fifteen seconds
 * to connect, and thirty seconds of inactivity between socket packets.
 */
package app.net

import io.ktor.client.plugins.HttpTimeoutConfig
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object TimeoutConfigBlock : (HttpTimeoutConfig) -> Unit {

    override fun invoke(config: HttpTimeoutConfig) {
        val requestTimeout = 2.minutes.inWholeMilliseconds
        config.requestTimeoutMillis = requestTimeout
        val connectTimeout = 15.seconds.inWholeMilliseconds
        config.connectTimeoutMillis = connectTimeout
        val newTimeout = 30.seconds.inWholeMilliseconds
        config.socketTimeoutMillis = newTimeout
    }
}
