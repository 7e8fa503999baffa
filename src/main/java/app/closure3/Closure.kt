/*
 * Describes one closure: its id, number, open or closed status, and optional close time, portal
 * send time and pairing number.
 */
package app.closure3

import kotlinx.datetime.Instant

data class Closure(
    val id: ClosureId,
    val number: Long,
    val status: ClosureStatus,
    val dateClosedAtUtc: Instant?,
    val sentToPortalAtUtc: Instant?,
    val protocolPairingNumber: Long?
) {

    @JvmInline
    value class ClosureId(val value: Long) {
        /**
         * Prints, for example, Id(value=7).
         */
        override fun toString(): String = "Id(value=$value)"
    }

    enum class ClosureStatus { OPEN, CLOSED }
}
