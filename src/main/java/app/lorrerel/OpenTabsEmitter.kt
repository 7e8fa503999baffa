/*
 * Turns each message from the open tabs flow into an OpenTabsDto for the downstream collector. A
 * Failure is passed to the repository, and a Success is logged before its response type is mapped
 * to a payload. A payload is forwarded only if it is an OpenTabsDto. Every other message either
 * ends silently or throws.
 */
package app.lorrerel

import kotlinx.coroutines.flow.FlowCollector
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * Unwraps [OpenTabsDto] from a received [LorreRelResponseDto]
 * and emits it to the [collector].
 */
class OpenTabsEmitter(
    val repository: LorreRelRepository,
    val collector: FlowCollector<OpenTabsDto>,
) : FlowCollector<LorreRelResponseDto> {

    override suspend fun emit(value: LorreRelResponseDto) {
        // The when below yields the payload to emit, or null when the message carries nothing to
        // forward.
        val openTabs: OpenTabsDto? = when (val result = value.result) {
            is LorreRelResponseResultDto.Failure -> {
                // A failure stops here, and nothing reaches the collector.
                repository.reportFailure(result)
                null
            }

            is LorreRelResponseResultDto.Success -> {
                val responseType = result.responseType
                // Logging happens before the null check, so a null responseType is logged twice:
                // once here and once by the lazy logger.
                repository.logger(ReceivedSuccessLog(responseType))
                if (responseType == null) {
                    repository.lazyLogger.value(NullResponseTypeLog)
                    null
                } else {
                    // The when has no else branch, so adding a response type means adding a branch
                    // here. Both GetOpenTabs and SubscribeToOpenTabs hand over an openTabs
                    // payload.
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
                        // Written without is, so this entry is matched by equality with that
                        // single value.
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
                    // The payload is untyped; it has to be the expected open tabs.
                    if (data != null && data !is OpenTabsDto) {
                        // Unlike a generic list, OpenTabsDto is checked fully at runtime. A count
                        // or Boolean payload, such as the true from UpdateOrderPrintStatus, is
                        // rejected here.
                        throw IllegalStateException("Response type mismatch: expected ${OpenTabsDto::class}, got ${data::class}")
                    }
                    data as OpenTabsDto
                }
            }
        }
        if (openTabs != null) {
            // Suspends until the collector has taken the tabs.
            collector.emit(openTabs)
        }
    }
}
