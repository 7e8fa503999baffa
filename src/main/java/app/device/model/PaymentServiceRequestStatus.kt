package app.device.model

import kotlinx.serialization.Serializable

/**
 * The state of the device's payment service request as the server sends it (the
 * PaymentServiceRequestPosStatus field of the device info), kept as sent: nothing in the app reads
 * its values.
 */
@Serializable
@JvmInline
value class PaymentServiceRequestStatus(val value: String)
