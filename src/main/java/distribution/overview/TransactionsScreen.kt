/*
 * Composables that draw a document list screen, with a summary row above a lazy list of document
 * rows. Data flows one way: DistributionScreenUiState goes down into the composables, and every
 * click or edit goes out through a TransactionsScreenActions callback. TransactionsScreen builds
 * the Scaffold. TransactionSummary and TransactionList each read the same documents list, so the
 * count and the rows come from one source. The only state held locally is the designation text in
 * TextFieldWithError.
 */
package distribution.overview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.imageloader.ImageSource
import app.ui.components.PreviewDefaultSpacing
import app.ui.spacing.VerticalSpacer
import app.ui.components2.labeledCard
import app.ui.document.ActionButtons
import app.ui.document.SortButton
import distribution.ui.DistributionScreenUiState
import distribution.ui.DistributionDocumentUiState
import distribution.ui.EditDesignationDialogUiState
import distribution.ui.SortUiState
import input.requirement.InputRequirement
import ui.resources.StringResource

@Composable
fun TransactionsScreen(
    state: DistributionScreenUiState,
    actions: TransactionsScreenActions
) {
    // The content lambda's padding is passed to the list as a modifier, so the list starts below
    // the summary bar instead of under it.
    Scaffold(
        topBar = {
            TransactionSummary(state, actions)
        },
        content = { padding ->
            TransactionList(items = state.documentsUiState.documents, actions, Modifier.padding(padding))
        }
    )
}

/**
 * Shows an editable designation with a Done key on the keyboard, plus a message line under the
 * field.
 */
@Composable
fun TextFieldWithError(
    state: EditDesignationDialogUiState,
    actions: TransactionsScreenActions
) {
    // The field keeps the typed designation, starting from the state's.
    var designation by remember(state.designation) { mutableStateOf(state.designation) }
    // The message is chosen from the current local text on each recomposition: an empty string
    // picks the empty message, and any other text picks the second message.
    val errorText = stringResource(
        if (designation.isEmpty()) {
            R.string.transaction_distribution_edit_designation_empty
        } else {
            R.string.transaction_distribution_edit_designation_error
        }
    )

    // Rebuilt on each recomposition. Only its empty-input message is used, as the field label,
    // resolved against the current Context.
    val inputRequirement =
        InputRequirement.Required(StringResource(null, R.string.transaction_distribution_documentNumber))

    // Each edit updates the local text first, so the field shows it at once, then reports it. Done
    // calls onDesignationDone without passing the text, so the receiver must rely on the earlier
    // change calls.
    OutlinedTextField(
        value = designation,
        onValueChange = {
            designation = it
            actions.onDesignationChange(it)
        },
        label = { Text(inputRequirement.inputEmptyErrorMessage.resolve(LocalContext.current)) },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { actions.onDesignationDone() }),
    )
    // The field is required, so an empty designation is the one it rejects: the message shows then alone.
    if (designation.isEmpty()) Text(errorText)
}

/**
 * Each document becomes one DocumentCopyRequest row, spaced by the medium spacing. Rows are
 * composed lazily as they scroll into view.
 */
@Composable
fun TransactionList(items: List<DistributionDocumentUiState>, actions: TransactionsScreenActions, modifier: Modifier = Modifier) {
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.medium)) {
        items(items) { item ->
            DocumentCopyRequest(item, actions)
        }
    }
}

@Composable
fun TransactionSummary(state: DistributionScreenUiState, actions: TransactionsScreenActions) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The string is filled with the list size, then totalPriceForDocuments, in that order, so
        // the resource must accept both arguments.
        val transactionCountText = stringResource(
            R.string.transaction_distribution_overview_count,
            state.documentsUiState.documents.size,
            state.documentsUiState.totalPriceForDocuments
        )
        Text(text = transactionCountText, style = LocalExtendedTypography.current.material.body2)
        VerticalSpacer()
        // Adds the edit-designation button between the count text and the two action buttons.
        ReferenceNumberDialog(state.sortUiState, actions)
        // Downloads the documents ready on the server, and opens the sort dialog.
        ActionButtons.ClickableButton { actions.onDownloadClick() }
        // Both buttons only forward the click to the actions, with no arguments.
        SortButton { actions.onSortClick() }
    }
}

/**
 * Draws a centred, padded text button whose click calls onEditDesignationClick.
 */
@Composable
fun ReferenceNumberDialog(sortUiState: SortUiState, actions: TransactionsScreenActions) {
    Button(
        onClick = { actions.onEditDesignationClick() },
        content = {
            Text(
                modifier = Modifier.padding(LocalSpacing.current.extraSmall),
                text = stringResource(R.string.transaction_distribution_edit_designation),
                textAlign = TextAlign.Center,
                style = LocalExtendedTypography.current.material.body1
            )
        }
    )
}

/**
 * One row: a document number field that takes the remaining width, then a fixed 48 dp card button
 * to its right.
 */
@Composable
fun DocumentCopyRequest(state: DistributionDocumentUiState, actions: TransactionsScreenActions) {
    Row {
        // The field shows state.documentNumber and sends edits without the row's id. It keeps no
        // text of its own, so what it shows only changes when new state arrives.
        OutlinedTextField(
            modifier = Modifier.padding(top = LocalSpacing.current.medium).weight(1f),
            value = state.documentNumber,
            label = { Text(stringResource(R.string.home_action_reprint)) },
            onValueChange = { actions.onDocumentNumberChange(it) },
            readOnly = false,
        )

        // Puts a gap between the field and the card button.
        PreviewDefaultSpacing()

        // Button aligned with the text field, which is offset by the same top padding
        Box(modifier = Modifier.padding(top = LocalSpacing.current.medium)) {
            // The click passes this row's id to onRequestLastDocumentCopy, so the action knows
            // which document the copy request is for.
            labeledCard(
                image = ImageSource.Factory.fromResId(R.drawable.ic_reprint),
                onClick = { actions.onRequestLastDocumentCopy(state.id) },
                contentDescription = stringResource(R.string.transaction_action_document_copy_last_document),
                modifier = Modifier.size(48.dp),
                padding = 0.dp,
                paddingAroundLabel = 12.dp,
            )
        }
    }
}
