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
import app.nativeprotocol.response.CommandResponse
import app.nativeprotocol.response.FrDrawerResponse
import app.nativeprotocol.response.FrInfoResponse
import app.nativeprotocol.response.FrPrinterTypesResponse
import app.nativeprotocol.response.FrStatResponse
import app.nativeprotocol.response.FtCardInfoResponse
import app.nativeprotocol.response.FtDocInfoResponse
import app.nativeprotocol.response.FtErrUidResponse
import app.nativeprotocol.response.FtScanCloseResponse
import app.nativeprotocol.response.FtScanContinuousDataResponse
import app.nativeprotocol.response.FtScanContinuousResponse
import app.nativeprotocol.response.FtScanReadResponse
import app.nativeprotocol.response.FtVatExInfoResponse
import app.nativeprotocol.response.JsonResponse
import app.nativeprotocol.response.TextResponse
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

    private val logger by lazy { LogEventHandler("SendBillStatusDisplayCommandsUseCase") }

    suspend operator fun invoke(
        items: List<BillItem>,
        paymentTypes: List<BillPayment>,
        fiscalUuid: String,
        fiscalCode: String,
        fiscalDocumentNumber: String,
        digitalNumber: String,
    ): Boolean =
        with(commandProvider.toSettings().first()) {
            val itemList = items.map { item ->

                val unitName = when {
                    // Hides the unit label only when quantity equals the measure unit's default
                    // value. Without a measure unit the comparison is with null, so the label is
                    // always built, with an empty unit name.
                    item.quantity == item.measureUnit?.defaultValue?.toDouble() -> null

                    else -> {
                        val unit = item.measureUnit?.name.orEmpty()
                        // Falls back to 2 decimal places. NumberFormat.getInstance() uses the
                        // default locale, so the separators follow the device.
                        val decimalPlaces = item.measureUnit?.decimalPlaces ?: 2
                        val formattedQuantity = NumberFormat.getInstance()
                            .format(roundTo(decimalPlaces, item.quantity))
                        "$formattedQuantity $unit"
                    }
                }

                // Shows the unit price when quantity differs from the unit's default or the item
                // has any discount, so a discounted single item still shows its undiscounted unit
                // price.
                val priceSingle = when {
                    item.quantity == item.measureUnit?.defaultValue?.toDouble() &&
                            item.allDiscounts.isEmpty() -> null

                    else -> {
                        MonetaryFormatter.formatWithSymbol(item.unitPriceInclVat, null)
                    }
                }

                BillItemStatus(
                    id = item.id,
                    name = item.shortName.ifEmpty { item.name },
                    price = MonetaryFormatter.formatMonetary(item.totalSumInclDisc),
                    unitName = unitName,
                    priceSingle = priceSingle,
                    discount = formatDiscount(
                        this.currency?.alphabeticCode.orEmpty(),
                        item.allDiscounts,
                    ),
                    serialNumber = item.serialNumber,
                    parentItemId = item.parentId
                )
            }
            val paymentList = paymentTypes.map {
                BillPaymentStatus(
                    price = MonetaryFormatter.formatMonetary(it.total()),
                    paymentType = it.paymentTypeInfo.name.orEmpty()
                )
            }

            val status = BillStatus(
                items = itemList,
                payment = paymentList,
                fiscalCode = fiscalCode,
                fiscalDocumentNumber = fiscalDocumentNumber,
                digitalNumber = digitalNumber,
                fiscalUuid = fiscalUuid
            )

            val displayCommand =
                GeneralJsonCommand(
                    command = JsonCommandType.DISPLAY,
                    version = "1",
                    data = status
                )
            val serializedCommand = Json.encodeToString(
                GeneralJsonCommand.serializer(BillStatus.serializer()),
                displayCommand
            )
            logger { LogEvent.MessageEvent.WarningMessageEvent("Sending bill status display commands $serializedCommand") }
            // The serialized JSON follows the FJsonDisp command prefix directly with no separator,
            // and it is sent as a single command.
            val commandsList = listOf(NativeProtocolCommand.FJsonDisp.command + serializedCommand)
            val commands = commandsList.toTypedArray()
            // The response type picks the client call; the other response types have dedicated send methods
            val responseType: KClass<*> = JsonResponse::class
            val responseFlow = when (responseType) {
                CommandResponse::class -> protocolClient.sendCommands(commands)
                TextResponse::class -> protocolClient.sendTextCommands(commands)
                JsonResponse::class -> protocolClient.sendJsonCommands(commands)
                FrInfoResponse::class -> throw IllegalArgumentException("Use sendFrInfoCommand() method instead!")
                FrDrawerResponse::class -> throw IllegalArgumentException("Use sendFrDrawerCommand() method instead!")
                FtCardInfoResponse::class -> throw IllegalArgumentException("Use sendFtCardInfoCommand() method instead!")
                FtDocInfoResponse::class -> throw IllegalArgumentException("Use sendFtDocInfoCommand() method instead!")
                FtVatExInfoResponse::class -> throw IllegalArgumentException("Use sendFtVatExInfoCommand() method instead!")
                FtErrUidResponse::class -> throw IllegalArgumentException("Use sendFtErrUidCommand() method instead!")
                FtScanReadResponse::class -> throw IllegalArgumentException("Use sendFtScanReadCommand() method instead!")
                FrStatResponse::class -> throw IllegalArgumentException("Use sendFrStatCommand() method instead!")
                FtScanContinuousResponse::class, FtScanContinuousDataResponse::class ->
                    throw IllegalArgumentException("Use sendFtScanContinuousCommands() method instead!")
                FrPrinterTypesResponse::class -> throw IllegalArgumentException("Use sendFrPrinterTypesCommand() method instead!")
                FtScanCloseResponse::class -> throw IllegalArgumentException("Use sendFtScanCloseCommand() method instead!")
                else -> throw NotImplementedError("This native protocol response type is not implemented yet!")
            }
            // Loading states are skipped and the first other state decides the result. Only
            // Success returns true. A Failure is logged, and any other state returns false without
            // logging. If the flow completes with only Loading states, first() throws
            // NoSuchElementException.
            responseFlow
                .filterNot { it is LoadState.Loading }
                .first()
                .also {
                    if (it is LoadState.Failure) logger {
                        LogEvent.ThrowableEvent.WarningThrowableEvent("Sending bill status display commands failed - ${it.type}", null)
                    }
                } is LoadState.Success
        }
}
