/*
 * Closed set of subscription kinds, each a stateless data object with its own serial name.
 */
package mobile.waiter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("Subscription")
sealed interface Subscription {
    /**
     * These SerialName strings are the tags written on encode; renaming one changes the encoded
     * form.
     */
    @Serializable
    @SerialName("OpenTabs")
    data object OpenTabs : Subscription

    @Serializable
    @SerialName("ParkedBillsCount")
    data object ParkedBillsCount : Subscription

    @Serializable
    @SerialName("FailedPrintOrders")
    data object FailedPrintOrders : Subscription
}
