/*
 * Gathers the checkout steps for a bill that sit around the payment. These steps decide whether an
 * order is created before checkout, decide whether a receipt copy waits for a request, and
 * duplicate a bill under a fresh id. Several constructor objects are re-exposed through getter
 * properties under other names, and observeBill hands this whole instance to checkoutCoroutine.
 * createOrderAndSchedulePrinting and isPrintOnRequestRequired each read one value from the
 * settings store with first(), so they suspend until that store emits.
 */
package app.bills.usecase

import app.bill.Bill
import app.bill.BillPayment
import bills.payment.UnfinishedBillProcessor
import bills.payment.GetDigitalPaymentInfoUseCase
import bills.payment.GetProcessedVatInfoUseCase
import app.billprint.PrintBillUseCase

import app.billprint.FdCopyQuery
import config.Setting.DocumentCopy.DocumentCopyOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import logging.LogEvent
import logging.LogEventHandler
import bill.order.CreateNewOrderForBillUseCase
import payment2.PaymentType
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import app.bills.rounding.BillPaymentsRounding
import app.settings4.SettingsStore
import identity.CurrentUserProvider
import app.melnonia.check.InterpreterVatCheck

class CheckoutUseCase constructor(
    private val billIdProvider: CurrentUserProvider,
    val billRepository: BillRepositoryImpl,
    private val billSaver: BillRepositoryImpl,
    val billLocalSource: BillPaymentRepositoryImpl,
    val billCoordinator: BillItemRepositoryImpl,
    paymentsRounding: BillPaymentsRounding,
    private val printerRepository: UnfinishedBillProcessor,
    private val settingsProvider: IsEnoughMoneyInDrawerUseCase,
    private val orderCreator: CreateNewOrderForBillUseCase,
    private val printingRepository: InterpreterVatCheck,
    private val remoteSettingsRepository: SettingsStore,
    private val checkoutConfig: FdCopyQuery,
    val printBillUseCase: PrintBillUseCase,
    val digitalPaymentInfo: GetDigitalPaymentInfoUseCase,
    val processedVatInfo: GetProcessedVatInfoUseCase,
    val currentClosureId: closure.usecase.GetCurrentClosureIdUseCase,
    /** The bill's orders, which the paid checkout hands on to the order printing. */
    val orderRepository: bills.data.repository.BillOrderRepository,
) {

    val logger = LogEventHandler("CheckoutUseCase")

    /**
     * These getters add no state: each returns the constructor object it wraps, so both names
     * refer to the same instance.
     */
    val interpreterVatCheck: InterpreterVatCheck get() = printingRepository
    val isEnoughMoneyInDrawerUseCase: IsEnoughMoneyInDrawerUseCase get() = settingsProvider

    /** Stores what the fiscal module answered for a printed bill and marks it printed. */
    val fiscalDataRepository: UnfinishedBillProcessor get() = printerRepository
    val settings: SettingsStore get() = remoteSettingsRepository

    /** Prints the copy of the last document; its failure tells that the printer is not available. */
    val printerStatus: FdCopyQuery get() = checkoutConfig

    /** Stamps each item of the bill with its processed total, which the closures read. */
    val updateBillItemProcessedSum = app.bills.rounding.UpdateBillItemProcessedSumUseCase(billCoordinator)

    /** How long the printer is given after the receipt before an automatic copy. */
    val documentCopyDelaySeconds = 1L

    /**
     * Creates an order when the bill is parked or when the first value from observeMessages() is
     * true, and returns what orderCreator returns; otherwise it returns null. A null from the
     * setting counts as false through the == true check. For example, an unparked bill with the
     * setting false returns null without creating an order.
     */
    suspend fun createOrderAndSchedulePrinting(bill: Bill): Any? {
        val isBillParked = bill.parkedData != null
        val orderPrintWithoutParkingFlow = remoteSettingsRepository.observeMessages().first() == true
        val isParkingExpected = orderPrintWithoutParkingFlow || isBillParked
        logger { LogEvent.MessageEvent.WarningMessageEvent("Create order before checkout: $isParkingExpected (orderPrintWithoutParkingFlow: $orderPrintWithoutParkingFlow, isBillParked: $isBillParked)") }
        if (isParkingExpected) {
            return orderCreator(bill.id.value, true)
        }
        return null
    }

    /**
     * PRINT_ON_REQUEST gives true and AUTOMATIC_PRINTING gives false without looking at the
     * payments. Only NO_PRINT depends on the payments and settings below.
     */
    suspend fun isPrintOnRequestRequired(
        documentCopyOption: DocumentCopyOption,
        payments: List<BillPayment>,
    ): Boolean {
        return when (documentCopyOption) {
            DocumentCopyOption.PRINT_ON_REQUEST -> true
            DocumentCopyOption.AUTOMATIC_PRINTING -> false
            DocumentCopyOption.NO_PRINT -> {
                // A single delivery-note payment forces true before the card check, and no setting
                // is read.
                if (payments.any { it.paymentTypeInfo.type == PaymentType.PaymentMethod.DELIVERY_NOTE }) {
                    return true
                }
                // Card payments only need a copy when the remote setting asks for it
                val isBillPrintOnClick = payments.filter {
                    it.paymentTypeInfo.type == PaymentType.PaymentMethod.CARD || it.paymentTypeInfo.type == PaymentType.PaymentMethod.CARD_OFFLINE
                }.takeIf { it.isNotEmpty() }
                    ?.let {
                        // The setting is read only when at least one card payment exists; with no
                        // card payments the result is false. For example, NO_PRINT with one
                        // CARD_OFFLINE payment and observeTimeout() first emitting true returns
                        // true.
                        remoteSettingsRepository.observeTimeout().first() == true
                    } ?: false
                return isBillPrintOnClick
            }
        }
    }

    suspend fun copyBillAndSave(
        inputBill: Bill,
        updatedBill: Bill,
    ) {
        val inputBillType = inputBill.type
        val updatedBillType = updatedBill.type

        // Both branches yield the updated bill's type, so the copy always takes updatedBill's
        // type. Every other field not set below comes from inputBill.
        val finalBillType =
            if (inputBillType != updatedBillType) updatedBillType else inputBillType

        val newBillId = billIdProvider.provideUuid()

        // The copy gets a fresh uuid from billIdProvider and status NEW, and none of the input
        // bill's paragon data carries over.
        val newBill = inputBill.copy(
            uuid = newBillId,
            type = finalBillType,
            status = Bill.Status.NEW,
            paragonData = null,
        )

        billSaver.sendNumber(newBill)
    }

    /** Finishes the sale of the bill: the outcomes of [checkoutCoroutine], in order. */
    fun observeBill(billId: String): Flow<PrintOutcome> = flow {
        checkoutCoroutine(this@CheckoutUseCase, Bill.BillId(billId))
    }


}
