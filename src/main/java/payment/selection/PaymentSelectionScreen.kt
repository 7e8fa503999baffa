/*
 * Builds the payment selection screen. The entry composable gets the Hilt view model, hands it the
 * lifecycle owner, and collects its selection flow into state. SelectionContent only renders that
 * state: a close nav bar with the close and inactivity-timer handlers, a title block, and one icon
 * button per payment type. Every click goes back to the view model through a small handler object.
 */
package payment.selection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import app.bills.ui3.TextButtonWithIcon
import app.compose.ObserveLifecycle
import app.dimens.LocalSpacing
import app.payment.inactivity.NavAction
import app.payment.inactivity.NavBarContent
import app.ui.header.renderTitleSubtitle
import payment.selection2.SelectionScreenUiState
import payment.selection2.SelectionScreenUiState.PaymentType

@Composable
fun PaymentSelectionScreen(
    viewModel: SelectionViewModel = hiltViewModel(),
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Passes the composition's current lifecycle owner together with the view model to
    // ObserveLifecycle.
    ObserveLifecycle(viewModel, lifecycleOwner)

    // collectAsState needs an initial value, so a fresh SelectionScreenUiState is rendered until
    // selectionFlow first emits.
    val state by viewModel.selectionFlow.collectAsState(SelectionScreenUiState())

    // New handler objects are built on each recomposition, each wrapping the same view model.
    SelectionContent(
        state = state,
        closeClickHandler = CloseClickHandler(viewModel),
        paymentTypeClickHandler = PaymentTypeClickHandler(viewModel),
        inactivityTimerStarter = InactivityTimerStarter(viewModel)
    )
}

@Composable
fun SelectionContent(
    state: SelectionScreenUiState,
    closeClickHandler: CloseClickHandler,
    paymentTypeClickHandler: PaymentTypeClickHandler,
    inactivityTimerStarter: InactivityTimerStarter,
) = NavBarContent(
    navAction = NavAction.Close,
    onPrimaryClick = closeClickHandler,
    onSecondaryClick = inactivityTimerStarter
) {

    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = LocalSpacing.current.large)
            .fillMaxSize()
    ) {
        // Destructuring follows creation order, so the first ref goes to the list and the second
        // to the title.
        val (paymentTypeListRef, titleRef) = createRefs()

        renderTitleSubtitle(
            modifier = Modifier
                .constrainAs(titleRef, ConstrainAnchorsWithSpacing)
                .fillMaxWidth(),
            title = stringResource(R.string.payment_payment),
            subtitle = stringResource(R.string.payment_what_you_want_to_pay),
        )

        // Only the title has a top link; the list is centered in the whole parent rather than
        // linked below the title.
        LazyColumn(
            modifier = Modifier
                .constrainAs(paymentTypeListRef, ConstrainAnchorsEdge),
            verticalArrangement = Arrangement.spacedBy(40.dp),
        ) {
            // Emits one button per entry, in the order of state.paymentTypes.
            items(state.paymentTypes) { paymentType ->
                val text = when (paymentType) {
                    // These when blocks are exhaustive expressions over the enum, so a new
                    // PaymentType will not compile until it is mapped in both.
                    PaymentType.CATALOG -> R.string.payment_catalog
                    PaymentType.CATALOG_SEARCH -> R.string.payment_catalog_search
                    PaymentType.VARIABLE_SYMBOL_INPUT -> R.string.payment_variable_symbol_input
                    // Both QR types share one label.
                    PaymentType.QR_INVOICE, PaymentType.QR_DOCUMENT_PAY -> R.string.payment_qr_invoice
                }

                val icon = when (paymentType) {
                    // Catalog types get the home icon; symbol input and both QR types get the QR
                    // icon.
                    PaymentType.CATALOG, PaymentType.CATALOG_SEARCH -> R.drawable.ic_home_payment
                    PaymentType.VARIABLE_SYMBOL_INPUT, PaymentType.QR_INVOICE, PaymentType.QR_DOCUMENT_PAY -> R.drawable.ic_qr_code
                }

                // The click lambda captures this item's paymentType, so each button reports its
                // own type.
                TextButtonWithIcon(
                    text = stringResource(text),
                    onClick = { paymentTypeClickHandler(paymentType) },
                    modifier = Modifier.fillMaxWidth(),
                    iconResId = icon
                )
            }
        }
    }
}
