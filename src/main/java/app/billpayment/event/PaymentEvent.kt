/*
 * Defines the closed set of events a payment screen can emit: picking or removing options,
 * choosing a payment type with an optional amount, confirming entered amounts, and plain actions
 * such as opening the drawer or cancelling. Each variant overrides toString to give a short log
 * label, most of them prefixed with On.
 */
package app.billpayment.event

import checkout.model.BillPaymentUiState
import checkout.model.PaymentOption
import checkout2.CheckoutAmountInputData
import payment2.PaymentType
import ui.common.SnackbarResult

sealed interface PaymentEvent {

    data class SelectBasicPayment(val item: PaymentOption) : PaymentEvent {
        override fun toString(): String = "OnSelectBasicPayment(item=$item)"
    }

    data class SelectBillPayment(val billPaymentUiState: BillPaymentUiState) : PaymentEvent {
        override fun toString(): String = "OnSelectBillPayment(billPaymentUiState=$billPaymentUiState)"
    }

    data class RemoveBillPayment(val billPaymentUiState: BillPaymentUiState) : PaymentEvent {
        override fun toString(): String = "OnRemoveBillPayment(billPaymentUiState=$billPaymentUiState)"
    }

    data class SelectPaymentType(val paymentType: PaymentType, val value: Double?) : PaymentEvent {
        override fun toString(): String = "OnSelectPaymentType(paymentType=$paymentType, value=$value)"
    }

    /**
     * inputData is nullable, so a confirmation can arrive with a payment type but no entered
     * amount data.
     */
    data class TotalCheckoutAmountInputConfirm(val paymentType: PaymentType, val inputData: CheckoutAmountInputData?) :
        PaymentEvent {
        override fun toString(): String =
            "OnTotalCheckoutAmountInputConfirm(paymentType=$paymentType, inputData=$inputData)"
    }

    data object OpenDrawer : PaymentEvent {
        override fun toString(): String = "OnOpenDrawer"
    }

    /**
     * This is a direct subtype, not a ControlEvent, so it is separate from CancelAction and logs
     * as OnCancel.
     */
    data object CancelPayment : PaymentEvent {
        override fun toString(): String = "OnCancel"
    }

    data object AddDiscount : PaymentEvent {
        override fun toString(): String = "OnAddDiscount"
    }

    data object LorreRelClick : PaymentEvent {
        override fun toString(): String = "OnLorreRelClick"
    }

    /**
     * Its label reads InfoMessageResult, not the class name, so a log search by class name will
     * miss it.
     */
    data class ShowInfoMessage(val result: SnackbarResult) : PaymentEvent {
        override fun toString(): String = "InfoMessageResult(result=$result)"
    }

    /**
     * ControlEvent is not sealed, so types declared elsewhere, such as CancelAction, can join the
     * hierarchy by implementing it.
     */
    interface ControlEvent : PaymentEvent

}
