/*
 * Draws the compact checkout's toolbar and its paid and remaining header from the values passed
 * in, holding no state of its own. The back, discount and settings clicks call their lambdas. The
 * preliminary-bill click is wrapped as a RenteVelAction and sent to reasonHandler.
 */
package checkout.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.R
import app.rentevel.presentation.RenteVelAction
import app.rentevel.presentation.RenteVelUiState
import checkout.model.CheckoutPriceBarUiState
import checkout.ui.CheckoutCompactScreenUiState

/** The compact checkout's bar: back, the title, and the bill discount, preliminary bill and settings actions. */
@Composable
internal fun CheckoutToolbar(
    title: String,
    summary: CheckoutPriceBarUiState,
    draroNoEnabled: Boolean,
    onBack: () -> Unit,
    onDraroNoClicked: () -> Unit,
    onMoreClicked: () -> Unit,
    renteVelUiState: RenteVelUiState,
    reasonHandler: RenteVelActionHandler,
) = Column {
    // The back button comes first, then the title, centred on one line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBack) { Text(stringResource(R.string.close)) }
        Text(title)
    }
    Row {
        // When draroNoEnabled is false, the discount button is left out rather than disabled.
        if (draroNoEnabled) TextButton(onClick = onDraroNoClicked) { Text(stringResource(R.string.discount)) }
        // This button is shown only while the preliminary feature is available, and its click
        // sends OnPrintRenteVelClicked.
        if (renteVelUiState.isPreliminaryFeatureAvailable) {
            TextButton(onClick = { reasonHandler(RenteVelAction.OnPrintRenteVelClicked) }) {
                Text(stringResource(R.string.preliminary_bill))
            }
        }
        TextButton(onClick = onMoreClicked) { Text(stringResource(R.string.settingsTitle)) }
    }
    // The total is put into the text as given, with no formatting here.
    Text("${stringResource(R.string.total)}: ${summary.totalAmount}")
}

/** What is paid of the bill and what is left, below its payments. */
@Composable
internal fun CheckoutSummaryHeader(state: CheckoutCompactScreenUiState) = Column {
    // Both amounts are shown as given.
    Text("${stringResource(R.string.paid)}: ${state.summary.totalAmountReceived}")
    Text("${stringResource(R.string.to_pay)}: ${state.summary.totalAmountRemaining}")
}
