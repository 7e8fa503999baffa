/*
 * Declares serializable navigation routes; the nested destination carries the amount to pay, and
 * fixed serial names set the serialized identifiers.
 */
package kiosk.cash

import app.routes.Route
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sk.aldatra.kit.feature.kioskcashmodule.CashTransactionRoute")
data object CashTransactionRoute : Route {

    @Serializable
    @SerialName("sk.aldatra.kit.feature.kioskcashmodule.CashTransactionRoute.CashTransaction")
    data class CashTransaction(val paymentAmount: Double) : Route

}
