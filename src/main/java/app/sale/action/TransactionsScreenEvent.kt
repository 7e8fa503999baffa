/*
 * Defines the closed set of events the transactions screen sends to its handler. They are grouped
 * into reference number dialog, amount keyboard, transaction type and input events, so a when over
 * them can be exhaustive.
 */
package app.sale.action

import app.keyboard.KeyboardAction
import payment2.PaymentType
import app.transactions.state.TransactionType

sealed interface TransactionsScreenEvent {

    data object CancelReferenceNumberDialog : TransactionsScreenEvent


    data class ConfirmReferenceNumberDialog(
        val referenceNumber: String
    ) : TransactionsScreenEvent

    /**
     * Keypad events share one subtype, so a handler can route them all with a single branch.
     */
    sealed interface AmountKeyboardInput : TransactionsScreenEvent {

        data class AmountKeyboardEvent(val event: KeyboardAction) : AmountKeyboardInput

        data object AmountKeyboardBackspace : AmountKeyboardInput

        data object AmountKeyboardDelete : AmountKeyboardInput

        data object AmountKeyboardClear : AmountKeyboardInput
    }

    data class SetTransactionType(val type: TransactionType) : TransactionsScreenEvent

    sealed interface InputEvent : TransactionsScreenEvent {
        data class InputFieldValueChange(val value: String) : InputEvent

        data object PaymentTypeCanceled : InputEvent

        data class PaymentTypeSelected(val type: PaymentType) : InputEvent
    }
}

/**
 * These two selections implement the sealed interface from outside its body, so callers such as
 * TransactionTypeButtons name them without a prefix.
 */
data object SelectDepositAction : TransactionsScreenEvent

data object SelectWithdrawAction : TransactionsScreenEvent
