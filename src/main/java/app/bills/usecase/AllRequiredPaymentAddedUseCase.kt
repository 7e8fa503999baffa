/*
 * Decides whether the payments on a bill cover the amount due, including rounding, and logs the
 * outcome before returning it. The bill, its payments and its items are each read as the first
 * value of their repository flows. The payment and due totals are made absolute and passed through
 * roundingService.remainderFor before they are compared. A missing bill is logged as an error and
 * yields false.
 */
package app.bills.usecase

import app.rounding2.Rounder
import bills.data.repository.BillItemRepositoryImpl
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.first
import kotlin.math.absoluteValue

class AllRequiredPaymentAddedUseCase(
  private val billItemRepository: BillRepositoryImpl,
  private val paymentRepository: BillPaymentRepositoryImpl,
  private val billRepository: BillItemRepositoryImpl,
  private val roundingService: Rounder,
) {

  private val log by lazy { AllRequiredPaymentAddedUseCaseName() }

  /**
   * Returns boolean flag which determines whether all required payments are added for provided bill.
   *
   * @return required payment flag.
   */
  suspend operator fun invoke(billId: String): Boolean {
    val billWithPayments = billItemRepository.observeBill(billId).first()
    if (billWithPayments == null) {
      log(BillNotFoundFailure(billId))
      return false
    }


    val payments = paymentRepository.getBillPayments(billWithPayments.id).first()
    // The sign is dropped before rounding, so payments summing to -12.30 compare as 12.30.
    val totalBillPayments =
      roundingService.remainderFor(payments.orEmpty().sumOf { it.total }.absoluteValue)
    val totalAmount = billWithPayments.totalSumIncDisc

    val totalAmountToPayIncludingRounding =
      roundingService.remainderFor((totalAmount + (billWithPayments.rounding ?: 0.0)).absoluteValue)

    // With no payments the flag stays false even when the amount due comes to zero.
    val requiredPaymentAdded =
      payments.orEmpty().isNotEmpty() && totalBillPayments >= totalAmountToPayIncludingRounding

    val billItems = billRepository.getItemsFlow(billId).first().orEmpty()

    // A bill with no items and a total of exactly 0.0 never counts as complete.
    val allRequired = !(billItems.isEmpty() && totalAmount == 0.0) && requiredPaymentAdded

    log(
      AllRequiredPaymentAddedMessage(
        allRequired,
        billItems,
        totalAmount,
        totalAmountToPayIncludingRounding,
        totalBillPayments
      )
    )

    return allRequired
  }
}
