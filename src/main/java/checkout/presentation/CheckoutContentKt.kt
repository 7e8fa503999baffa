/*
 * Builds the compact checkout screen body. CheckoutContent stacks a top bar, a weighted area of
 * customer data and bill lists, then CheckoutSection, which picks payment controls from the
 * payment container state. Clicks and entered amounts go to the event sink, and reason handling
 * goes to the RenteVel handler. The top bar wraps CheckoutToolbar in an elevated surface.
 */
package checkout.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex
import app.bill.CustomerDataSection
import app.billpayment.BillPaymentList
import app.dimens.LocalExtendedColors as LocalAppColors
import app.dimens.LocalDimensions as LocalDimens
import app.dimens.LocalSpacing
import app.payments.ui.OtherPaymentList
import app.payments.ui.PaymentList
import app.payments.ui.SubPaymentList
import app.rentevel.presentation.RenteVelUiState
import checkout.presentation.CheckoutEventSink as TransactionsActionHandler
import checkout.presentation.RenteVelActionHandler as TransactionsReasonHandler
import ui.dividers.PaddedBox
import checkout.presentation.CheckoutSettingsAction as SettingsActionLambda
import checkout.model.CheckoutPriceBarUiState as CheckoutSummary
import checkout.ui.CheckoutCompactScreenUiState
import checkout.ui.CheckoutCompactScreenUiState.PaymentContainerUiState
import checkout2.AmountInputField
import layout.R

/**
 * Chooses one payment panel by the subtype of state. Any subtype that none of the three branches
 * matches draws nothing, which leaves an empty Column.
 */
@Composable
internal fun CheckoutSection(
    state: PaymentContainerUiState,
    actionHandler: TransactionsActionHandler,
    settingsAction: SettingsActionLambda,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
    ) {
        when (state) {
            is PaymentContainerUiState.InputAmount -> state.totalCheckoutAmount?.let {
                AmountInputField(
                    Modifier.height(LocalDimens.current.inputHeight),
                    it,
                    { amount, confirmed -> actionHandler.onAmountEntered(amount, confirmed) }
                )
            }
            is PaymentContainerUiState.BasicPaymentsWithSubPayments -> {
                // Basic and sub payments sit in an inner padded column that uses the same medium
                // spacing as the outer one.
                Column(
                    modifier = Modifier.padding(LocalSpacing.current.medium),
                    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)
                ) {
                    // Each click passes the clicked item to onPaymentClicked. Sub payment clicks
                    // below go to their own handler.
                    PaymentList(
                        paymentItems = state.basicPaymentItems,
                        paymentTransactionItemModifier = null,
                        onPaymentClicked = { actionHandler.onPaymentClicked(it) }
                    )
                    SubPaymentList(state.subPaymentItems, { actionHandler.onSubPaymentClicked(it) })
                }
            }

            is PaymentContainerUiState.OtherPayments -> OtherPaymentList(
                state.otherPayments,
                { actionHandler.onOtherPaymentClicked(it) },
                Modifier.padding(LocalSpacing.current.medium),
                settingsAction = settingsAction
            )
            else -> {}
        }
    }
}

/**
 * Fills the screen with the theme background and renders in a fixed top-to-bottom order: top bar,
 * bill area, then payment section.
 */
@Composable
internal fun CheckoutContent(state: CheckoutCompactScreenUiState,
                           actionHandler: TransactionsActionHandler,
                           renteVelUiState: RenteVelUiState,
                           reasonHandler: TransactionsReasonHandler,
                           settingsAction: SettingsActionLambda) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.material.background)
    ) {
        // The bill title is used whenever billPayments has at least one entry. An empty list falls
        // back to the generic checkout title.
        val toolbarTitle = if (state.billPayments.isNotEmpty()) {
            stringResource(R.string.checkout_bill_title)
        } else {
            stringResource(R.string.checkout_title)
        }
        // The arguments are positional, so their order must match CheckoutTopBar's parameters:
        // summary, draroNoEnabled, title, then the back, draroNo and more handlers.
        CheckoutTopBar(
            state.summary,
            state.draroNoEnabled,
            toolbarTitle,
            { actionHandler.onBack() },
            { actionHandler.onDraroNoClicked() },
            { actionHandler.onMoreClicked() },
            renteVelUiState,
            reasonHandler
        )

        // This is the only weighted child, so it receives all the height left after the top bar
        // and payment section are measured. The 0.5 value would only matter relative to other
        // weights.
        Column(modifier = Modifier.weight(0.5f).fillMaxWidth()) {
            val customerData = state.customerData
            // The customer section and its separator appear only when customerData is non-null.
            // Reading it into a local val allows the smart cast.
            if (customerData != null) {
                CustomerDataSection(customerData)
                PaddedBox()
            }

            // The trailing lambda supplies CheckoutSummaryHeader as content for BillPaymentList.
            // Bill payment clicks and bill item clicks go to separate handlers.
            BillPaymentList(
                state.billPayments,
                state.billItems,
                { actionHandler.onBillPaymentClicked(it) },
                { actionHandler.onBillItemClicked(it) },
                Modifier.padding(LocalSpacing.current.medium)
            ) {
                CheckoutSummaryHeader(state)
            }
        }
        // Placed after the weighted area, the payment section keeps its natural height at the
        // bottom of the screen.
        CheckoutSection(state.paymentContainerUiState, actionHandler, settingsAction)
    }
}

/**
 * Wraps CheckoutToolbar in a Surface with top app bar elevation and the theme background.
 * zIndex(Float.MAX_VALUE) draws it over its siblings. Every argument passes through unchanged.
 */
@Composable
internal fun CheckoutTopBar(
    summary: CheckoutSummary,
    draroNoEnabled: Boolean,
    title: String,
    onBack: () -> Unit,
    onDraroNoClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    renteVelUiState: RenteVelUiState,
    reasonHandler: TransactionsReasonHandler,
) {
    // Kept above the scrolling content
    Surface(
        modifier = Modifier.zIndex(Float.MAX_VALUE),
        color = LocalAppColors.current.material.background,
        elevation = AppBarDefaults.TopAppBarElevation
    ) {
        CheckoutToolbar(
            title = title,
            summary = summary,
            draroNoEnabled = draroNoEnabled,
            onBack = onBack,
            onDraroNoClicked = onDraroNoClicked,
            onMoreClicked = onMoreClicked,
            renteVelUiState = renteVelUiState,
            reasonHandler = reasonHandler
        )
    }
}
