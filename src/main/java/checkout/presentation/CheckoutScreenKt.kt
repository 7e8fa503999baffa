/*
 * Hosts the checkout screen. It picks a view model by device size, collects the screen and
 * RenteVel states with lifecycle awareness, and routes system back to the view model. A result
 * dialog and the NorroRel screen are shown alongside the content. PaymentErrorDialog is a two-step
 * panel driven by locally remembered state.
 */
package checkout.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.common.presentation.isTablet
import app.datepicker.MessagePanel
import app.ui.result.showResultDialog
import norrorel.NorroRelScreen
import norrorel.NorroRelViewModel
import layout.R

@Composable
fun CheckoutScreen(norroRelViewModel: NorroRelViewModel = hiltViewModel()) {
    // Tablets get the expanded view model and all other devices get the compact one. Both are used
    // only through BaseCheckoutScreenViewModel.
    val viewModel: BaseCheckoutScreenViewModel = if (isTablet())
        hiltViewModel<CheckoutExpandedScreenViewModel>() else hiltViewModel<CheckoutCompactScreenViewModel>()

    val screenUiState = viewModel.observeState().collectAsStateWithLifecycle()
    val uiState = viewModel.renteVelVmDelegate.uiState.collectAsStateWithLifecycle()

    BackHandler(onBack = viewModel::onBack)

    Surface {
        CheckoutScreenContent(
            viewModel = viewModel,
            uiState = screenUiState,
            overlayState = uiState,
        )
    }

    // Any result from the dialog calls onBack, the same path that system back takes.
    showResultDialog(screenUiState.value.infoMessageUiState, onResult = {
        viewModel.onBack()
    })
    NorroRelScreen(norroRelViewModel)
}

@Composable
fun PaymentErrorDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Switches from the cancel error panel to the print request panel
    val printRequested = remember { mutableStateOf(false) }
    // printRequested starts false, so the cancel error panel shows first. BillCancelErrorFooter is
    // handed the state holder, so it can switch the dialog to the print prompt.
    if (printRequested.value) {
        MessagePanel(
            text = stringResource(R.string.ask_to_print_bill),
            title = stringResource(R.string.printing_fiscal_bill),
            supportingContent = { PrintBillFooter(onDismiss, onConfirm) }
        )
    } else {
        MessagePanel(
            text = stringResource(R.string.pos_journal_bill_cancel_error_msg),
            title = stringResource(R.string.pos_journal_bill_cancel_error),
            supportingContent = { BillCancelErrorFooter(onDismiss, printRequested) }
        )
    }
}
