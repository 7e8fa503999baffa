/*
 * Turns bill items and payments into display text, wraps them in a versioned JSON display command
 * and sends it through the native protocol client, reporting the result as a Boolean. The settings
 * are read once from the country config mapper's flow with first(), and their currency feeds the
 * discount text. Each item gets an optional quantity label and unit price, shown only when the
 * quantity differs from the measure unit default or discounts apply. The command string is the
 * FJsonDisp prefix followed by the serialized JSON. The response flow is read up to its first
 * non-loading state, and only LoadState.Success counts as success.
 */
package app.billprint

import app.bill.BillItem
import app.bill.BillPayment
import app.bills.model.BillItemStatus
import app.bills.model.BillPaymentStatus
import app.bills.model.BillStatus
import app.zendania.CountryConfigMapper
import app.currency.MonetaryFormatter
import app.flow.roundTo
import app.nativeprotocol.client.NativeProtocolClientImpl
import app.fiscal.model.ResponseCodeWrapper
import app.fiscal.model.FrDrawer
import app.fiscal.model.FrInfo
import app.fiscal.model.FrPrinterTypes
import app.fiscal.model.FrStat
import app.nativeprotocol.response.FtCardInfo
import app.fiscal.model.FtDocInfo
import app.fiscal.model.FtErrUid
import app.fiscal.model.FtScanClose
import app.fiscal.model.FtScanResult
import app.fiscal.model.FtScanRead
import app.nativeprotocol.response.FtVatExInfo
import app.fiscal.model.Raw
import app.nativeprotocol.response.TextResult
import app.status.LoadState
import common.model.GeneralJsonCommand
import common.model.JsonCommandType
import discount.formatDiscount
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import logging.LogEvent
import logging.LogEventHandler
import sk.aldatra.kit.provider.nativeprotocol.common.data.model.NativeProtocolCommand
import java.text.NumberFormat
import kotlin.reflect.KClass

/** Sends the bill status to the display as a JSON native protocol command and returns whether it succeeded. */
class SendBillStatusDisplayCommandsUseCase(
    private val protocolClient: NativeProtocolClientImpl,
    private val commandProvider: CountryConfigMapper,
) {

    /**
     * Created on the first log call and tagged with the class name.
     */
    private val logger by lazy { LogEventHandler("SendBillStatusDisplayCommandsUseCase") }

    /**
     * The amounts arrive already formatted as strings and pass unchanged into BillStatus; only
     * item and payment values are formatted here. Suspends until the settings and the first
     * non-loading response arrive.
     */
    suspend operator fun invoke(
        items: List<BillItem>,
        payments: List<BillPayment>,
        totalAmount: String,
        paidAmount: String?,
        refundAmount: String?,
        changeAmount: String?,
    ): Boolean =
        with(commandProvider.toSettings().first()) {
            val itemList = items.map { item ->

                val unitName = when {
                    // With no measure unit the right side is null, which never equals the
                    // quantity, so the label is shown. Example: quantity 1.0 with a default value
                    // of 1 hides the label; 2.5 shows it.
                    item.quantity == item.measureUnit?.defaultValue?.toDouble() -> null

                    else -> {
                        val unit = item.measureUnit?.name.orEmpty()
                        // Falls back to two decimal places when the unit or its precision is
                        // missing; with no unit, the name part is empty and the label ends in a
                        // space.
                        val decimalPlaces = item.measureUnit?.decimalPlaces ?: 2
                        // Rounds with roundTo to the unit's decimal places, then formats with the
                        // default locale's grouping and decimal separator;
                        // NumberFormat.getInstance() also caps output at three fraction digits by
                        // default.
                        val formattedQuantity = NumberFormat.getInstance()
                            .format(roundTo(decimalPlaces, item.quantity))
                        "$formattedQuantity $unit"
                    }
                }

                // The unit price appears whenever the quantity label does, and also for a default
                // quantity that has discounts.
                val priceSingle = when {
                    item.quantity == item.measureUnit?.defaultValue?.toDouble() &&
                            item.allDiscounts.isEmpty() -> null

                    else -> {
                        MonetaryFormatter.formatWithSymbol(item.unitPriceInclVat, null)
                    }
                }

                // The short name wins unless it is empty; parentId links a child item to its
                // parent, and the discount text uses the settings currency code or an empty
                // string.
                BillItemStatus(
                    id = item.id.value,
                    name = item.shortName.ifEmpty { item.name },
                    price = MonetaryFormatter.formatMonetary(item.totalSumInclDisc),
                    quantity = unitName,
                    unitPrice = priceSingle,
                    discount = item.allDiscounts.formatDiscount(
                        this.currency?.alphabeticCode.orEmpty(),
                    ),
                    serialNumber = item.serialNumber,
                    parentId = item.parentId?.value
                )
            }
            // Payments keep their order; a missing payment type name becomes an empty string.
            val paymentList = payments.map {
                BillPaymentStatus(
                    value = MonetaryFormatter.formatMonetary(it.total),
                    type = it.paymentTypeInfo.name.orEmpty()
                )
            }

            // Field names differ from the parameters: the paid amount goes to receivedAmount, the
            // refund to payExtra and the change to amountToReturn.
            val status = BillStatus(
                billItems = itemList,
                billPayments = paymentList,
                total = totalAmount,
                receivedAmount = paidAmount,
                payExtra = refundAmount,
                amountToReturn = changeAmount
            )

            // The version is fixed at "1", and the payload is the whole bill status.
            val displayCommand =
                GeneralJsonCommand(
                    jsonType = JsonCommandType.DISPLAY,
                    version = "1",
                    payload = status
                )
            // GeneralJsonCommand is generic over its payload, so its serializer must be given
            // BillStatus's serializer.
            val serializedCommand = Json.encodeToString(
                GeneralJsonCommand.serializer(BillStatus.serializer()),
                displayCommand
            )
            // Logs the full JSON at warning level before sending.
            logger { LogEvent.MessageEvent.WarningMessageEvent("Sending bill status display commands $serializedCommand") }
            // Sends a single command: the FJsonDisp command text with the JSON appended directly,
            // with no separator.
            val commandsList = listOf(NativeProtocolCommand.FJsonDisp.command + serializedCommand)
            val commands = commandsList.toTypedArray()
            // The response type picks the client call; the other response types have dedicated send methods
            val responseType: KClass<*> = Raw::class
            val responseFlow = when (responseType) {
                ResponseCodeWrapper::class -> protocolClient.sendCommands(*commands)
                TextResult::class -> protocolClient.sendText(commands)
                // Raw is the chosen type, so this branch sends the command and produces the
                // response flow read below.
                Raw::class -> protocolClient.send<Raw>(commands)
                FrInfo::class -> throw IllegalArgumentException("Use sendFrInfoCommand() method instead!")
                FrDrawer::class -> throw IllegalArgumentException("Use sendFrDrawerCommand() method instead!")
                FtCardInfo::class -> throw IllegalArgumentException("Use sendFtCardInfoCommand() method instead!")
                FtDocInfo::class -> throw IllegalArgumentException("Use sendFtDocInfoCommand() method instead!")
                FtVatExInfo::class -> throw IllegalArgumentException("Use sendFtVatExInfoCommand() method instead!")
                FtErrUid::class -> throw IllegalArgumentException("Use sendFtErrUidCommand() method instead!")
                FtScanRead::class -> throw IllegalArgumentException("Use sendFtScanReadCommand() method instead!")
                FrStat::class -> throw IllegalArgumentException("Use sendFrStatCommand() method instead!")
                FtScanResult::class ->
                    throw IllegalArgumentException("Use sendFtScanContinuousCommands() method instead!")
                FrPrinterTypes::class -> throw IllegalArgumentException("Use sendFrPrinterTypesCommand() method instead!")
                FtScanClose::class -> throw IllegalArgumentException("Use sendFtScanCloseCommand() method instead!")
                else -> throw NotImplementedError("This native protocol response type is not implemented yet!")
            }
            // Skips Loading emissions and takes the first other state, suspending until the client
            // emits one; first() throws NoSuchElementException if the flow completes with only
            // loading states.
            responseFlow
                .filterNot { it is LoadState.Loading }
                .first()
                .also {
                    // A failure is logged with its type, and the call still returns false; any
                    // state other than Success, not just Failure, also yields false.
                    if (it is LoadState.Failure) logger {
                        LogEvent.ThrowableEvent.WarningThrowableEvent("Sending bill status display commands failed - ${it.type}", null)
                    }
                } is LoadState.Success
        }
}
