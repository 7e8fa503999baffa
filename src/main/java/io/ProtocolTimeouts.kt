/*
 * Holds two fixed protocol timeouts, 15 seconds and 2 minutes, as kotlin.time Durations.
 */
package io

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object ProtocolTimeouts {

    val shortTimeout = 15.seconds

    val longTimeout = 2.minutes
}
