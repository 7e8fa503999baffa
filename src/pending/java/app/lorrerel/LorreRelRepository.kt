package app.lorrerel

import app.failure.reportFailure
import app.flow.CoreUtils
import app.print.order.PrintStatus
import app.print.order.TablesMapConfigurationDto
import app.print.order.UnlockBillResult
import mobile.waiter.LorreRelSingleRequest
import mobile.waiter.SingleRequest
import sk.aldatra.kit.provider.lorrerel.data.model.dto.BillOrderAndPrinterItemsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.FullBillDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.OpenTabsDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseResultDto
import sk.aldatra.kit.provider.lorrerel.data.model.dto.message.LorreRelResponseTypeDto

/**
 * Sends single requests to the Mobile Waiter service and unwraps the typed values of their responses.
 */
class LorreRelRepository(
    private val service: LorreRelClientRepositoryImpl,
    private val scope: ea.A_2,
) {

    /**
     * The same logger function serves reportFailure and readValue, so failures and received
     * responses are logged in one place.
     */
    private val state: (RepositoryLoggerHolder) -> Unit by lazy { RepositoryLogger::log }

    suspend fun sendOrderUpdate(billId: String, printStatus: PrintStatus): Boolean {
        val response = sendRequest(SingleRequest.UpdateOrderPrintStatus(billId, printStatus))
        // A missing response and a response without a result both give false without reporting
        // anything; only an explicit Failure is reported.
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean?>(result) == true
        }
    }

    suspend fun sendTabUpdate(billDto: FullBillDto?): Boolean {
        val response = sendRequest(SingleRequest.SetFullBillAsPaid(billDto))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    suspend fun sendNoteUpdate(message: String?): Boolean {
        val response = sendRequest(SingleRequest.SetPaymentCanceled(message))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    suspend fun sendPaymentUpdate(message: String?): Boolean {
        val response = sendRequest(SingleRequest.SetPaymentStarted(message))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Returns [UnlockBillResult.GENERAL_ERROR] when no result could be read.
     */
    suspend fun unlockBill(billId: String?): UnlockBillResult {
        val response = sendRequest(SingleRequest.UnlockBill(billId))
        return when (val result = response?.result) {
            null -> UnlockBillResult.GENERAL_ERROR
            is LorreRelResponseResultDto.Failure -> UnlockBillResult.GENERAL_ERROR.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success ->
                readValue<UnlockBillResult>(result) ?: UnlockBillResult.GENERAL_ERROR
        }
    }

    suspend fun isWaiterCalled(): Boolean {
        val response = sendRequest(SingleRequest.GetWaiterCallState)
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    suspend fun isPaymentDone(): Boolean {
        val response = sendRequest(SingleRequest.GetPaymentState)
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    suspend fun isBillRequested(): Boolean {
        val response = sendRequest(SingleRequest.GetBillRequestState)
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    suspend fun submitBill(billDto: FullBillDto): Boolean {
        val response = sendRequest(SingleRequest.SendFullBillRequest(billDto))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Null covers no response, a failure and a success without a response type alike; callers
     * cannot tell these apart.
     */
    suspend fun fetchFullBill(id: String): FullBillDto? {
        val response = sendRequest(SingleRequest.GetFullBill(id))
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<FullBillDto>(result)
        }
    }

    suspend fun fetchOpenTabs(): OpenTabsDto? {
        val response = sendRequest(SingleRequest.GetBill)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<OpenTabsDto>(result)
        }
    }

    /**
     * Null means no count could be read; it never stands for zero.
     */
    suspend fun fetchItemCount(): Int? {
        val response = sendRequest(SingleRequest.GetPlacedOrderCount)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Int>(result)
        }
    }

    /**
     * Null means the request failed; an empty list is a successful answer with no items.
     */
    suspend fun fetchOrderItems(): List<BillOrderAndPrinterItemsDto>? {
        val response = sendRequest(SingleRequest.GetOrderItems)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<List<BillOrderAndPrinterItemsDto>>(result)
        }
    }

    /**
     * Null means no count could be read; it never stands for zero.
     */
    suspend fun fetchTableCount(): Int? {
        val response = sendRequest(SingleRequest.GetParkedBillsCount)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Int>(result)
        }
    }

    /**
     * Null covers both a failed request and a success whose configuration is absent.
     */
    suspend fun fetchOrderNote(): TablesMapConfigurationDto? {
        val response = sendRequest(SingleRequest.GetTablesMapConfiguration)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<TablesMapConfigurationDto?>(result)
        }
    }

    /**
     * The answer comes from the isReserved field of a GetTableStatus response; any failure reads
     * as false.
     */
    suspend fun fetchTableStatus(billId: String): Boolean {
        val response = sendRequest(SingleRequest.GetTableStatus(billId))
        return when (val result = response?.result) {
            null -> false
            is LorreRelResponseResultDto.Failure -> false.also {
                reportFailure(result, state)
            }

            is LorreRelResponseResultDto.Success -> readValue<Boolean>(result) == true
        }
    }

    /**
     * Unlike the Boolean methods above, null is kept here, so a missing or failed answer stays
     * apart from a false flag.
     */
    suspend fun fetchFlag(): Boolean? {
        val response = sendRequest(SingleRequest.GetOrderPrintFlag)
        return when (val result = response?.result) {
            null -> null
            is LorreRelResponseResultDto.Failure -> null.also {
                reportFailure(result, state)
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
        // Every successful response is logged here, before its type is checked.
        state(RepositoryLoggerHolder.ResponseReceived(responseType))
        // A success without a response type is logged and read as null, so callers fall back to
        // false, null or GENERAL_ERROR just as for a failure.
        if (responseType == null) {
            state(RepositoryLoggerHolder.MissingResponseType)
            return null
        }
        val value = responseType.payload()
        // A non-null payload of another type throws instead of reading as null, so a mismatched
        // response escapes the suspend call as an exception rather than becoming false, null or
        // GENERAL_ERROR.
        if (value != null && value !is T) {
            throw IllegalStateException("Response type mismatch: expected ${T::class}, got ${value::class}")
        }
        // A null payload passes the check above and reaches this cast as null.
        return value as T
    }

    /**
     * Payload carried by each response type; plain acknowledgements map to true.
     */
    private fun LorreRelResponseTypeDto.payload(): Any? = when (this) {
        is LorreRelResponseTypeDto.GetFullBill -> fullBill
        is LorreRelResponseTypeDto.GetOrderItems -> items
        is LorreRelResponseTypeDto.GetOpenTabs -> bill
        is LorreRelResponseTypeDto.GetTablesMapConfiguration -> configuration
        is LorreRelResponseTypeDto.UnlockBill -> result
        is LorreRelResponseTypeDto.GetOrderPrintFlag -> flag
        is LorreRelResponseTypeDto.GetTableStatus -> isReserved
        is LorreRelResponseTypeDto.GetParkedBillsCount -> count
        is LorreRelResponseTypeDto.SetPaymentStarted -> true
        is LorreRelResponseTypeDto.GetPlacedOrderCount -> count
        // Types without a field, such as this one and the two below, read as true, so any such
        // response counts as success whatever request it answers.
        LorreRelResponseTypeDto.SetPaymentCanceled -> true
        is LorreRelResponseTypeDto.SubscribeToWaiterCallState -> isCalled
        is LorreRelResponseTypeDto.ParkFullBill -> isSuccess
        is LorreRelResponseTypeDto.SubscribeToParkedBillsCount -> count
        is LorreRelResponseTypeDto.SubscribeToPlacedOrderCount -> count
        is LorreRelResponseTypeDto.GetPaymentState -> isDone
        LorreRelResponseTypeDto.SetFullBillAsPaid -> true
        LorreRelResponseTypeDto.UpdateOrderPrintStatus -> true
        is LorreRelResponseTypeDto.GetBillRequestState -> isRequested
        is LorreRelResponseTypeDto.SubmitFullBill -> isAccepted
    }

    /**
     * Wraps [request] with a fresh id and sends it through the service.
     */
    private suspend fun sendRequest(request: SingleRequest): LorreRelResponseDto? =
        LorreRelSingleRequest(
            uuid = CoreUtils.randomUuid(),
            request = request
        ).let { service.sendOrderRequest(it) }

}
