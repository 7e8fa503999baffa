package app.bills.usecase

import login.LoginState
import app.bill.Bill
import app.billing2.BillPaymentEntity
import bills.data.InsertBillPayment
import app.flow.CoreUtils
import app.flow.approxEquals
import app.flow.approxGreaterOrEqual
import app.flow.getOrNull
import app.payment.methods.toSummary
import payment2.PaymentMethod
import app.payment2.toRmPaymentType
import app.rounding2.Rounder
import app.melnonia.check.GetVatIndexForCancelledBillItemUseCase
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import distribution2.DesignationSyncChecker
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.datetime.Clock
import paymenttypes.PaymentTypesRepositoryImpl
import user.CurrentUserProvider

/**
 * Adds a cancellation line for a bill item: a copy with negated quantity, plus one payment for the
 * rounded item total.
 */
class CreateBillItemCancellationUseCase(
    private val billRepository: BillRepositoryImpl,
    private val billItemRepository: BillItemRepositoryImpl,
    private val billDataSource: BillPaymentRepositoryImpl,
    private val paragonRepository: PaymentTypesRepositoryImpl,
    private val authStateHolder: SettingsViewModelDelegate,
    private val paragonFetcher: GetVatIndexForCancelledBillItemUseCase,
    private val priceCalculator: Rounder,
    private val idGenerator: CurrentUserProvider,
    private val billItemLookup: GetBillItemMaxCancellableQuantityUseCase,
    private val cancellationChecker: DesignationSyncChecker,
) {
    suspend fun cancelBillItem(billItemId: String, quantity: Double): Result<Bill.BillId> {
        // Every failed require/check and any repository exception becomes a failed Result instead
        // of throwing.
        return runCatching {
            val billItem = requireNotNull(billItemRepository.observeItems(billItemId).first()) {
                "Bill item is not found"
            }

            val quantityCanBeCancelled = billItemLookup.getMaxCancellableQuantity(billItemId)
            // Comparison is approximate, so floating-point noise just above the cancellable
            // maximum still passes.
            check(quantityCanBeCancelled.approxGreaterOrEqual(quantity)) {
                "Bill item prohibit cancellation - max cancellable quantity exceeded"
            }

            // Near-zero values are rejected too, not only exact 0.0.
            check(!quantity.approxEquals(0.0)) {
                "Bill item prohibit cancellation - quantity must be > 0"
            }

            val bill = requireNotNull(billRepository.observeBill(billItem.billId).first()) {
                "Bill is not found"
            }

            // Bills with recorded payments reuse the first recorded payment's type; other bills
            // fall back to the cash payment type.
            val paymentType = if (bill.type.hasRecordedPayments()) {
                billDataSource.getBillPayments(bill.id).first()?.firstOrNull()
                    ?.paymentTypeInfo
            } else {
                // Suspends until an emission with a loaded list arrives.
                paragonRepository.paymentTypes.first { it.getOrNull() != null }
                    .getOrNull()
                    ?.firstOrNull { it.type == PaymentMethod.CASH }
                    ?.toSummary()
            }

            checkNotNull(paymentType) {
                "Payment type not found"
            }

            val user = checkNotNull(authStateHolder.state.value as? LoginState.LoggedIn) {
                "The user is not logged in"
            }

            val baseReference = cancellationChecker.collectSyncState(billItem.articleType)
            // The original bill number is attached only when the sync check returns true.
            val reference = if (baseReference) bill.displayNumber() else null

            // The cancellation item carries the negated quantity
            val totalQuantityBeforeCancelled = priceCalculator.remainderFor(
                value = quantity * -1
            )

            // The item, rounding and payment below are all written under the id returned here, not
            // bill.id.
            val billId = billRepository.markOriginallyProcessed(
                value = bill,
                userId = user.id,
            ).value

            val newId = CoreUtils.randomUuid()
            val now = Clock.System.now()

            val discounts = billItem.sumDiscounts()
            val vatIndex = paragonFetcher.findVatIndex(billItem)

            val newBillItem = billItem.copy(
                id = newId,
                billId = billId,
                vatGroupIndex = vatIndex.value,
                createdAtUtc = now,
                quantity = totalQuantityBeforeCancelled,
                discount = discounts,
                reference = reference,
            )

            billItemRepository.insertItem(newBillItem)

            // The amount is the original item's total including discounts, then rounded by the
            // payment type's rules.
            val paymentSum = billItem.totalSumInclDisc

            val paymentRound = priceCalculator.round(
                paymentSum,
                paymentType.type.toRmPaymentType(),
            )

            // Re-reads the bill under the new id and stores the delta from the same rounding used
            // for the payment amount.
            requireNotNull(billRepository.observeBill(billId).firstOrNull())
                .copy(rounding = paymentRound.getDeltaOrNull())
                .let { billRepository.sendNumber(it) }

            val billPayment = BillPaymentEntity(
                CoreUtils.randomUuid(),
                billId,
                paymentType.type.id,
                paymentRound.roundedValue,
                1,
                idGenerator.currentUserId(),
            )

            // The payment insert runs through the data source's queries inside useBlockingAsync.
            billDataSource.dataSource.useBlockingAsync {
                InsertBillPayment(billPayment).run(queries)
            }

            Bill.BillId(billId)
        }
    }
}
