/*
 * Lays out the document screen body: a header for state.document, the item list and a full-width
 * close button stacked in a column, with a spinner, an error dialog and two dialog views layered
 * over it inside a Box. The loading and progress flags arrive as State objects and are read here,
 * so a change to either recomposes this layout. The button and dialogs report through onAction,
 * wrapped in action objects remembered per onAction.
 */
package distribution.document

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.ui.components2.StyledTextButton

@Composable
fun ContentLayout(
    state: DistributionDocumentScreenUiState,
    onAction: (DocumentAction) -> Unit,
    listState: LazyListState,
    showLoading: State<Boolean>,
    showProgress: State<Boolean>,
    padding: PaddingValues,
) {
    // One medium spacing value serves as the column's vertical padding, the horizontal inset of
    // header, list and button, and the gaps between them.
    val spacing = LocalSpacing.current.medium
    Box(Modifier.fillMaxSize().padding(padding)) {
        // Column holding header, list and button
        Column(Modifier.padding(vertical = spacing)) {
            DocumentItem(state.document, Modifier.padding(horizontal = spacing))
            Spacer(Modifier.height(spacing))
            // The bar above the list shows while showLoading is true and the one below it while
            // showProgress is true; both can show at once.
            if (showLoading.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            // weight(1f, true) gives the list all height left after header, spacers, bars and
            // button, which keeps the button at the bottom.
            DocumentList(state.documentItems, Modifier.padding(horizontal = spacing).weight(1f, true), listState)
            if (showProgress.value) LinearProgressIndicator(Modifier.fillMaxWidth())
            Spacer(Modifier.height(spacing))
            // Its click sends DocumentAction.ProcessDocument through RetryAction.
            StyledTextButton(
                text = stringResource(R.string.close),
                onClick = remember(onAction) { RetryAction(onAction) },
                modifier = Modifier.padding(horizontal = spacing).fillMaxWidth(),
                style = LocalExtendedTypography.current.material.button,
                backgroundColor = LocalExtendedColors.current.material.primary,
            )
        }
        // isLoading puts a progress indicator over the content.
        if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
        // Copying errorMessage into a local lets the null check smart-cast it for use inside the
        // dialog's text lambda.
        val errorMessage = state.errorMessage
        if (errorMessage != null) {
            // The same remembered DismissAction serves both dismissing the dialog and its close
            // button; both send ClearError, and the dialog stays until errorMessage is null again.
            val onDismiss = remember(onAction) { DismissAction(onAction) }
            AlertDialog(
                onDismissRequest = onDismiss,
                text = { Text(errorMessage.render()) },
                confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) } },
            )
        }
        // Each flag is checked on its own, so both views can show together; they are drawn after
        // the spinner and so sit above it.
        if (state.showDeleteDocumentDialog) DocumentErrorView(onAction)
        if (state.showReleaseDocumentDialog) DocumentEmptyView(onAction)
    }
}
