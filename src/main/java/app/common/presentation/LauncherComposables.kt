/*
 * Composable helpers and one lookup for the transactions screen. TransactionTypeSelector hands the
 * screen state and callbacks to BillItemsHost. DataCard draws one item as a clickable rounded
 * surface. ForActivityResultLauncher starts an activity-result contract at most once per saved
 * state, and rememberPermissionsLauncher uses it to request permissions. transactionTypeFromNumber
 * maps a stored number back to a DocumentType.
 */
package app.common.presentation

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.focusable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.unit.dp
import app.billing.ui.BillItemsPanelContent
import app.billing.ui.BillItemsHost
import app.document.DocumentType
import app.transactions.state.TransactionsScreenUiState
import app.ui.components.GallaTroItemContent
import gallatro.GallaTroItemUiState
import app.dimens.LocalExtendedColors
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Modifier

@Composable
fun TransactionTypeSelector(
    state: TransactionsScreenUiState,
    onSelectTransactionType: (DocumentType) -> Unit,
    onAction: (Any) -> Unit,
    onSecondaryAction: (Any) -> Unit,
) {
    // The host lays the panel out in a row; both the transaction and reason events go to onAction.
    BillItemsHost(state, onAction, onAction, onSecondaryAction)
}

/**
 * One interaction source drives both focus and click feedback, so focused and pressed states come
 * from the same stream. A selected card gets a 2dp border in the success colour, and an unselected
 * one gets no border.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DataCard(
    modifier: Modifier,
    data: GallaTroItemUiState,
    selected: Boolean,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier.focusable(true, interactionSource),
        shape = RoundedCornerShape(8.dp),
        color = LocalExtendedColors.current.material.surface,
        border = if (selected) BorderStroke(2.dp, LocalExtendedColors.current.success) else null,
        elevation = 0.dp,
        interactionSource = interactionSource,
    ) {
        GallaTroItemContent(data)
    }
}

// Launches the contract with the given input once; the saved flag prevents a relaunch after recreation.
@Composable
fun <I, O> ForActivityResultLauncher(
    contract: ActivityResultContract<I, O>,
    input: I,
    onResult: (O) -> Unit
) {
    // The flag is set before launch, so any later run of the effect sees it already true. The
    // launcher is registered on every composition, so a result that arrives after recreation still
    // reaches onResult.
    val hasLaunched = rememberSaveable { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(contract, onResult)

    LaunchedEffect(Unit) {
        if (!hasLaunched.value) {
            hasLaunched.value = true
            launcher.launch(input)
        }
    }
}

/**
 * All permissions are requested in one dialog flow. The result maps each permission name to
 * whether it was granted, and this function returns nothing.
 */
@Composable
fun rememberPermissionsLauncher(
    permissions: Array<String>,
    onResult: (Map<String, Boolean>) -> Unit
) {
    ForActivityResultLauncher(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        input = permissions,
        onResult = onResult
    )
}

/**
 * The first entry whose number matches wins; a number that matches no entry gives UNKNOWN rather
 * than null.
 */
fun transactionTypeFromNumber(number: Int) =
    DocumentType.entries.find { it.number == number } ?: DocumentType.UNKNOWN
