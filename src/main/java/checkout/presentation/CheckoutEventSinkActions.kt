package checkout.presentation

import app.rentevel.presentation.RenteVelAction
import checkout.model.BillPaymentUiState
import checkout.model.PaymentOption
import checkout.model.SubPaymentItem
import checkout2.CheckoutAmountInputData
import payment2.PaymentType

/**
 * What the compact checkout layout (CheckoutContent) reports, each through the event lambda of the
 * first commit that sends it to the view model.
 */
internal fun CheckoutEventSink.onAmountEntered(type: PaymentType, data: CheckoutAmountInputData) =
    PaymentTypeSelectionHandler(this)(type, data)

internal fun CheckoutEventSink.onPaymentClicked(option: PaymentOption) = ItemClickHandler(this)(option)

internal fun CheckoutEventSink.onSubPaymentClicked(item: SubPaymentItem) = PaymentSelectedHandler(this)(item)

internal fun CheckoutEventSink.onOtherPaymentClicked(type: PaymentType) = PaymentHandler(this)(type)

internal fun CheckoutEventSink.onBack() = ConfirmEventLambdaC(this)()

internal fun CheckoutEventSink.onDraroNoClicked() = ConfirmEventLambda(this)()

internal fun CheckoutEventSink.onMoreClicked() = ConfirmEventLambdaB(this)()

internal fun CheckoutEventSink.onBillPaymentClicked(payment: BillPaymentUiState) = BillPaymentInfoForwarder(this)(payment)

internal fun CheckoutEventSink.onBillItemClicked(payment: BillPaymentUiState) = BillPaymentUiStateForwarder(this)(payment)

/** The preliminary bill's actions, as the checkout's top bar sends them (the view model's onRenteVelAction). */
internal typealias RenteVelActionHandler = (RenteVelAction) -> Unit

/** The other payment types' settings action. */
typealias CheckoutSettingsAction = () -> Unit
