package app.document

import kotlinx.serialization.Serializable

/**
 * The kind of document whose last number the server keeps for the device.
 */
@Serializable
enum class LastDocumentNumberType {
    DAILY_CLOSURE,
    CASH_WITHDRAWAL,
}
