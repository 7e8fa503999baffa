/*
 * Turns each message from the failed print orders flow into a list of BillOrderAndPrinterItemsDto
 * for the downstream collector. A Failure is reported to the repository. A Success is logged, and
 * its response type is mapped to its payload. Only a payload that passes the list check is
 * forwarded, and every other message ends without emitting anything.
 */
package app.lorrerel

import app.print.order.BillOrderAndPrinterItemsDto
import kotlinx.coroutines.flow.FlowCollector
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * Unwraps the failed print orders from a received [LorreRelResponseDto]
 * and emits them to the [collector].
 */
@Suppress("UNCHECKED_CAST")
class FailedPrintOrdersEmitter(
    val repository: LorreRelRepository,
    val collector: FlowCollector<List<BillOrderAndPrinterItemsDto>>,
) : FlowCollector<LorreRelResponseDto> {

    override suspend fun emit(value: LorreRelResponseDto) {
        // Runs once for each upstream message. An exception thrown here leaves emit and reaches
        // whatever is collecting the message flow.
        val orders: List<BillOrderAndPrinterItemsDto>? = when (val result = value.result) {
            is LorreRelResponseResultDto.Failure -> {
                // A failure ends the message here, and the collector receives nothing.
                repository.reportFailure(result)
                null
            }

            is LorreRelResponseResultDto.Success -> {
                val responseType = result.responseType
                // The log entry is written before the null check, so a Success with a null
                // responseType is still logged once.
                repository.logger(ReceivedSuccessLog(responseType))
                if (responseType == null) {
                    repository.lazyLogger.value(NullResponseTypeLog)
                    null
                } else {
                    // This when is used as a value and has no else branch, so it must name every
                    // response type. A new type needs a branch here before the code compiles.
                    val data: Any? = when (responseType) {
                        is LorreRelResponseTypeDto.GetOpenTabs -> responseType.openTabs
                        is LorreRelResponseTypeDto.GetFullBill -> responseType.fullBill
                        is LorreRelResponseTypeDto.ParkFullBill -> responseType.isSuccess
                        is LorreRelResponseTypeDto.SetFullBillAsPaid -> responseType.isSuccess
                        is LorreRelResponseTypeDto.SubscribeToOpenTabs -> responseType.openTabs
                        is LorreRelResponseTypeDto.DeleteBill -> responseType.isSuccess
                        is LorreRelResponseTypeDto.GetNewShopScopedOrderNumber -> responseType.number
                        is LorreRelResponseTypeDto.GetParkedBillsCount -> responseType.count
                        is LorreRelResponseTypeDto.UnsubscribeFromOpenTabs -> true
                        is LorreRelResponseTypeDto.SubscribeToParkedBillsCount -> responseType.count
                        // Entries written without is are matched by equality with that single
                        // value, not by a type check.
                        LorreRelResponseTypeDto.UnsubscribeFromParkedBillsCount -> true
                        is LorreRelResponseTypeDto.SetPaymentCanceled -> responseType.isSuccess
                        is LorreRelResponseTypeDto.SetPaymentStarted -> responseType.isSuccess
                        is LorreRelResponseTypeDto.UnlockBill -> responseType.result
                        is LorreRelResponseTypeDto.IsIxviVexEnabled -> responseType.isEnabled
                        is LorreRelResponseTypeDto.SubscribeToFailedPrintOrders -> responseType.orders
                        LorreRelResponseTypeDto.UnsubscribeFromFailedPrintOrders -> true
                        LorreRelResponseTypeDto.UpdateOrderPrintStatus -> true
                        is LorreRelResponseTypeDto.GetFailedPrintOrders -> responseType.failedPrintOrders
                        is LorreRelResponseTypeDto.GetTablesMapConfiguration -> responseType.configuration
                    }
                    // The payload is untyped; it has to be the expected list.
                    if (data != null && data !is List<*>) {
                        // For example, an UnsubscribeFromOpenTabs reply yields true. That is not a
                        // List, so this line throws, and the message names both classes.
                        throw IllegalStateException("Response type mismatch: expected ${List::class}, got ${data::class}")
                    }
                    // At runtime only the List itself is checked, because its element type is
                    // erased. A list of other elements passes this cast and fails only where its
                    // items are later read.
                    data as List<BillOrderAndPrinterItemsDto>
                }
            }
        }
        if (orders != null) {
            // emit suspends until the downstream collector has taken the list.
            collector.emit(orders)
        }
    }
}
