/*
 * Holds the sources that payment-type filtering for a bill needs, plus the cash-only rule for
 * returns and negative sales. GetPaymentsForBillFlow reads this class's repository, logger and QR
 * provider directly. It calls filterCashPayments for each bill it finds.
 */
package app.bills.usecase

import app.bill.Bill
import app.bill.BillType
import fiscal.IsQrPaymentEnabledNativeProtocolUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import logging.LogEvent
import logging.LogEventHandler
import payment2.PaymentType
import paymenttypes.PaymentTypesRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import app.settings4.SettingsStore
import app.flow.isNegative

class GetPaymentsForBillUseCase(
    val paymentRepository: PaymentTypesRepositoryImpl,
    internal val billRepository: BillRepositoryImpl,
    internal val remoteSettingsRepository: SettingsStore,
    private val ioCoroutineDispatcher: CoroutineDispatcher,
    internal val qrPaymentEnabledProvider: IsQrPaymentEnabledNativeProtocolUseCase,
) {

    /**
     * Created on first use, then shared by this class and GetPaymentsForBillFlow.
     */
    internal val logger: (() -> LogEvent) -> Unit by lazy {
        LogEventHandler("GetPaymentsForBillUseCase")
    }

    // Return bills and sales with a negative total may only be paid in cash.
    suspend fun filterCashPayments(
        paymentsFromPaymentTypes: List<PaymentType>,
        billForPayment: Bill,
    ): List<PaymentType> {
        val billType = billForPayment.type
        // A Sale whose totalSumIncDisc is negative takes this branch, just as any type for which
        // isReturn() is true does. A Sale with a positive total passes through unchanged.
        if (billType.isReturn() || (billType == BillType.Sale && billForPayment.totalSumIncDisc.isNegative())) {
            val allowedPayments = mutableListOf(PaymentType.PaymentMethod.CASH)
            withContext(ioCoroutineDispatcher) {
            }
            logger(ReturnPaymentsFilterLog(allowedPayments))
            // Only CASH entries survive, each with its sub payment types cleared. If the list
            // holds no CASH entry, the result is empty.
            return paymentsFromPaymentTypes
                .filter { it.type in allowedPayments }
                .map {
                    it.copy(
                        subPaymentTypes = emptyList(),
                    )
                }
        } else {
            return paymentsFromPaymentTypes
        }
    }


}
