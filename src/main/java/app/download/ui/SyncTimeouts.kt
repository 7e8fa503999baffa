/*
 * Holds two timeout lengths, two seconds and five minutes, as whole milliseconds.
 */
package app.download.ui

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

object SyncTimeouts {

    val SHORT_TIMEOUT_MS = 2.seconds.inWholeMilliseconds

    val LONG_TIMEOUT_MS = 5.minutes.inWholeMilliseconds
}
