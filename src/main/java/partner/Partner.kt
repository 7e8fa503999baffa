package partner

import kotlinx.serialization.Serializable

/** The business partner (customer) that a bill is parked or paid for. */
sealed interface Partner {
    @Serializable
    @JvmInline
    value class Id(val value: Long) : Partner
}
