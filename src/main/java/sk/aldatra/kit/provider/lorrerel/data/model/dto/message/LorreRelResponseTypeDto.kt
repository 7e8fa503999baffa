/*
 * Declares the closed set of serializable response types, one variant per operation, each carrying
 * only that operation's result: a success flag, a count, a DTO, a list, or nothing at all.
 * kotlinx.serialization writes a variant's @SerialName as the polymorphic type discriminator, so a
 * decoder picks the variant from that name and then reads its fields.
 */
package sk.aldatra.kit.provider.lorrerel.data.model.dto.message

import app.print.order.BillOrderAndPrinterItemsDto
import app.print.order.TablesMapConfigurationDto
import app.print.order.UnlockBillResult
import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto

@Serializable
@SerialName("LorreRelResponseTypeDto")
@Keep
sealed interface LorreRelResponseTypeDto {
    @Serializable
    @SerialName("UnlockBill")
    data class UnlockBill(
        val result: UnlockBillResult
    ) : LorreRelResponseTypeDto

    /**
     * Boolean variants report only whether the operation succeeded and carry no error detail.
     */
    @Serializable
    @SerialName("DeleteBill")
    data class DeleteBill(
        val isSuccess: Boolean
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("SetPaymentStarted")
    data class SetPaymentStarted(
        val isSuccess: Boolean
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("SetPaymentCanceled")
    data class SetPaymentCanceled(
        val isSuccess: Boolean
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("SetFullBillAsPaid")
    data class SetFullBillAsPaid(
        val isSuccess: Boolean
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("ParkFullBill")
    data class ParkFullBill(
        val isSuccess: Boolean
    ) : LorreRelResponseTypeDto

    /**
     * This variant and the next both have a count field but different discriminators, so a
     * receiver can tell a one-off read from a subscription reply.
     */
    @Serializable
    @SerialName("GetParkedBillsCount")
    data class GetParkedBillsCount(
        val count: Int
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("SubscribeToParkedBillsCount")
    data class SubscribeToParkedBillsCount(
        val count: Int
    ) : LorreRelResponseTypeDto

    /**
     * A data object has no fields, so it encodes as just its discriminator and serves as a bare
     * acknowledgement.
     */
    @Serializable
    @SerialName("UnsubscribeFromParkedBillsCount")
    data object UnsubscribeFromParkedBillsCount : LorreRelResponseTypeDto

    @Serializable
    @SerialName("GetOpenTabs")
    data class GetOpenTabs(
        val openTabs: OpenTabsDto
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("SubscribeToOpenTabs")
    data class SubscribeToOpenTabs(
        val openTabs: OpenTabsDto
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("UnsubscribeFromOpenTabs")
    data object UnsubscribeFromOpenTabs : LorreRelResponseTypeDto

    @Serializable
    @SerialName("GetFullBill")
    data class GetFullBill(
        val fullBill: FullBillDto
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("GetTablesMapConfiguration")
    data class GetTablesMapConfiguration(
        val configuration: TablesMapConfigurationDto,
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("GetFailedPrintOrders")
    data class GetFailedPrintOrders(
        val failedPrintOrders: List<BillOrderAndPrinterItemsDto>
    ) : LorreRelResponseTypeDto

    /**
     * The field name orders differs from failedPrintOrders above, and each name is a serialized
     * key, so renaming either breaks compatibility.
     */
    @Serializable
    @SerialName("SubscribeToFailedPrintOrders")
    data class SubscribeToFailedPrintOrders(
        val orders: List<BillOrderAndPrinterItemsDto>
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("UnsubscribeFromFailedPrintOrders")
    data object UnsubscribeFromFailedPrintOrders : LorreRelResponseTypeDto

    @Serializable
    @SerialName("UpdateOrderPrintStatus")
    data object UpdateOrderPrintStatus : LorreRelResponseTypeDto

    /**
     * number is nullable, so callers must handle a reply without a value.
     */
    @Serializable
    @SerialName("GetNewShopScopedOrderNumber")
    data class GetNewShopScopedOrderNumber(
        val number: Int?
    ) : LorreRelResponseTypeDto

    @Serializable
    @SerialName("IsIxviVexEnabled")
    data class IsIxviVexEnabled(
        val isEnabled: Boolean
    ) : LorreRelResponseTypeDto
}
