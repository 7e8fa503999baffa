package app.bills.usecase

import app.bill.Bill
import app.bill.BillType
import app.billprint.DisplayOutcome
import app.status.LoadState
import app.status.PaymentError
import app.util.isNotZero
import app.melnonia.check.InterpreterVatCheck
import bill.order.CreateNewOrderForBillUseCase
import config.Setting
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import logging.LogEvent
import payment2.PaymentType
import java.util.concurrent.TimeUnit

/**
 * Emits progress first, then one outcome per exit; a missing bill or an empty payment list throws
 * instead of emitting.
 */
internal suspend fun FlowCollector<PrintOutcome>.checkoutCoroutine(useCase: CheckoutUseCase, billId: Bill.Id) {
    emit(PrintOutcome.Progress.Started)
    when (useCase.interpreterVatCheck.check()) {
        InterpreterVatCheck.CheckResult.DIFFERENT_RATES -> {
            emit(PrintOutcome.MelnoNiaMismatch)
            useCase.logger.log { LogEvent.Error.ThrowableEvent("Checkout failed - interpreter VAT groups are different.", null) }
            return
        }
        InterpreterVatCheck.CheckResult.TIMEOUT -> {
            emit(PrintOutcome.Failure(PaymentError.Technical.HostConnectTimeout))
            useCase.logger.log { LogEvent.Error.ThrowableEvent("Checkout failed - timeout while getting interpreter VAT groups", null) }
            return
        }
        else -> Unit
    }
    // Takes the first value the bill flow emits.
    val bill = requireNotNull(useCase.billRepository.observeBill(billId).firstOrNull()) {
        "Bill with id=$billId not found."
    }
    useCase.logger.log { LogEvent.Warning.MessageEvent("Checking out bill with id: ${bill.id} and uuid: ${bill.uuid}") }
    if (bill.status != Bill.Status.NEW) {
        emit(PrintOutcome.Failure(PaymentError.GeneralError(null)))
        useCase.logger.log { LogEvent.Error.ThrowableEvent("Checkout failed - bill must be in state Bill.Status.NEW/PARKED.", null) }
        return
    }
    // Only these two failures stop checkout; any other result continues.
    when (useCase.createOrderAndSchedulePrinting(bill)) {
        CreateNewOrderForBillUseCase.Result.Failure.ShopNumberFailed -> {
            useCase.logger.log { LogEvent.Warning.MessageEvent("Checkout failed - failed to get new shop scoped order number") }
            emit(PrintOutcome.ShopNumberError)
            return
        }
        CreateNewOrderForBillUseCase.Result.Failure.PrintCheckFailed -> {
            useCase.logger.log { LogEvent.Warning.MessageEvent("Checkout failed - failed to check order printing necessity") }
            emit(PrintOutcome.PrintCheckError)
            return
        }
        else -> Unit
    }
    val items = useCase.billCoordinator.observeBill(billId).firstOrNull().orEmpty()
    val payments = useCase.billLocalSource.observeBillPayments(billId).firstOrNull().orEmpty()
    // Throws IllegalStateException when empty; payments.first() below relies on at least one
    // payment.
    check(payments.isNotEmpty()) { "Bill doesn't contain payments." }
    // Only CASH payments count, e.g. 20.0 cash plus 30.0 card gives 20.0.
    val totalCash = payments.sumOf { payment ->
        if (payment.paymentTypeInfo.type == PaymentType.Type.CASH) payment.total() else 0.0
    }
    // Only a cash amount has to be covered by the money in the drawer.
    if (isNotZero(totalCash)) {
        val enoughMoneyInDrawer = useCase.isEnoughMoneyInDrawerUseCase.isEnoughMoneyInDrawer(PaymentType.Type.CASH, totalCash)
        if (!enoughMoneyInDrawer) {
            emit(PrintOutcome.NotEnoughMoney)
            return
        }
    }
    // Only the first payment decides the non-taxable type, and paidAmount is always the full
    // total.
    val printedBill = bill.copy(
        status = Bill.Status.SENT_FOR_PRINTING,
        type = if (payments.first().paymentTypeInfo.nonTaxable) BillType.NonTax else bill.type,
        processedAt = Clock.System.now(),
        paidAmount = bill.totalAmount
    )
    // Persists the bill before printing; every failure, cancel or exception below calls
    // copyBillAndSave with the printed and original bill.
    useCase.billRepository.markOriginallyProcessed(printedBill)
    emit(PrintOutcome.Progress.Printing)
    useCase.printBillUseCase(printedBill, items, payments).collect { action ->
        try {
            when (action) {
                is DisplayOutcome.Failed -> {
                    useCase.copyBillAndSave(printedBill, bill)
                    emit(PrintOutcome.Failure(action.error))
                }
                DisplayOutcome.Cancelled -> {
                    useCase.copyBillAndSave(printedBill, bill)
                    emit(PrintOutcome.Cancelled)
                }
                is DisplayOutcome.Printed -> {
                    useCase.fiscalDataRepository.saveFiscalData(
                        bill.id,
                        action.fiscalResponse,
                        Bill.FiscalData(action.fiscalCode, action.receiptNumber, action.documentNumber),
                        action.vatInfos
                    )
                    // Without a copy setting, no copy is printed.
                    val copyMode = useCase.settings.documentCopyMode.firstOrNull() ?: run {
                        useCase.logger.log {
                            LogEvent.Error.ThrowableEvent("Document copy settings not found -> skipping document copy.", null)
                        }
                        Setting.DocumentCopy.Mode.NO_PRINT
                    }
                    if (copyMode == Setting.DocumentCopy.Mode.AUTOMATIC_PRINTING) {
                        // Give the printer time before the copy, then wait for its first settled state.
                        delay(TimeUnit.SECONDS.toMillis(useCase.settings.documentCopyDelaySeconds))
                        // Suspends until the printer reports a state other than Loading.
                        val printerState = useCase.printerStatus.observe().filterNot { it is LoadState.Loading }.first()
                        if (printerState is LoadState.Failure) {
                            emit(PrintOutcome.CopyPrinterUnavailable)
                            // Leaves only this action's handler; fiscal data is already saved, no
                            // Success is emitted, and collection goes on.
                            return@collect
                        }
                    }
                    val copyPrinted = useCase.printDocumentCopy(copyMode, payments)
                    // A deferred print drops the copy result.
                    emit(if (action.isDeferred) PrintOutcome.Success.Deferred else PrintOutcome.Success.Printed(copyPrinted))
                }
                DisplayOutcome.Started -> emit(PrintOutcome.PrintingStarted)
                else -> Unit
            }
        } catch (t: Exception) {
            useCase.logger.log { LogEvent.Error.ThrowableEvent(t, "Failed to print bill.") }
            useCase.copyBillAndSave(printedBill, bill)
            emit(PrintOutcome.Failure(PaymentError.Technical.Unexpected(t)))
        }
    }
}
