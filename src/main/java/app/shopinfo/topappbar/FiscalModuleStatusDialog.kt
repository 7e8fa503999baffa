/*
 * Builds the dialog that reports a fiscal module warning or error. The UI state decides the title,
 * body text and button label, and a message panel shows them with one right-aligned button. A
 * warning holds either a certificate-expiry notice or a generic string resource, while an error
 * always holds a string resource. The button only calls the supplied cancel callback, so the
 * caller must hide the dialog.
 */
package app.shopinfo.topappbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.billprint.ResolveFiscalModuleStateUseCase.FiscalModuleState
import app.home.HomeScreenUiState.FiscalModuleStatusUiState
import app.ui.components2.actionPanel
import app.datepicker.MessagePanel

@Composable
fun showFiscalModuleStatus(
    fiscalModuleStatusUiState: FiscalModuleStatusUiState,
    onFiscalModuleStatusDialogCancel: () -> Unit,
) {
    // The when is used as an expression with no else branch, so it must cover every state subtype;
    // a new subtype needs its own branch here before this compiles.
    val (title, message, closeText) = when (fiscalModuleStatusUiState) {
        is FiscalModuleStatusUiState.Warning -> {
            val title = stringResource(R.string.fiscal_module_warning_status_message)
            val message = when (val warningState = fiscalModuleStatusUiState.warningStateResult) {
                is FiscalModuleState.Warning.CertificateNearEnd -> {
                    var formattedEndDate = warningState.endDate
                    // The format arguments go in this order, days remaining then end date, so the
                    // string resource placeholders must match that order.
                    stringResource(
                        R.string.fiscal_module_certificate_expire_end_date_status_message,
                        warningState.daysRemaining,
                        formattedEndDate,
                    )
                }

                is FiscalModuleState.Warning.Generic -> stringResource(warningState.warningMessage)
            }
            // A warning closes with an OK label and an error with a Close label.
            val cancel = stringResource(R.string.action_ok)
            Triple(title, message, cancel)
        }

        is FiscalModuleStatusUiState.Error -> {
            val title = stringResource(R.string.fiscal_module_error_status_message)
            val message = stringResource(fiscalModuleStatusUiState.errorMessage)
            val cancel = stringResource(R.string.action_close)
            Triple(title, message, cancel)
        }
    }

    // The Box fills the width and aligns its content to the end, which puts the single action at
    // the right edge of the panel.
    MessagePanel(
        text = message,
        title = title,
        supportingContent = {
        Box(
            contentAlignment = Alignment.CenterEnd,
            modifier = Modifier.fillMaxWidth(),
        ) {
            actionPanel(
                onClick = onFiscalModuleStatusDialogCancel,
                text = closeText,
            )
        }
    },
    )
}
