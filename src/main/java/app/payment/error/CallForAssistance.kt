/*
 * Defines a serializable navigation route with a fixed serial name and no data.
 */
package app.payment.error

import app.routes.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.mode.payment.PaymentRoute.GeneralError.CallForAssistance")
data object CallForAssistance : Route
