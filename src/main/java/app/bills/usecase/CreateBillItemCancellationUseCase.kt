package app.bills.usecase

import login.LoginState
import app.bill.Bill
import app.billing2.BillPaymentEntity
import app.flow.CoreUtils
import app.flow.approxEquals
import app.flow.NumberUtils
import app.flow.getOrNull
import app.payment.methods.toSummary
import payment2.PaymentType.PaymentMethod
import payment2.toRmPaymentType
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
import app.bill.BillItem
import app.discount.Discount
import identity.CurrentUserProvider

/**
 * Adds a cancellation line for a bill item: a copy with negated quantity, plus one payment for the
 * rounded total of the cancelled quantity's share of the item.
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

            val quantityCanBeCancelled = billItemLookup(BillItem.BillItemId(billItemId))
            // Comparison is approximate, so floating-point noise just above the cancellable
            // maximum still passes.
            check(NumberUtils.approxGreaterOrEqual(quantityCanBeCancelled, quantity)) {
                "Bill item prohibit cancellation - max cancellable quantity exceeded"
            }

            // Near-zero values are rejected too, not only exact 0.0.
            check(quantity > 0.0 && !quantity.approxEquals(0.0)) {
                "Bill item prohibit cancellation - quantity must be > 0"
            }

            val bill = requireNotNull(billRepository.observeBill(billItem.billId.value).first()) {
                "Bill is not found"
            }

            // Bills with recorded payments reuse the first recorded payment's type; other bills
            // fall back to the cash payment type.
            val paymentType = if (bill.type.hasRecordedPayments()) {
                billDataSource.getBillPayments(bill.id).first()?.firstOrNull()
                    ?.paymentTypeInfo
            } else {
                // Suspends until an emission with a loaded list arrives.
                paragonRepository.paymentTypesFlow.first { it.getOrNull() != null }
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
            val reference = if (baseReference) bill.getDisplayNumber() else null

            // The cancellation item carries the negated quantity
            val totalQuantityBeforeCancelled = priceCalculator.remainderFor(
                value = quantity * -1
            )

            // The item, rounding and payment below are all written under the id returned here, not
            // bill.id.
            val billId = billRepository.markOriginallyProcessed(
                bill = bill,
                reference = user.id.value,
            ).value

            val newId = CoreUtils.randomUuid()
            val now = Clock.System.now()

            val discounts = billItem.sumDiscounts
            val vatIndex = paragonFetcher(billItem)
            // The copy's totals and discount are the cancelled quantity's share of the item's.
            val share = quantity / billItem.quantity

            val newBillItem = billItem.copy(
                id = BillItem.BillItemId(newId),
                billId = Bill.BillId(billId),
                vatGroupIndex = vatIndex,
                createdAtUtc = now,
                quantity = totalQuantityBeforeCancelled,
                totalSum = priceCalculator.remainderFor(billItem.totalSum * -share),
                totalSumInclDisc = priceCalculator.remainderFor(billItem.totalSumInclDisc * -share),
                discount = discounts?.let { Discount.Valuable(priceCalculator.remainderFor(it.value * share)) },
                reference = reference,
            )

            // A new row: sendNumber inserts it (insertItem updates an existing row).
            billItemRepository.sendNumber(newBillItem)

            // The amount is the cancelled quantity's share of the item's total including discounts,
            // then rounded by the payment type's rules.
            val paymentSum = -newBillItem.totalSumInclDisc

            val paymentRound = priceCalculator.round(
                paymentSum,
                paymentType.type.toRmPaymentType(),
            )

            // Re-reads the bill under the new id and stores the delta from the same rounding used
            // for the payment amount.
            // Negated: the rounding carries the sign of the cancellation's negative totals.
            requireNotNull(billRepository.observeBill(billId).firstOrNull())
                .copy(rounding = paymentRound.deltaOrNull?.let { -it })
                .let { billRepository.sendNumber(it) }

            val billPayment = BillPaymentEntity(
                CoreUtils.randomUuid(),
                billId,
                paymentType.type.id,
                -paymentRound.rounded,
                1,
                idGenerator.provideUuid(),
            )

            billDataSource.dataSource.insert(billPayment)

            Bill.BillId(billId)
        }
    }
}
