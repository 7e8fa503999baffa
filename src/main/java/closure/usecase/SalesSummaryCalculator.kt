/*
 * Builds the end-of-period summary for one closure by loading the closure and its bills and
 * folding every bill into a fresh ClosureDataMessenger that all helper methods mutate in place.
 * Drawer balances are written into the messenger first, then each bill type goes to its own
 * handler, which adds document totals, VAT group sums, item returns and discounts, and payment
 * totals. Once every bill is processed, the VAT groups are summed into the overall revenue, VAT
 * and base figures. Each monetary total is passed through rounder.remainderFor and combined with
 * tips, payment-app status, country settings and the company VAT-payer flag to form the returned
 * ClosureData.
 */
package closure.usecase

import app.bill.Bill
import app.bill.BillPayment
import app.bill.BillProcessedVatInfo
import app.bill.BillType
import app.closure3.Closure
import app.closure.ClosureData
import closure.data.repository.ClosureRepositoryImpl
import app.zendania.CountryConfigMapper
import app.flow.NumberUtils
import app.flow.successOrNull
import app.billing.ui.BillingDates
import app.rounding2.Rounder
import bill.payment.BillPaymentCalculator
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentCardInfoRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import company.data.CompanyRepositoryImpl
import drawers.DrawerRepositoryImpl
import app.nativeprotocol.client.NativeProtocolClientImpl
import logging.LogEvent
import payment2.PaymentType.PaymentMethod
import kotlin.math.abs
import kotlinx.coroutines.flow.first
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone

class SalesSummaryCalculator(
    val transactionStore: BillRepositoryImpl,
    val itemCatalog: BillItemRepositoryImpl,
    val priceService: BillPaymentRepositoryImpl,
    val paymentService: BillPaymentCardInfoRepositoryImpl,
    val settingsHolder: ClosureRepositoryImpl,
    val rounder: Rounder,
    val accountSource: DrawerRepositoryImpl,
    val sessionHolder: NativeProtocolClientImpl,
    val settingsProvider: CountryConfigMapper,
    val reportPublisher: CompanyRepositoryImpl,
) {

    /**
     * Invokes the supplied LogEvent factory and discards the event it returns; nothing else is
     * done with it.
     */
    val event: (() -> LogEvent) -> Unit by lazy {
        { message: () -> LogEvent -> message() }
    }

    /**
     * Returns null only when no closure exists for the id; an empty bill list still yields a
     * ClosureData with zero totals and both document dates set to now.
     */
    suspend fun buildSummary(closureId: Long): ClosureData? {
        val closure = settingsHolder.getById(Closure.ClosureId(closureId)) ?: return null

        val bills = transactionStore.loadBills(closureId)
        // One messenger per call, so no totals carry over between summaries.
        val messenger = ClosureDataMessenger()

        // Must run before the bill loop: it assigns drawer values with plain assignment, so
        // running it later would overwrite the payment totals that addPaymentTotals adds on top of
        // these balances.
        loadBalances(messenger)

        // Bill types not listed in the branches below are skipped entirely, and NonTax bills only
        // raise their counter.
        bills.forEach { bill ->
            when (bill.type) {
                BillType.Withdraw -> processDiscount(messenger, bill)
                BillType.Deposit -> processLineItems(messenger, bill)
                BillType.SaleReturn, BillType.SaleCancellation,
                BillType.Sale -> processRefund(messenger, bill)
                BillType.NonTax -> {
                    messenger.nonTaxDocumentsCounter++
                }
                BillType.Invoice, BillType.InvoiceCancellation -> {
                    processSale(messenger, bill)
                }
                BillType.SimplifiedInvoice -> {
                    processVoid(messenger, bill)
                }
                else -> Unit
            }
        }
        val tips = paymentService.tipsInfoByClosure(closureId)

        // Revenue, VAT and VAT base come solely from the VAT groups, so only bill types that call
        // accumulateTaxes contribute to them. Withdraw, Deposit and NonTax bills do not.
        messenger.vatGroupAndSummary.values.forEach {
            messenger.vatTotal += it.vat
            messenger.salesRevenueTotal += it.total
            messenger.vatBaseTotal += it.vatBase
        }
        val closureNumber = closure.number
        val executionDate = Clock.System.now()
        // Uses the first and last bills in the order loadBills returns them, falling back to the
        // current time when the list is empty or processedAtUtc is null.
        val oldestDocumentDate = bills.firstOrNull()?.processedAtUtc
            ?.let { BillingDates.toLocalDateTime(it, TimeZone.currentSystemDefault()) }
            ?: BillingDates.now()
        val latestDocumentDate = bills.lastOrNull()?.processedAtUtc
            ?.let { BillingDates.toLocalDateTime(it, TimeZone.currentSystemDefault()) }
            ?: BillingDates.now()

        val closureData = ClosureData(
            closureNumber = closureNumber,
            executionDate = executionDate,
            oldestDocumentDate = oldestDocumentDate,
            latestDocumentDate = latestDocumentDate,
            negativeSalesRevenueTotal = rounder.remainderFor(messenger.negativeSalesRevenueTotal),
            discountTotal = rounder.remainderFor(messenger.discountTotal),
            returnTotal = rounder.remainderFor(messenger.returnTotal),
            salesRevenueTotal = rounder.remainderFor(messenger.salesRevenueTotal),
            vatTotal = rounder.remainderFor(messenger.vatTotal),
            vatBaseTotal = rounder.remainderFor(messenger.vatBaseTotal),
            cashTotal = rounder.remainderFor(messenger.cashTotal),
            cardTotal = rounder.remainderFor(messenger.cardTotal),
            cardOfflineTotal = rounder.remainderFor(messenger.cardOfflineTotal),
            qrPaymentsTotal = rounder.remainderFor(messenger.qrPaymentsTotal),
            cardExternalTotal = rounder.remainderFor(messenger.cardExternalTotal),
            voucherTotal = rounder.remainderFor(messenger.voucherTotal),
            incomeTotal = rounder.remainderFor(messenger.incomeTotal),
            expenseTotal = rounder.remainderFor(messenger.expenseTotal),
            saleDocumentsTotal = rounder.remainderFor(messenger.saleDocumentsTotal),
            simplifiedInvoiceTotal = rounder.remainderFor(messenger.simplifiedInvoiceTotal),
            invoiceTotal = rounder.remainderFor(messenger.invoiceTotal),
            invoiceCancellationTotal = rounder.remainderFor(messenger.invoiceCancellationTotal),
            roundingTotal = rounder.remainderFor(messenger.roundingTotal),
            tipsTotal = tips.total,
            cardDebitsTotal = messenger.cardDebitsTotal,
            cardCreditsTotal = messenger.cardCreditsTotal,
            discountCounter = messenger.discountCounter,
            returnCounter = messenger.returnCounter,
            documentsCount = messenger.documentsCounter,
            nonTaxDocumentsCount = messenger.nonTaxDocumentsCounter,
            tipsCount = tips.count,
            cardDebitsCount = messenger.cardDebitsCount,
            cardCreditsCount = messenger.cardCreditsCount,
            saleDocumentsCount = messenger.saleDocumentsCount,
            simplifiedInvoiceCount = messenger.simplifiedInvoiceCount,
            vatGroupAndSummary = messenger.vatGroupAndSummary.mapValues {
                // Field order here is rate, total, vatBase, vat, which differs from the named copy
                // in accumulateTaxes.
                ClosureData.VatGroupSummary(it.value.rate, it.value.total, it.value.vatBase, it.value.vat)
            },
            paymentTypeAndDrawerValue = messenger.paymentTypeAndDrawerValue.toMap(),
            isPaymentAppActivated = sessionHolder.requestFrInfo().successOrNull()?.isPaActivated ?: false,
            country = settingsProvider.toSettings().first(),
            isCompanyVatPayer = reportPublisher.companyDetailFlow.first()?.isVatPayer ?: false,
        )
        event(ClosureDataMessage(Closure.ClosureId(closureId), closureData))
        return closureData
    }

    suspend fun processLineItems(messenger: ClosureDataMessenger, bill: Bill) {
        // Deposit bills add only to incomeTotal and the per-method drawer values; they never touch
        // cashTotal, cardTotal or the other per-method totals.
        messenger.incomeTotal += bill.processedTotalSumInclDisc
        val payments = priceService.getBillPayments(bill.id).first().orEmpty()
        addPaymentTotals(messenger, payments)
    }

    /**
     * Shared by invoice, simplified invoice and sale handling. Each payment is classified by
     * recordPayment, then added to the drawer map. Any nonzero overpayment is removed from both
     * cash figures.
     */
    suspend fun processPayments(messenger: ClosureDataMessenger, bill: Bill) {
        val payments = priceService.getBillPayments(bill.id).first().orEmpty()
        event(FoundPaymentsMessage(bill, payments))
        payments.forEach { payment ->
            recordPayment(messenger, payment)
        }
        addPaymentTotals(messenger, payments)

        val overpayment = BillPaymentCalculator.calculateOverpayment(payments, bill, rounder)
        // Example: a CASH drawer value of 100.0 plus a 50.0 cash payment gives 150.0. An
        // overpayment of 5.0 then leaves the drawer at 145.0 and cashTotal at 45.0.
        if (overpayment != 0.0) {
            messenger.cashTotal -= overpayment
            messenger.paymentTypeAndDrawerValue[PaymentMethod.CASH] = rounder.remainderFor(
                (messenger.paymentTypeAndDrawerValue[PaymentMethod.CASH] ?: 0.0) - overpayment
            )
        }
    }

    /**
     * Accumulates per payment method, starting from the drawer balance seeded by loadBalances or
     * from 0.0 when the method has none yet.
     */
    fun addPaymentTotals(messenger: ClosureDataMessenger, payments: List<BillPayment>) {
        payments.forEach { payment ->
            messenger.paymentTypeAndDrawerValue[payment.paymentTypeInfo.type] = rounder.remainderFor(
                (messenger.paymentTypeAndDrawerValue[payment.paymentTypeInfo.type] ?: 0.0) + payment.total
            )
        }
    }

    /**
     * Only CASH, CARD, QR_PAYMENT, CARD_OFFLINE and CHEQUE change a total; other methods reach the
     * drawer map only through addPaymentTotals.
     */
    suspend fun recordPayment(messenger: ClosureDataMessenger, payment: BillPayment) {
        event(AppendBillPaymentMessage(payment))
        when (payment.paymentTypeInfo.type) {
            PaymentMethod.CASH -> messenger.cashTotal += payment.total
            PaymentMethod.CARD -> {
                val amount = payment.total
                val cardInfo = paymentService.getBillPaymentCardInfo(payment.id)
                // Card payments with stored card info count as cardTotal, and those without count
                // as cardExternalTotal.
                if (cardInfo != null) {
                    messenger.cardTotal += amount
                } else {
                    messenger.cardExternalTotal += amount
                }
                // Only accepted card info counts toward debits and credits. For example, an
                // accepted payment of -20.0 adds one credit, adds 20.0 to cardCreditsTotal and
                // subtracts 20.0 from cardTotal.
                if (cardInfo?.isAccepted == true) {
                    if (NumberUtils.isPositive(amount)) {
                        messenger.cardDebitsCount++
                        messenger.cardDebitsTotal += amount
                    } else {
                        messenger.cardCreditsCount++
                        messenger.cardCreditsTotal += abs(amount)
                    }
                }
            }

            PaymentMethod.QR_PAYMENT -> messenger.qrPaymentsTotal += payment.total
            PaymentMethod.CARD_OFFLINE -> messenger.cardOfflineTotal += payment.total
            PaymentMethod.CHEQUE -> messenger.voucherTotal += payment.total
            else -> Unit
        }
    }

    /**
     * Handles Invoice and InvoiceCancellation bills. Unlike the other document handlers it skips
     * accumulateItems, so invoice items never affect discount or per-item return figures.
     */
    suspend fun processSale(messenger: ClosureDataMessenger, bill: Bill) {
        event(AppendInvoiceMessage(bill))
        messenger.documentsCounter++
        messenger.roundingTotal += bill.rounding ?: 0.0
        // A negative bill sum counts as a return. returnTotal and invoiceCancellationTotal both
        // receive its absolute value.
        if (NumberUtils.isNegative(bill.processedTotalSumInclDisc)) {
            messenger.returnCounter++
            messenger.returnTotal += abs(bill.processedTotalSumInclDisc)
            // returnTotal takes the sum without rounding, while invoiceCancellationTotal uses
            // roundedAmount, which includes bill.rounding.
            messenger.invoiceCancellationTotal += abs(roundedAmount(bill))
        } else {
            messenger.invoiceTotal += roundedAmount(bill)
        }
        accumulateTaxes(messenger, transactionStore.getBillItems(bill.id.value))
        processPayments(messenger, bill)
    }

    /**
     * Handles SimplifiedInvoice bills: taxes, then item returns and discounts, then payments, all
     * into the same messenger.
     */
    suspend fun processVoid(messenger: ClosureDataMessenger, bill: Bill) {
        event(AppendInvoiceWithItemsMessage(bill))
        messenger.documentsCounter++
        messenger.roundingTotal += bill.rounding ?: 0.0
        messenger.simplifiedInvoiceCount++
        messenger.simplifiedInvoiceTotal += roundedAmount(bill)

        accumulateTaxes(messenger, transactionStore.getBillItems(bill.id.value))
        accumulateItems(messenger, bill.id.value)
        processPayments(messenger, bill)
    }

    suspend fun processRefund(messenger: ClosureDataMessenger, bill: Bill) {
        event(AppendSaleMessage(bill))
        messenger.documentsCounter++
        messenger.roundingTotal += bill.rounding ?: 0.0
        // Sale, SaleReturn and SaleCancellation all feed documents, rounding, taxes, items and
        // payments, but only Sale adds to the sale document count and total.
        if (bill.type == BillType.Sale) {
            messenger.saleDocumentsCount++
            messenger.saleDocumentsTotal += roundedAmount(bill)
        }

        accumulateTaxes(messenger, transactionStore.getBillItems(bill.id.value))
        accumulateItems(messenger, bill.id.value)
        processPayments(messenger, bill)
    }

    /**
     * A null rounding counts as 0.0. For example, a sum of 19.98 with rounding 0.02 passes 20.0 to
     * remainderFor.
     */
    fun roundedAmount(bill: Bill) =
        rounder.remainderFor(bill.processedTotalSumInclDisc + (bill.rounding ?: 0.0))

    /**
     * The rate of a VAT group is taken from the first item that creates it; later items with the
     * same index keep that rate because copy leaves it unchanged.
     */
    fun accumulateTaxes(messenger: ClosureDataMessenger, items: List<BillProcessedVatInfo>) {
        items.forEach { item ->
            messenger.vatGroupAndSummary.getOrPut(item.vatGroupIndex) {
                ClosureDataMessenger.VatGroupSummary(
                    rate = item.ratePercent,
                )
            }
            // Never null here, since getOrPut has just ensured the entry exists.
            messenger.vatGroupAndSummary[item.vatGroupIndex]?.run {
                val newTotal = rounder.remainderFor(total + item.amountInclVat)
                val newVat = rounder.remainderFor(vat + item.vatAmount)
                // The base is derived rather than summed. Example: an empty group plus an item
                // with 121.0 including VAT and 21.0 VAT gives total 121.0, vat 21.0 and vatBase
                // 100.0.
                val newVatBase = rounder.remainderFor(newTotal - newVat)
                messenger.vatGroupAndSummary[item.vatGroupIndex] = this.copy(
                    vatBase = newVatBase,
                    vat = newVat,
                    total = newTotal,
                )
            }
        }
    }

    /**
     * A null item sum is treated as 0.0.
     */
    suspend fun accumulateItems(messenger: ClosureDataMessenger, billId: String) {
        itemCatalog.getItemsFlow(billId).first().orEmpty().forEach { item ->
            val signedSum = item.processedTotalSumInclDisc ?: 0.0
            // Negative items count as returns and remove their discounts from the discount
            // figures. A discount of 2.0 counted on a sold item is cancelled by the same discount
            // on its returned item, leaving a net count of 0 and a net total of 0.0.
            if (NumberUtils.isNegative(signedSum)) {
                messenger.negativeSalesRevenueTotal += abs(signedSum)
                messenger.returnTotal += abs(signedSum)
                messenger.returnCounter++
                item.allDiscounts.forEach { discount ->
                    messenger.discountCounter--
                    messenger.discountTotal -= abs(discount.value)
                }
            } else {
                item.allDiscounts.forEach { discount ->
                    messenger.discountCounter++
                    messenger.discountTotal += abs(discount.value)
                }
            }
        }
    }

    suspend fun processDiscount(messenger: ClosureDataMessenger, bill: Bill) {
        // Withdraw bills add the absolute sum to expenseTotal, so a negative withdrawal still
        // increases it.
        messenger.expenseTotal += abs(bill.processedTotalSumInclDisc)
        val payments = priceService.getBillPayments(bill.id).first().orEmpty()
        addPaymentTotals(messenger, payments)
    }

    /**
     * Sets each payment type's drawer value from the latest drawer items, replacing any existing
     * entry.
     */
    suspend fun loadBalances(messenger: ClosureDataMessenger) {
        accountSource.getLatestDrawerItems().forEach { item ->
            messenger.paymentTypeAndDrawerValue[item.paymentType] = item.value
        }
    }
}
