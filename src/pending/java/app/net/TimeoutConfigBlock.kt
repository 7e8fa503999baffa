package app.net

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import x7.S_2

object TimeoutConfigBlock : (S_2.a_2) -> Unit {

    override fun invoke(config: S_2.a_2) {
        val requestTimeout = 2.minutes.inWholeMilliseconds
        S_2.a_2.a(requestTimeout)
        config.a = requestTimeout
        val connectTimeout = 15.seconds.inWholeMilliseconds
        S_2.a_2.a(connectTimeout)
        config.b = connectTimeout
        val newTimeout = 30.seconds.inWholeMilliseconds
        S_2.a_2.a(newTimeout)
        config.c = newTimeout
    }
}
