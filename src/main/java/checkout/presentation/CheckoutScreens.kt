/*
 * Builds the expanded checkout screen in Compose. A scaffold takes its top bar from
 * CheckoutAlertDialogContent and its body shows the customer card, bill payments and price
 * details. A separate summary pane shows payment grids above, with basic payments beside an amount
 * keyboard below. The composables read the UI state passed in and send taps and amount changes
 * back through CheckoutActions. LocalAppDimens and LocalAppSizes are aliases of the same
 * LocalDimensions.
 */
package checkout.presentation

import checkout.model.CheckoutActions
import amount.AmountInputField
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.billpayment.BillPaymentList
import checkout.ui.CheckoutExpandedScreenUiState
import checkout.presentation.RenteVelActionHandler as DeviceIdChangedRef
import divider.ThinDivider
import app.payments.ui.PaymentList
import app.payments.ui.PaymentsList
import app.payments.ui.showPaymentList
import app.rentevel.presentation.RenteVelUiState
import separator.SectionSeparator
import app.status2.Details
import app.summary.ArticleCardView
import app.dimens.LocalExtendedColors as LocalAppColors
import app.dimens.LocalDimensions as LocalAppDimens
import app.dimens.LocalDimensions as LocalAppSizes
import app.dimens.LocalExtendedTypography as LocalAppTypography

/**
 * CheckoutAlertDialogContent is called with the handler, RenteVel state, actions and screen state,
 * and the composable it returns is invoked at once as the Scaffold's top bar.
 */
@Composable
internal fun RenteVelContent(
    state: CheckoutExpandedScreenUiState,
    actions: CheckoutActions,
    renteVelUiState: RenteVelUiState,
    callbacks: DeviceIdChangedRef
) {
    val backgroundColor = LocalAppColors.current.palette.background
    Scaffold(
        topBar = {
            CheckoutAlertDialogContent(callbacks, renteVelUiState, actions, state)()
        },
        backgroundColor = backgroundColor,
        content = { contentPadding ->
            CheckoutScreenContent(state, actions)
        }
    )
}

@Composable
internal fun CheckoutScreenContent(state: CheckoutExpandedScreenUiState, actions: CheckoutActions) {
    Column(
        modifier = Modifier.padding(LocalAppDimens.current.spacing),
        verticalArrangement = Arrangement.spacedBy(LocalAppDimens.current.spacing)
    ) {
        // The customer card and its divider appear only when customerData is non-null; otherwise
        // the payment list starts at the top.
        state.customerData?.let { customerData ->
            ArticleCardView(customerData)
            ThinDivider()
        }

        // Weight 1 with fill=true gives the bill payment list all height left after the optional
        // card and Details, so Details sits at the bottom.
        BillPaymentList(
            state.billPayments,
            state.bill,
            onItemClick = { bp ->
                actions.onPaymentSelected(bp)
            },
            onDeleteClick = { bp ->
                actions.onRemovePayment(bp)
            },
            modifier = Modifier.weight(1f,  true)
        )
        Details(state = state.priceBarUiState)
    }
}

@Composable
internal fun CheckoutSummaryContent(rightPane: CheckoutExpandedScreenUiState.RightPaneData,  actions: CheckoutActions) {
    Column(verticalArrangement = Arrangement.spacedBy(LocalAppDimens.current.spacing)) {
        // Weights 0.39999998 and 0.6 split the height left after the unweighted separator about
        // 40/60 between the subcategory area and the input row.
        Box(modifier = Modifier.weight(0.39999998f,  true )) {
            val subState = rightPane.subcategoryState
            // The empty state and any subtype not matched here (the else branch) render nothing,
            // leaving the top box blank.
            when (subState) {
                CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState.SubcategoryEmpty -> {
                }

                is CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState.SubcategoryOtherPayments -> {
                    // Other payment types show in a fixed 7-column grid on the surfaceVariant
                    // colour; both grid variants report taps through onSubcategoryClick.
                    PaymentsList(
                        paymentItems = subState.otherPaymentTypes,
                        onItemClick = {
                            actions.onSubcategoryClick(it)
                        },
                        color = LocalAppColors.current.surfaceVariant,
                        columns = GridCells.Fixed(7)
                    )
                }

                is CheckoutExpandedScreenUiState.RightPaneData.SubcategoryState.SubcategorySubPayments -> {
                    // Sub-payments also use seven columns, but no explicit colour is passed.
                    showPaymentList(
                        payments = subState.subPaymentItems,
                        onPaymentClick = {
                            actions.onSubcategoryClick(it)
                        },
                        columns = GridCells.Fixed(7)
                    )
                }

                else -> {
                }
            }

        }

        SectionSeparator()

        // Inside the row, weights 0.2837968 and 0.39 give about 42% and 58% of the width left
        // after spacing: 0.2837968 / (0.2837968 + 0.39) ≈ 0.421.
        Row(
            modifier = Modifier.weight(0.6f, true),
            horizontalArrangement = Arrangement.spacedBy(LocalAppDimens.current.spacing)
        ) {
            // Basic payments with their header
            Column(
                modifier = Modifier.weight(0.2837968f, true),
                verticalArrangement = Arrangement.spacedBy(LocalAppDimens.current.spacing)
            ) {
                // The fixed-height header box keeps the title vertically centred within
                // headerHeight.
                Box(
                    modifier = Modifier.height(LocalAppSizes.current.headerHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // The title text comes from a string resource referenced by its raw numeric
                    // id.
                    Text(
                        text = stringResource(2131756464),
                        style = LocalAppTypography.current.styles.title
                    )
                }
                // Basic payments are laid out in four columns, with the current selection passed
                // in alongside the items; taps go to onBasicPaymentClick.
                PaymentList(
                    paymentItems = rightPane.basicPaymentItems,
                    selectedItem = rightPane.selectedBasicPaymentItem,
                    onItemClick = {
                        actions.onBasicPaymentClick(it)
                    },
                    columnCount = 4
                )
            }

            // Keyboard input; the amount is null unless input is enabled
            Box(modifier = Modifier.weight(0.39f, true)) {
                val keyboardData = rightPane.keyboardInputState
                // Only the first argument of onAmountChanged is forwarded; the second is ignored.
                AmountInputField(
                    currentAmount = (keyboardData as? CheckoutExpandedScreenUiState.RightPaneData.KeyboardInputState.KeyboardInputEnabled)?.totalCheckoutAmount,
                    onAmountChanged = { amount, _ ->
                        actions.onAmountChanged(amount)
                    }
                )
            }
        }
    }

}
