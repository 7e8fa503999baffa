package app.bills.usecase

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillPayment
import app.flow.CoreUtils
import app.viewmodel.SettingsViewModelDelegate
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import identity.CurrentUserProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import login.LoginState

/**
 * Creates the cancellation of a whole bill: a SaleCancellation bill that takes each of the bill's
 * items with the negated quantity and each of its payments again, ready to be printed at checkout.
 * A missing bill or no logged-in cashier gives a failed result.
 */
class BillCancellationCreator(
    private val billRepository: BillRepositoryImpl,
    private val billItemRepository: BillItemRepositoryImpl,
    private val billPaymentRepository: BillPaymentRepositoryImpl,
    private val authStateHolder: SettingsViewModelDelegate,
    private val idGenerator: CurrentUserProvider,
) {
    suspend fun createCancellation(billId: String): Result<Bill.BillId> = runCatching {
        val bill = requireNotNull(billRepository.observeBill(billId).firstOrNull()) { "Bill is not found" }
        val payments = billPaymentRepository.getBillPayments(bill.id).first().orEmpty()
        val user = checkNotNull(authStateHolder.state.value as? LoginState.LoggedIn) { "The user is not logged in" }

        val cancellationId = billRepository.markOriginallyProcessed(bill = bill, reference = user.id.value)
        val items = billItemRepository.getItemsFlow(billId).first().orEmpty()
        // Child items keep pointing at their parent's copy.
        val newIds = items.associate { it.id to BillItem.BillItemId(CoreUtils.randomUuid()) }
        items.forEach { item ->
            billItemRepository.sendNumber(
                item.copy(
                    id = newIds.getValue(item.id),
                    billId = cancellationId,
                    quantity = -item.quantity,
                    parentId = item.parentId?.let { newIds[it] },
                    billOrder = null,
                ),
            )
        }
        payments.forEach { payment ->
            billPaymentRepository.insertBillPayment(
                payment.copy(
                    id = BillPayment.BillPaymentId(CoreUtils.randomUuid()),
                    billId = cancellationId,
                    uuid = idGenerator.provideUuid(),
                ),
            )
        }
        requireNotNull(billRepository.observeBill(cancellationId.value).firstOrNull())
            .copy(
                // The whole bill is cancelled: the same totals, paid back by the same payments.
                discount = bill.discount,
                totalSum = bill.totalSum,
                totalSumIncDisc = bill.totalSumIncDisc,
                totalDiscount = bill.totalDiscount,
                cancellationOriginalDocumentNumber = bill.fiscalData?.documentNumber ?: bill.number,
                cancellationOriginalDocumentDate = bill.processedAtUtc,
                rounding = bill.rounding,
            )
            .let { billRepository.sendNumber(it) }
        cancellationId
    }
}
