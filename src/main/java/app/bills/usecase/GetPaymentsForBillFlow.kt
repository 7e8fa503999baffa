/*
 * Wraps an upstream stream of payment-type load states and narrows each successful list to what
 * the given bill may use. On every Success it reads the bill once from the repository and applies
 * the bill's allowed-type list. It then applies the cash-only rule from
 * GetPaymentsForBillUseCase.filterCashPayments and removes CARD for bills with paragonData.
 * Finally it marks each QR entry with the device's QR setting. Other load states are re-emitted
 * unchanged. The repository, logger and QR provider are borrowed from the use case rather than
 * held here.
 */
package app.bills.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import logging.LogEvent
import payment2.PaymentType
import app.status.LoadState
import app.status.PaymentError

class GetPaymentsForBillFlow(
    private val upstreamFlow: Flow<LoadState<List<PaymentType>, PaymentError>>,
    private val getPaymentsForBillUseCase: GetPaymentsForBillUseCase,
    private val billId: String
) : Flow<LoadState<List<PaymentType>, PaymentError>> {
    /**
     * Collection follows upstream to its end, and the bill lookup is repeated for every Success.
     * Because of that, a bill changed between emissions is seen on the next one.
     */
    override suspend fun collect(collector: FlowCollector<LoadState<List<PaymentType>, PaymentError>>) {
        upstreamFlow.collect { flowResult ->
            when (flowResult) {
                is LoadState.Success -> {
                    val paymentsForBill = flowResult.data
                    val paymentTypesBill = getPaymentsForBillUseCase.billRepository.observeBill(billId).first()
                    val filteredPayments =
                        if (paymentTypesBill == null) {
                            getPaymentsForBillUseCase.logger.invoke {
                                LogEvent.MessageEvent.ErrorMessageEvent("Bill with id [$billId] not found - applying only QR payment check.")
                            }
                            paymentsForBill
                        } else {
                            getPaymentsForBillUseCase.logger.invoke {
                                LogEvent.MessageEvent.WarningMessageEvent("Original payment types: ${paymentsForBill.map { it.type }} for bill [${paymentTypesBill.uuid}].")
                            }
                            // A null allowed list and an empty one both mean no type restriction.
                            // For example, allowed [2, 5] keeps only the types whose id is 2 or 5,
                            // with ids compared as Long.
                            val paymentTypesFromBill = paymentTypesBill.allowedPaymentTypes ?: emptyList()
                            val paymentsAfterTypesFiltering: List<PaymentType> = if (paymentTypesFromBill.isNotEmpty()) {
                                getPaymentsForBillUseCase.logger.invoke(FilterBillPaymentsLog(paymentTypesBill, paymentTypesFromBill))
                                paymentsForBill.filter { it.type.id in paymentTypesFromBill.map { it.toLong() } }
                            } else {
                                paymentsForBill
                            }
                            val paymentsAfterCashFiltering = getPaymentsForBillUseCase.filterCashPayments(paymentsAfterTypesFiltering, paymentTypesBill)
                            val paymentsAfterCardFiltering: List<PaymentType> =
                                if (paymentTypesBill.paragonData != null) {
                                    getPaymentsForBillUseCase.logger.invoke(FilterCardPaymentsLog)
                                    paymentsAfterCashFiltering.filter { it.type != PaymentType.PaymentMethod.CARD }
                                } else {
                                    paymentsAfterCashFiltering
                                }
                            getPaymentsForBillUseCase.logger.invoke {
                                LogEvent.MessageEvent.WarningMessageEvent("Filtered payment types: ${paymentsAfterCardFiltering.map { it.type }}")
                            }
                            paymentsAfterCardFiltering
                        }
                    // Every entry is copied. QR entries take the value the provider returns, which
                    // is called once per QR entry, and all other entries get true.
                    val paymentsAfterQrFiltering = filteredPayments.map {
                        if (it.type == PaymentType.PaymentMethod.QR_PAYMENT) {
                            val qrPaymentEnabledOnDevice = getPaymentsForBillUseCase.qrPaymentEnabledProvider()
                            getPaymentsForBillUseCase.logger.invoke {
                                LogEvent.MessageEvent.WarningMessageEvent("QR payment enabled on manager device: $qrPaymentEnabledOnDevice")
                            }
                            it.copy(isEnabledOnManagerDevice = qrPaymentEnabledOnDevice)
                        } else {
                            it.copy(isEnabledOnManagerDevice = true)
                        }
                    }
                    collector.emit(LoadState.Success(paymentsAfterQrFiltering))
                }
                else -> collector.emit(flowResult)
            }
        }
    }
}
