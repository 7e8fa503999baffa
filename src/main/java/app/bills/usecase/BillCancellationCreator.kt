package app.bills.usecase

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillPayment
import app.discount.Discount
import app.flow.CoreUtils
import app.flow.NumberUtils
import app.bills.rounding.RoundingAdjustment
import app.rounding2.Rounder
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import bills.data.UpdateDiscount
import identity.CurrentUserProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import login.LoginState
import payment2.PaymentType.PaymentMethod
import payment2.toRmPaymentType

/**
 * Creates the cancellation of a whole bill: a SaleCancellation bill that takes each of the bill's
 * items with the negated quantity not cancelled yet, the bill's discount and each of its payments
 * negated (a cash payment that got change, less the change), ready to be printed at checkout. After
 * an item's cancellation (CreateBillItemCancellationUseCase) the rest is paid back as that one does:
 * one payment of the first payment's type, the cancellation's rounded total. An amount discount,
 * the item's or the bill's, gives back only its share not cancelled yet; the rounding carries the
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
    private val changeCalculator: RoundingAdjustment,
) {
    suspend fun createCancellation(billId: String): Result<Bill.BillId> = runCatching {
        val bill = requireNotNull(billRepository.observeBill(billId).firstOrNull()) { "Bill is not found" }
        val payments = billPaymentRepository.getBillPayments(bill.id).first().orEmpty()
        val user = checkNotNull(authStateHolder.state.value as? LoginState.LoggedIn) { "The user is not logged in" }

        val cancellationId = billRepository.markOriginallyProcessed(bill = bill, reference = user.id.value)
        val all = billItemRepository.getItemsFlow(billId).first().orEmpty()
        // Items cancelled whole before are left out; the others give back what is not cancelled yet.
        val items = all.filter { NumberUtils.isZero(it.cancelledQuantity) || !NumberUtils.approxEquals(it.quantity, it.cancelledQuantity) }
        val partly = all.any { !NumberUtils.isZero(it.cancelledQuantity) }
        // An item's share not cancelled yet.
        fun BillItem.rest() = if (NumberUtils.isZero(quantity)) 0.0 else (quantity - cancelledQuantity) / quantity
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
                        else Discount.Valuable(priceCalculator.remainderFor(d.value * item.rest()))
                    },
                    parentId = item.parentId?.let { newIds[it] },
                    billOrder = null,
                ),
            )
        }
        // The bill's discount (UpdateBillCoroutine stores none): after an item's cancellation, an amount gives back the
        // items' shares of it not cancelled yet, as the item's cancellation gave back the others.
        bill.discount?.let { d ->
            val left = if (d !is Discount.Valuable || !partly) d
            else Discount.Valuable(priceCalculator.remainderFor(items.sumOf { item -> item.allDiscounts.filter { it.target == BillItem.BillItemDiscount.BillItemDiscountTarget.BILL }.sumOf { it.value } * item.rest() }))
            UpdateDiscount(left, billRepository.dataSource, cancellationId.value).execute()
        }
        val cancellation = requireNotNull(billRepository.observeBill(cancellationId.value).firstOrNull())
        val rest = payments.takeIf { partly }?.first()?.let { it to priceCalculator.round(-cancellation.totalSumIncDisc, it.paymentTypeInfo.type.toRmPaymentType()) }
        // Change (the sale's printed money back) was given from the last cash payment: it pays back what the customer paid net.
        val change = -changeCalculator.computeAdjustment(bill.totalSumIncDisc + (bill.rounding ?: 0.0), payments)
        val lastCash = payments.lastOrNull { it.paymentTypeInfo.type == PaymentMethod.CASH }.takeIf { NumberUtils.isPositive(change) }
        (rest?.let { (first, round) -> listOf(first.copy(pcValue = round.rounded, quantity = 1)) }
            ?: payments.map { if (it == lastCash) it.copy(pcValue = it.total - change, quantity = 1) else it }).forEach { payment ->
            billPaymentRepository.insertBillPayment(
                payment.copy(
                    id = BillPayment.BillPaymentId(CoreUtils.randomUuid()),
                    billId = cancellationId,
                    pcValue = -payment.pcValue,
                    uuid = idGenerator.provideUuid(),
                ),
            )
        }
        cancellation
            .copy(
                // Its totals follow from its items (the bill's discount over them); the bill's rounding, or the rest's, negated.
                cancellationOriginalDocumentNumber = bill.fiscalData?.documentNumber ?: bill.number,
                cancellationOriginalDocumentDate = bill.processedAtUtc,
                rounding = (if (rest == null) bill.rounding else rest.second.deltaOrNull)?.let { -it },
            )
            .let { billRepository.sendNumber(it) }
        cancellationId
    }
}
