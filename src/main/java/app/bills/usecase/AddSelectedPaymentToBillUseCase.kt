/*
 * Adds one payment to a bill after checking its amount and how it combines with the payment
 * methods already on the bill. addSelectedPayment reads the bill once and decides whether the
 * amount comes from the caller or from the unpaid remainder. It then hands off to
 * addPaymentToBill, which totals the existing payments, rounds the amount for the payment method
 * and checks the mix of methods. Only if all checks pass does it update the bill rounding and
 * insert a new BillPayment. Every outcome, failures included, is returned as a PaymentResult
 * rather than thrown.
 */
package app.bills.usecase

import app.bill.Bill
import app.bill.BillPayment
import app.bill.BillType
import app.bills.usecase.FiscalOperationFailure.InvalidFiscalOperationCombination
import app.bills.usecase.FiscalOperationFailure.InvalidPaymentTypesCombination
import app.bills.usecase.PaymentResult.CustomAmountRequired
import app.bills.usecase.PaymentResult.CombinationResult.KnownCombination
import app.bills.usecase.PaymentResult.Success
import app.flow.isNegative
import app.flow.CoreUtils
import app.payment.methods.toSummary
import app.rounding2.Rounder
import bills.data.repository.BillPaymentRepositoryImpl
import bills.data.repository.BillRepositoryImpl
import kotlinx.coroutines.flow.firstOrNull
import logging.LogEventHandler
import payment2.PaymentType
import payment2.toRmPaymentType
import checkout.presentation.PaymentUseCase
import identity.CurrentUserProvider

class AddSelectedPaymentToBillUseCase internal constructor(
  private val billRepository: BillRepositoryImpl,
  private val paymentRepository: BillPaymentRepositoryImpl,
  private val taxCalculator: PaymentUseCase,
  private val roundingCalculator: Rounder,
  private val idGenerator: CurrentUserProvider,
  paymentTypesValidator: FiscalOperationPaymentTypesValidator,
  private val saveBillRoundingUseCase: UpdateBillRoundingUseCase,
) {
  private val uiEvents by lazy { LogEventHandler("AddSelectedPaymentToBillUseCase") }

  suspend fun addSelectedPayment(
    billId: String,
    paymentType: PaymentType,
    value: Double?,
    quantity: Int,
  ): PaymentResult {
    // Only the first emission is taken, so this is a one-shot read. The result is null if the flow
    // emits null or completes empty.
    val bill = billRepository.observeBill(billId).firstOrNull()

    // A missing bill is reported as UnknownCombination, not as a distinct not-found result.
    if (bill == null) {
      uiEvents(BillNotFoundError(billId))
      return PaymentResult.CombinationResult.UnknownCombination
    }
    uiEvents(AddingPaymentMessage(bill, paymentType, value, quantity))

    val billType = bill.type

    val isReturn = billType.isReturn()
    // Returns, and sales whose discounted total is negative, always pay the exact remaining
    // amount, and any value passed by the caller is ignored.
    val isNegativeTotalSale =
      billType == BillType.Sale &&
        bill.totalSumIncDisc.isNegative()
    val payRemainingAmount = isReturn || isNegativeTotalSale

    if (!payRemainingAmount) {
      if (value != null) {
        return addPaymentToBill(bill, paymentType, quantity, value)
      }

      // Cash and cheque need an explicit amount, so the caller is asked for one. Every other
      // method defaults to the remaining amount.
      val expectValue =
        listOf(PaymentType.PaymentMethod.CASH, PaymentType.PaymentMethod.CHEQUE).contains(
          paymentType.type,
        )

      if (expectValue) {
        uiEvents(CashChequeWithoutValueMessage)
        return CustomAmountRequired(paymentType)
      } else {
        return addPaymentToBill(bill, paymentType, quantity, null)
      }
    } else {
      uiEvents(ReturnBillAmountMessage)
      return addPaymentToBill(bill, paymentType, quantity, null)
    }
  }

  private suspend fun addPaymentToBill(
    bill: Bill,
    paymentType: PaymentType,
    quantity: Int,
    value: Double?,
  ): PaymentResult {
    val paidBillPayments =
      paymentRepository.getBillPayments(bill.id).firstOrNull().orEmpty()
    uiEvents(ExistingBillPaymentsMessage(ArrayList(paidBillPayments.map { "${it.paymentTypeInfo.type} - ${it.total}" })))

    val billPaidSum = taxCalculator.calculateTotal(paidBillPayments)
    // The remainder is the discounted total minus the payments already made. For example, a total
    // of 50.0 with 20.0 paid leaves 30.0, which is then rounded for the payment method.
    val billRemainingAmount = bill.totalSumIncDisc - billPaidSum
    val pcValue =
      if (value == null) {
        roundingCalculator.round(
          billRemainingAmount,
          paymentType.type.toRmPaymentType(),
        ).rounded
      } else {
        val roundedValue =
          roundingCalculator.round(
            value,
            paymentType.type.toRmPaymentType(),
          )

        // A caller-supplied value must already sit on the method's rounding grid. Any non-zero
        // delta rejects the payment through ValueCombination, and nothing is saved.
        if (roundedValue.delta != 0.0) {
          uiEvents(InvalidPaymentValueMessage(value))
          return KnownCombination.ValueCombination(value)
        }
        roundedValue.rounded
      }

    // The new method is included, so the first payment on a bill yields one distinct type and
    // always passes the check.
    val fiscalOperationPaymentTypes =
      paidBillPayments.map { it.paymentTypeInfo.type }
        .plus(paymentType.type)

    val distinctFiscalOperationPaymentTypes = fiscalOperationPaymentTypes.distinct()
    val isSinglePaymentTypeOperation = distinctFiscalOperationPaymentTypes.size.isSinglePaymentTypeOperation()
    val isCardType = paymentType.type == PaymentType.PaymentMethod.CARD

    // The branch order decides the result. A single distinct type passes. Otherwise a non-taxable
    // method fails, and a card passes. A method allowing combined payments passes only if every
    // existing payment also allows them, and the first one that does not is reported. Any other
    // method is reported itself.
    val isPaymentTypeValid =
      when {
        isSinglePaymentTypeOperation -> Unit
        paymentType.nonTaxable -> InvalidFiscalOperationCombination
        isCardType -> Unit
        paymentType.combinedPayments ->
          paidBillPayments.map { it.paymentTypeInfo }
            .firstOrNull { !it.combinedPayments }
            ?.let {
              InvalidPaymentTypesCombination(
                PaymentTypeInfo(it.type, it.name),
              )
            }
            ?: Unit
        else ->
          InvalidPaymentTypesCombination(
            PaymentTypeInfo(
              paymentType.type,
              paymentType.name,
            ),
          )
      }

    // Unit means the combination is valid.
    if (isPaymentTypeValid is FiscalOperationFailure) {
      uiEvents(InvalidPaymentCombinationMessage(paymentType, isPaymentTypeValid))
      return when (isPaymentTypeValid) {
        InvalidFiscalOperationCombination -> KnownCombination.FiscalOperationCombination
        is InvalidPaymentTypesCombination -> KnownCombination.PaymentTypesCombination(
          isPaymentTypeValid.nonCombinablePaymentTypeInfo,
        )
      }
    }

    val billPayment =
      BillPayment(
        uuid = idGenerator.provideUuid(),
        id = BillPayment.BillPaymentId(CoreUtils.randomUuid()),
        quantity = quantity,
        billId = bill.id,
        paymentTypeInfo = paymentType.toSummary(),
        pcValue = pcValue,
      )

    // Rounding is updated before the insert. If this call throws, the payment is not stored.
    saveBillRoundingUseCase.updateBillRounding(bill.id, paymentType.type)

    paymentRepository.insertBillPayment(billPayment)
    uiEvents(BillPaymentAddedMessage(billPayment))

    return Success(billPayment.id)
  }

  /**
   * The size is at least one here, because the new method is always added.
   */
  private fun Int.isSinglePaymentTypeOperation() = this <= 1
}
