package app.bills.usecase

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillPayment
import app.discount.Discount
import app.flow.CoreUtils
import app.flow.NumberUtils
import app.rounding2.Rounder
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import identity.CurrentUserProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import login.LoginState
import payment2.toRmPaymentType

/**
 * Creates the cancellation of a whole bill: a SaleCancellation bill that takes each of the bill's
 * items with the negated quantity not cancelled yet and each of its payments negated, ready to be
 * printed at checkout. After an item's cancellation (CreateBillItemCancellationUseCase) the rest is
 * paid back as that one does: one payment of the first payment's type, the rest's rounded total.
 * An item's amount discount gives back only its share not cancelled yet; the rounding carries the
 * sign of the cancellation's negative totals.
 * A missing bill or no logged-in cashier gives a failed result.
 */
class BillCancellationCreator(
    private val billRepository: BillRepositoryImpl,
    private val billItemRepository: BillItemRepositoryImpl,
    private val billPaymentRepository: BillPaymentRepositoryImpl,
    private val authStateHolder: SettingsViewModelDelegate,
    private val idGenerator: CurrentUserProvider,
    private val priceCalculator: Rounder,
) {
    suspend fun createCancellation(billId: String): Result<Bill.BillId> = runCatching {
        val bill = requireNotNull(billRepository.observeBill(billId).firstOrNull()) { "Bill is not found" }
        val payments = billPaymentRepository.getBillPayments(bill.id).first().orEmpty()
        val user = checkNotNull(authStateHolder.state.value as? LoginState.LoggedIn) { "The user is not logged in" }

        val cancellationId = billRepository.markOriginallyProcessed(bill = bill, reference = user.id.value)
        val all = billItemRepository.getItemsFlow(billId).first().orEmpty()
        // Items cancelled whole before are left out; the others give back what is not cancelled yet.
        val items = all.filter { NumberUtils.isZero(it.cancelledQuantity) || !NumberUtils.approxEquals(it.quantity, it.cancelledQuantity) }
        val rest = all.takeIf { it.any { item -> !NumberUtils.isZero(item.cancelledQuantity) } }?.let {
            val first = payments.first()
            val sum = items.sumOf { if (NumberUtils.isZero(it.quantity)) 0.0 else it.totalSumInclDisc * (it.quantity - it.cancelledQuantity) / it.quantity }
            first to priceCalculator.round(priceCalculator.remainderFor(sum), first.paymentTypeInfo.type.toRmPaymentType())
        }
        // Child items keep pointing at their parent's copy.
        val newIds = items.associate { it.id to BillItem.BillItemId(CoreUtils.randomUuid()) }
        items.forEach { item ->
            billItemRepository.sendNumber(
                item.copy(
                    id = newIds.getValue(item.id),
                    billId = cancellationId,
                    quantity = item.cancelledQuantity - item.quantity,
                    discount = item.discount.let { d ->
                        if (d !is Discount.Valuable || NumberUtils.isZero(item.cancelledQuantity)) d
                        else Discount.Valuable(priceCalculator.remainderFor(d.value * (item.quantity - item.cancelledQuantity) / item.quantity))
                    },
                    parentId = item.parentId?.let { newIds[it] },
                    billOrder = null,
                ),
            )
        }
        (rest?.let { (first, round) -> listOf(first.copy(pcValue = round.rounded, quantity = 1)) } ?: payments).forEach { payment ->
            billPaymentRepository.insertBillPayment(
                payment.copy(
                    id = BillPayment.BillPaymentId(CoreUtils.randomUuid()),
                    billId = cancellationId,
                    pcValue = -payment.pcValue,
                    uuid = idGenerator.provideUuid(),
                ),
            )
        }
        requireNotNull(billRepository.observeBill(cancellationId.value).firstOrNull())
            .copy(
                // Its totals follow from its items (the bill's discount over them); the bill's rounding, or the rest's, negated.
                discount = bill.discount,
                cancellationOriginalDocumentNumber = bill.fiscalData?.documentNumber ?: bill.number,
                cancellationOriginalDocumentDate = bill.processedAtUtc,
                rounding = (if (rest == null) bill.rounding else rest.second.deltaOrNull)?.let { -it },
            )
            .let { billRepository.sendNumber(it) }
        cancellationId
    }
}
