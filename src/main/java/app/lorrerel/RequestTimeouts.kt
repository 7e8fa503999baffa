/*
 * Holds the three-second limit that sendOrderRequest waits for a matching response.
 */
package app.lorrerel

import kotlin.time.Duration.Companion.seconds

object RequestTimeouts {

    val TIMEOUT = 3.seconds

}
