/*
 * Runs one bill's checkout as a flow of PrintOutcome values. It checks the interpreter VAT groups,
 * loads the bill, creates its order, checks the drawer for cash, marks the bill SENT_FOR_PRINTING
 * and then prints it through the use case's print flow. The checks before printing emit a failure
 * outcome and return, except a missing bill or empty payments, which throw instead. Once the
 * printed bill is saved, print failures and exceptions pass the printed and original bill to
 * copyBillAndSave. A successful print stores fiscal data, releases orders held for payment and may
 * fetch an automatic document copy before emitting Printed.
 */
package app.bills.usecase

import app.bill.Bill
import app.bill.BillType
import app.status.LoadState
import app.status.PaymentError
import app.fiscal.model.FtDocInfo
import app.melnonia.check.InterpreterVatCheck
import bill.order.CreateNewOrderForBillUseCase
import config.Setting
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import logging.LogEvent
import payment2.PaymentType
import print.model.PrintJobStatus
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal suspend fun FlowCollector<PrintOutcome>.checkoutCoroutine(useCase: CheckoutUseCase, billId: Bill.BillId) {
    emit(PrintOutcome.Progress.Started)
    // Only DIFFERENT_RATES and TIMEOUT stop the checkout; any other result continues.
    when (useCase.interpreterVatCheck.checkInterpreterVats()) {
        InterpreterVatCheck.CheckResult.DIFFERENT_RATES -> {
            emit(PrintOutcome.MelnoNiaMismatch)
            useCase.logger { LogEvent.ThrowableEvent.ErrorThrowableEvent("Checkout failed - interpreter VAT groups are different.", null) }
            return
        }
        InterpreterVatCheck.CheckResult.TIMEOUT -> {
            emit(PrintOutcome.CheckoutResultFailure(PaymentError.PaymentBlockingError.HostConnectTimeout))
            useCase.logger { LogEvent.ThrowableEvent.ErrorThrowableEvent("Checkout failed - timeout while getting interpreter VAT groups", null) }
            return
        }
        else -> Unit
    }
    // Takes the bill's first emission. A missing bill throws IllegalArgumentException from inside
    // the flow, and no outcome is emitted for it.
    val bill = requireNotNull(useCase.billRepository.observeBill(billId.value).firstOrNull()) {
        "Bill with id=$billId not found."
    }
    useCase.logger { LogEvent.MessageEvent.WarningMessageEvent("Checking out bill with id: ${bill.id} and uuid: ${bill.uuid}") }
    // Any status other than NEW emits a general failure, for example SENT_FOR_PRINTING left by an
    // earlier checkout.
    if (bill.status != Bill.Status.NEW) {
        emit(PrintOutcome.CheckoutResultFailure(PaymentError.GeneralError(null)))
        useCase.logger { LogEvent.ThrowableEvent.ErrorThrowableEvent("Checkout failed - bill must be in state Bill.Status.NEW/PARKED.", null) }
        return
    }
    // Only the two named failures stop here; success and any other result fall through to
    // printing.
    when (useCase.createOrderAndSchedulePrinting(bill)) {
        CreateNewOrderForBillUseCase.CreateOrderResult.Failure.FailedToGetNewShopScopedOrderNumber -> {
            useCase.logger { LogEvent.MessageEvent.WarningMessageEvent("Checkout failed - failed to get new shop scoped order number") }
            emit(PrintOutcome.ShopNumberError)
            return
        }
        CreateNewOrderForBillUseCase.CreateOrderResult.Failure.FailedToCheckIxviVexNecessity -> {
            useCase.logger { LogEvent.MessageEvent.WarningMessageEvent("Checkout failed - failed to check order printing necessity") }
            emit(PrintOutcome.PrintCheckError)
            return
        }
        else -> Unit
    }
    // Missing items become an empty list. Missing or empty payments fail the check below with
    // IllegalStateException.
    val items = useCase.billCoordinator.getItemsFlow(billId.value).firstOrNull().orEmpty()
    val payments = useCase.billLocalSource.getBillPayments(billId).firstOrNull().orEmpty()
    check(payments.isNotEmpty()) { "Bill doesn't contain payments." }
    // Non-cash payments add 0.0, so a bill paid 20.00 by card and 12.50 in cash gives totalCash
    // 12.50.
    val totalCash = payments.sumOf { payment ->
        if (payment.paymentTypeInfo.type == PaymentType.PaymentMethod.CASH) payment.total else 0.0
    }
    // Only a cash amount has to be covered by the money in the drawer.
    if (abs(totalCash) > 0.0001) {
        // The drawer is asked only when the cash sum is more than 0.0001 from zero, so rounding
        // leftovers such as 0.00001 skip the check. The signed sum is passed as it is.
        val enoughMoneyInDrawer = useCase.isEnoughMoneyInDrawerUseCase.isEnoughMoneyInDrawer(PaymentType.PaymentMethod.CASH, totalCash)
        if (!enoughMoneyInDrawer) {
            emit(PrintOutcome.InsufficientFundsInDrawer)
            return
        }
    }
    // Only the first payment decides the non-taxable type, and the processed total is always the full
    // total.
    val printedBill = bill.copy(
        status = Bill.Status.SENT_FOR_PRINTING,
        closureId = useCase.currentClosureId(),
        type = if (payments.first().paymentTypeInfo.nonTaxable) BillType.NonTax else bill.type,
        processedAtUtc = Clock.System.now(),
        processedTotalSumInclDisc = bill.totalSumIncDisc,
    )
    // Persists the bill before printing; every failure or exception below calls
    // copyBillAndSave with the printed and original bill.
    useCase.billRepository.sendNumber(printedBill)
    // The items get their processed totals with the bill's.
    useCase.updateBillItemProcessedSum(billId.value)
    emit(PrintOutcome.Progress.Printing)
    // Each state the print flow emits is handled in turn inside collect, so emitting a failure
    // outcome does not stop the collecting.
    useCase.printBillUseCase(printedBill, null, items, payments, emptyList(), true, false).collect { action ->
        try {
            when (action) {
                is LoadState.Failure -> {
                    useCase.copyBillAndSave(printedBill, bill)
                    emit(PrintOutcome.CheckoutResultFailure(action.type))
                }
                is LoadState.Success -> {
                    // The fiscal document's number, code and uid become the bill's FiscalData. It
                    // is stored with the digital payment info and the processed VAT info, which is
                    // empty when that is null.
                    val info: FtDocInfo = action.data
                    useCase.fiscalDataRepository.resolveUnfinishedBills(
                        bill.id,
                        useCase.digitalPaymentInfo(bill.id),
                        Bill.FiscalData(info.daldeNorDocumentNumber, info.documentCode, info.uid),
                        useCase.processedVatInfo().orEmpty()
                    )
                    // The orders that this checkout made wait for the payment (PRINT_AFTER_PAYMENT); paid, they go to
                    // the order printing, which prints the pending ones.
                    (items.mapNotNull { it.billOrder } + useCase.orderRepository.observeBill(billId.value).first().orEmpty().mapNotNull { it.billOrder })
                        .filter { it.printStatus == PrintJobStatus.PRINT_AFTER_PAYMENT }.map { it.id }.distinct()
                        .forEach { useCase.orderRepository.refreshBillStatus(it.value, PrintJobStatus.PENDING) }
                    // A missing copy setting falls back to NO_PRINT and logs an error, so no
                    // automatic copy is attempted.
                    val copyMode = useCase.settings.printingMode().firstOrNull() ?: run {
                        useCase.logger {
                            LogEvent.ThrowableEvent.ErrorThrowableEvent("Document copy settings not found -> skipping document copy.", null)
                        }
                        Setting.DocumentCopy.DocumentCopyOption.NO_PRINT
                    }
                    if (copyMode == Setting.DocumentCopy.DocumentCopyOption.AUTOMATIC_PRINTING) {
                        // Give the printer time before the copy, then print the copy of the last document.
                        delay(TimeUnit.SECONDS.toMillis(useCase.documentCopyDelaySeconds))
                        // Suspends until the copy's request settles; a failure means no printer for it.
                        val printerState = useCase.printerStatus.fetchFdCopy().filterNot { it is LoadState.Loading }.first()
                        // return@collect only ends the handling of this state, so Printed is not
                        // emitted for it, and collecting goes on.
                        if (printerState is LoadState.Failure<*>) {
                            emit(PrintOutcome.CopyPrinterUnavailable)
                            return@collect
                        }
                    }
                    // copyPrinted comes from the copy mode and the payments, not from whether the
                    // automatic copy above ran.
                    val copyPrinted = useCase.isPrintOnRequestRequired(copyMode, payments)
                    emit(PrintOutcome.Success.Printed(copyPrinted))
                }
                // Loading emits PrintingStarted, which can follow the Printing progress emitted
                // before collect.
                LoadState.Loading -> emit(PrintOutcome.PrintingStarted)
            }
        } catch (e: CancellationException) {
            // A collector that stops early (first()) cancels through here: not a print failure.
            throw e
        } catch (t: Exception) {
            // Any other exception while handling a state is logged, the bill is reverted through
            // copyBillAndSave and a blocking failure is emitted; collect then continues with the
            // next state.
            useCase.logger { LogEvent.ThrowableEvent.ErrorThrowableEvent(t, "Failed to print bill.") }
            useCase.copyBillAndSave(printedBill, bill)
            emit(PrintOutcome.CheckoutResultFailure(PaymentError.PaymentBlockingError.GeneralBlockingFailure(t)))
        }
    }
}
