package app.print.order

import kotlinx.serialization.Serializable

/**
 * The result of unlocking a bill as the mobile waiter sends it, serialized by constant name.
 */
@Serializable
enum class UnlockBillResult {
    SUCCESS,
    LOCKED_BY_OTHER_DEVICE,
    GENERAL_ERROR
}
