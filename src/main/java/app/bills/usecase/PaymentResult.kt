/*
 * Models payment outcomes as a sealed hierarchy, so a when over it can be exhaustive. The outcomes
 * are: a custom amount required for a payment type, success carrying a BillPaymentId, or a
 * combination result. A combination result is either one of three known kinds or unknown.
 */
package app.bills.usecase

import app.bill.BillPayment.BillPaymentId
import payment2.PaymentType

sealed interface PaymentResult {

    data class CustomAmountRequired(val paymentType: PaymentType) : PaymentResult

    data class Success(
        val billPaymentId: BillPaymentId
    ) : PaymentResult {

        override fun toString(): String =
            "Success(billPaymentId=$billPaymentId)"
    }

    sealed interface CombinationResult : PaymentResult {

        sealed interface KnownCombination : CombinationResult {

            data object FiscalOperationCombination : KnownCombination {

                override fun toString(): String = "FiscalOperationCombination"
            }

            data class PaymentTypesCombination(
                val nonCombinablePaymentTypeInfo: PaymentTypeInfo
            ) : KnownCombination

            /**
             * value is nullable, and toString labels it Value rather than ValueCombination.
             */
            data class ValueCombination(val value: Double?) : KnownCombination {

                override fun toString(): String = "Value(value=$value)"
            }
        }

        data object UnknownCombination : CombinationResult {

            /**
             * Prints as Unknown rather than the object's own name.
             */
            override fun toString(): String = "Unknown"
        }
    }
}
