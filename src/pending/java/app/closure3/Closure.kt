package app.closure3

import pa.g_2

data class Closure(
    val id: ClosureId,
    val number: Long,
    val status: ClosureStatus,
    val dateClosedAtUtc: g_2?,
    val sentToPortalAtUtc: g_2?,
    val protocolPairingNumber: Long?
) {

    @JvmInline
    value class ClosureId(val value: Long) {
        /**
         * Prints only the wrapped number, so ClosureId(5) shows as Id(value=5).
         */
        override fun toString(): String = "Id(value=$value)"
    }

    enum class ClosureStatus { OPEN, CLOSED }
}
