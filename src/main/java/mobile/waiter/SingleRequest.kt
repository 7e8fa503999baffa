/*
 * Defines the closed set of request messages as a sealed, serializable hierarchy, so
 * kotlinx.serialization can encode any case polymorphically and decode it back to the right
 * subtype. Cases carry no data, an identifier string, a whole FullBillDto, or an order id with a
 * PrintStatus.
 */
package mobile.waiter

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.print.order.PrintStatus
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto

/**
 * Each case's SerialName, not its Kotlin class name, is written as the type discriminator, so
 * renaming a class is harmless but changing a SerialName breaks decoding by the other side.
 */
@Serializable
@SerialName("SingleRequest")
sealed interface SingleRequest {

    /**
     * Data objects serialize to the discriminator alone and decode to the single shared instance.
     */
    @Serializable
    @SerialName("GetParkedBillsCount")
    data object GetParkedBillsCount : SingleRequest

    @Serializable
    @SerialName("GetFullBill")
    data class GetFullBill(val billId: String) : SingleRequest

    @Serializable
    @SerialName("GetNewShopScopedOrderNumber")
    data object GetNewShopScopedOrderNumber : SingleRequest

    @Serializable
    @SerialName("GetTablesMapConfiguration")
    data object GetTablesMapConfiguration : SingleRequest

    /**
     * FullBillDto must itself be serializable for this case to compile.
     */
    @Serializable
    @SerialName("ParkFullBill")
    data class ParkFullBill(val fullBill: FullBillDto) : SingleRequest

    @Serializable
    @SerialName("DeleteBill")
    data class DeleteBill(val billId: String) : SingleRequest

    @Serializable
    @SerialName("UnlockBill")
    data class UnlockBill(val billId: String) : SingleRequest

    @Serializable
    @SerialName("SetPaymentStarted")
    data class SetPaymentStarted(val billId: String) : SingleRequest

    @Serializable
    @SerialName("SetPaymentCanceled")
    data class SetPaymentCanceled(val billId: String) : SingleRequest

    @Serializable
    @SerialName("SetFullBillAsPaid")
    data class SetFullBillAsPaid(val fullBill: FullBillDto) : SingleRequest

    @Serializable
    @SerialName("UnsubscribeFromParkedBillsCount")
    data object UnsubscribeFromParkedBillsCount : SingleRequest

    @Serializable
    @SerialName("GetOpenTabs")
    data object GetOpenTabs : SingleRequest

    @Serializable
    @SerialName("UnsubscribeFromOpenTabs")
    data object UnsubscribeFromOpenTabs : SingleRequest

    @Serializable
    @SerialName("GetFailedPrintOrders")
    data object GetFailedPrintOrders : SingleRequest

    @Serializable
    @SerialName("UnsubscribeFromFailedPrintOrders")
    data object UnsubscribeFromFailedPrintOrders : SingleRequest

    /**
     * Neither field has a default, so a message missing either one fails to decode.
     */
    @Serializable
    @SerialName("UpdateOrderPrintStatus")
    data class UpdateOrderPrintStatus(
        val billOrderId: String,
        val printStatus: PrintStatus,
    ) : SingleRequest

    @Serializable
    @SerialName("IsIxviVexEnabled")
    data object IsIxviVexEnabled : SingleRequest
}
