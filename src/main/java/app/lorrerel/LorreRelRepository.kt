/*
 * Each public call wraps a request in a single request with a fresh random id, sends it through
 * the client and turns the reply's result into a plain return value. Every public call branches
 * the same way: no response or no result gives false, null or GENERAL_ERROR without logging; a
 * Failure is logged through reportFailure and gives the same fallback; a Success goes through
 * readValue. readValue logs the response type, takes the payload from payload() and checks its
 * class against the expected type. A payload of the wrong class throws out of the public method
 * instead of becoming the fallback.
 */
package app.lorrerel

import app.flow.CoreUtils
import app.print.order.BillOrderAndPrinterItemsDto
import app.print.order.PrintStatus
import app.print.order.TablesMapConfigurationDto
import app.print.order.UnlockBillResult
import mobile.waiter.LorreRelSingleRequest
import mobile.waiter.SingleRequest
import kotlinx.coroutines.CoroutineDispatcher
import logging.LogEvent
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * Sends single requests to the Mobile Waiter service and unwraps the typed values of their responses.
 */
class LorreRelRepository(
    val client: LorreRelClient,
    val dispatcher: CoroutineDispatcher,
) {

    /**
     * The logger is not built when the repository is constructed; lazy runs the factory on first
     * access, and the delegate below reads through this instance.
     */
    val lazyLogger = lazy(RepositoryLogger)
    /**
     * Every access goes through lazyLogger, so with the default synchronized lazy the factory runs
     * at most once per repository.
     */
    val logger by lazyLogger

    /**
     * The payload is read as Boolean?, so a missing value ends as false through the == true
     * comparison. For example, an UpdateOrderPrintStatus reply maps to true and returns true,
     * while a Success with a null type yields null and null == true is false.
     */
    suspend fun sendOrderUpdate(billId: String, printStatus: PrintStatus): Boolean {
        val response = sendRequest(SingleRequest.UpdateOrderPrintStatus(billId, printStatus))
        return when (val result = response?.result) {
            // No response or no result returns false without logging, so this silent false looks
            // the same to callers as a logged Failure.
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean?>(result) == true
        }
    }

    /**
     * The answer is the isSuccess payload of the reply. readValue checks only that the payload is
     * a Boolean, not which response type carried it.
     */
    suspend fun sendBillUpdate(billDto: FullBillDto): Boolean {
        val response = sendRequest(SingleRequest.SetFullBillAsPaid(billDto))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Sends the message as SetPaymentCanceled and returns true only when a Success carries a
     * payload equal to true.
     */
    suspend fun sendNoteUpdate(message: String): Boolean {
        val response = sendRequest(SingleRequest.SetPaymentCanceled(message))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Sends the message as SetPaymentStarted. A Failure is logged and returns false, the same
     * value as a missing response.
     */
    suspend fun sendPaymentUpdate(message: String): Boolean {
        val response = sendRequest(SingleRequest.SetPaymentStarted(message))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Returns [UnlockBillResult.GENERAL_ERROR] when no result could be read.
     */
    suspend fun unlockBill(billId: String): UnlockBillResult {
        val response = sendRequest(SingleRequest.UnlockBill(billId))
        return when (val result = response?.result) {
            null -> UnlockBillResult.GENERAL_ERROR
            is LorreRelResponseResultDto.Failure -> UnlockBillResult.GENERAL_ERROR.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success ->
                readValue<UnlockBillResult>(result) ?: UnlockBillResult.GENERAL_ERROR
        }
    }

    /**
     * Sends the bill as ParkFullBill and returns true only for a Success whose payload is true.
     */
    suspend fun submitBill(bill: FullBillDto): Boolean {
        val response = sendRequest(SingleRequest.ParkFullBill(bill))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Null can mean no response, a logged Failure, a null response type or a null fullBill
     * payload. A payload of another class throws instead.
     */
    suspend fun fetchFullBill(id: String): FullBillDto? {
        val response = sendRequest(SingleRequest.GetFullBill(id))
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<FullBillDto>(result)
        }
    }

    suspend fun fetchOpenTabs(): OpenTabsDto? {
        val response = sendRequest(SingleRequest.GetOpenTabs)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<OpenTabsDto>(result)
        }
    }

    /**
     * The Int comes from the number field of the reply. readValue checks only the payload's class,
     * so any reply whose payload is an Int is returned as it is.
     */
    suspend fun fetchItemCount(): Int? {
        val response = sendRequest(SingleRequest.GetNewShopScopedOrderNumber)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Int>(result)
        }
    }

    /**
     * Under erasure the class check covers only List itself. Element types are not checked at this
     * point.
     */
    suspend fun fetchOrderItems(): List<BillOrderAndPrinterItemsDto>? {
        val response = sendRequest(SingleRequest.GetFailedPrintOrders)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<List<BillOrderAndPrinterItemsDto>>(result)
        }
    }

    /**
     * Null covers every failure path, while 0 is a real count returned by the service.
     */
    suspend fun fetchTableCount(): Int? {
        val response = sendRequest(SingleRequest.GetParkedBillsCount)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Int>(result)
        }
    }

    /**
     * The expected type is nullable, so a null configuration passes readValue unchanged and
     * reaches the caller as null, like a failure.
     */
    suspend fun fetchTablesMapConfiguration(): TablesMapConfigurationDto? {
        val response = sendRequest(SingleRequest.GetTablesMapConfiguration)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<TablesMapConfigurationDto?>(result)
        }
    }

    /**
     * The answer comes from the isSuccess field of a DeleteBill response; any failure reads as
     * false.
     */
    suspend fun fetchTableStatus(billId: String): Boolean {
        val response = sendRequest(SingleRequest.DeleteBill(billId))
        return when (val result = response?.result) {
            // No response returns false without a log, unlike the Failure branch below.
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * This gives three possible results: true or false from the isEnabled payload, or null when
     * the service failed or no value could be read.
     */
    suspend fun fetchFlag(): Boolean? {
        val response = sendRequest(SingleRequest.IsIxviVexEnabled)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean?>(result)
        }
    }

    /**
     * Reports the received response type and returns its payload as [T];
     * a payload of another type is an error.
     */
    private inline fun <reified T> readValue(result: LorreRelResponseResultDto.Success): T? {
        val responseType = result.responseType
        // Every Success is logged with its type before any check, including when that type is
        // null.
        logger(ReceivedSuccessLog(responseType))
        // A Success without a response type has no payload to read. It gets a separate log entry
        // and returns null.
        if (responseType == null) {
            logger(NullResponseTypeLog)
            return null
        }
        val value = responseType.payload()
        // A null payload skips the class check. A non-null payload must be an instance of T; with
        // a generic T such as a List, only the outer class is tested.
        if (value != null && value !is T) {
            // Nothing in this class catches the exception, so it propagates to whoever called the
            // public method.
            throw IllegalStateException("Response type mismatch: expected ${T::class}, got ${value::class}")
        }
        return value as T
    }

    /**
     * Payload carried by each response type; plain acknowledgements map to true.
     */
    private fun LorreRelResponseTypeDto.payload(): Any? = when (this) {
        is LorreRelResponseTypeDto.GetFullBill -> fullBill
        is LorreRelResponseTypeDto.GetFailedPrintOrders -> failedPrintOrders
        is LorreRelResponseTypeDto.SubscribeToFailedPrintOrders -> orders
        is LorreRelResponseTypeDto.GetOpenTabs -> openTabs
        is LorreRelResponseTypeDto.SubscribeToOpenTabs -> openTabs
        is LorreRelResponseTypeDto.GetTablesMapConfiguration -> configuration
        is LorreRelResponseTypeDto.UnlockBill -> result
        is LorreRelResponseTypeDto.IsIxviVexEnabled -> isEnabled
        is LorreRelResponseTypeDto.DeleteBill -> isSuccess
        is LorreRelResponseTypeDto.GetParkedBillsCount -> count
        is LorreRelResponseTypeDto.SetPaymentStarted -> isSuccess
        is LorreRelResponseTypeDto.GetNewShopScopedOrderNumber -> number
        is LorreRelResponseTypeDto.SetPaymentCanceled -> isSuccess
        is LorreRelResponseTypeDto.ParkFullBill -> isSuccess
        is LorreRelResponseTypeDto.SubscribeToParkedBillsCount -> count
        is LorreRelResponseTypeDto.SetFullBillAsPaid -> isSuccess
        // Types without a field, such as these, read as true, so any such response counts as
        // success whatever request it answers.
        LorreRelResponseTypeDto.UpdateOrderPrintStatus -> true
        LorreRelResponseTypeDto.UnsubscribeFromParkedBillsCount -> true
        LorreRelResponseTypeDto.UnsubscribeFromOpenTabs -> true
        LorreRelResponseTypeDto.UnsubscribeFromFailedPrintOrders -> true
    }

    /** Logs a failure result with its error message. */
    fun reportFailure(result: LorreRelResponseResultDto.Failure) {
        // The whole Failure result goes into ReceivedErrorLog. Nothing is rethrown, so callers see
        // only the fallback value.
        logger(ReceivedErrorLog(result))
    }

    /** A failed failed-print-orders subscription ends its stream; this logs it. */
    fun onFailedPrintOrdersSubscriptionError() {
        // This only logs a warning event; it changes no state in the repository.
        logger { LogEvent.MessageEvent.WarningMessageEvent("Failed print orders subscription failed.") }
    }

    /** A failed open tabs subscription ends its stream; this logs it. */
    fun onOpenTabsSubscriptionError() {
        // This follows the same warning pattern as the failed print orders handler, with its own
        // message.
        logger { LogEvent.MessageEvent.WarningMessageEvent("Open tabs subscription failed.") }
    }

    /**
     * Wraps [request] with a fresh id and sends it through the service.
     */
    private suspend fun sendRequest(request: SingleRequest): LorreRelResponseDto? =
        LorreRelSingleRequest(
            id = CoreUtils.randomUuid(),
            requestType = request
        ).let { client.sendOrderRequest(it) }

}
