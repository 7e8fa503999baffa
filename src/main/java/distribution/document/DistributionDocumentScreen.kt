/*
 * Builds the document screen: a modal bottom sheet holding the confirm and release actions wraps a
 * scaffold whose top bar and body come from DetailScreen and ContentLayout. Sheet visibility
 * follows state.showMoreMenu, and the sheet becoming hidden sends HideMoreMenu back, so the state
 * flag and the sheet stay in step in both directions. The list scroll state is created here and
 * passed down with two flags derived from it. The panels, document summary and product list that
 * the screen shows are also defined here.
 */
package distribution.document

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ListItem
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedTypography
import app.dimens.LocalSpacing
import app.document.DocumentType
import app.ui.components.PreviewTinySpacing
import app.datepicker.MessagePanel
import distribution.ui.DistributionDocumentUiState
import distribution.ui.DistributionItemUiState

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DistributionDocumentScreen(
    state: DistributionDocumentScreenUiState,
    onAction: (DocumentAction) -> Unit
) {

    // skipHalfExpanded removes the half-expanded anchor, so the sheet only moves between hidden
    // and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Created at screen level so the scroll position survives recomposition and the derived flags
    // below can read it.
    val listState = rememberLazyListState()

    // derivedStateOf inside remember makes readers recompose only when the boolean flips, not on
    // every scroll frame; showLoading is true while a drag or scroll animation is running.
    val showLoading = remember { derivedStateOf { listState.isScrollInProgress } }
    // True while more content lies past the visible end; false for a list that fits on screen or
    // is scrolled to its bottom.
    val showProgress = remember { derivedStateOf { listState.canScrollForward } }

    // Keyed on the flag, so each flip cancels any running show or hide animation and starts the
    // other.
    LaunchedEffect(state.showMoreMenu) {
        if (state.showMoreMenu) {
            // Half-expanded when the sheet has that anchor, otherwise fully expanded
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    // A sheet dismissed by the user closes the menu in the state as well
    LaunchedEffect(sheetState.currentValue) {
        // Also runs on first composition, because the sheet starts Hidden, so HideMoreMenu is sent
        // once at start; after a state-driven hide it is sent again, so the handler must accept it
        // when the menu is already closed.
        if (sheetState.currentValue == ModalBottomSheetValue.Hidden)  onAction(DocumentAction.HideMoreMenu)

    }

    // Dismissing by scrim tap, back press or swipe changes currentValue, which the effect above
    // turns into HideMoreMenu.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetContent = {
            DocumentActions(onEvent = onAction)
        }
    ) {
        Scaffold(
            topBar = { DetailScreen(state, onAction) }
        ) {
            // The scaffold's padding values go last so the content can keep clear of the top bar.
            ContentLayout(state, onAction, listState , showLoading , showProgress, it)
        }
    }
}

/**
 * Shows a fixed error string rather than details of the failure, with ActionButtons as the
 * follow-up options.
 */
@Composable
fun DocumentErrorView(onEvent: (DocumentAction) -> Unit) {

    val errorMessage = stringResource(id = R.string.error)
    MessagePanel(
        title = stringResource(id = R.string.title_error),
        text = errorMessage,
        supportingContent = { ActionButtons(onEvent = onEvent) },
    )


}

/**
 * Draws a null item as empty texts with a count of 0, so the header can render before the document
 * arrives.
 */
@Composable
fun DocumentItem(item: DistributionDocumentUiState?, modifier: Modifier) {
    Column(modifier = modifier) {
        // The title comes from the document type; INVOICE_PAYMENT reuses the invoice title string.
        Text(
            text = when (item?.documentType) {
                DocumentType.SALE -> stringResource(R.string.title_sale)

                DocumentType.SALE_CANCELLATION_OR_RETURN -> stringResource(
                    R.string.title_sale_cancellation_or_return
                )

                DocumentType.DELIVERY_NOTE -> stringResource(R.string.title_delivery_note)

                DocumentType.INVOICE -> stringResource(R.string.title_invoice)

                DocumentType.INVOICE_PAYMENT -> stringResource(R.string.title_invoice)

                DocumentType.INVOICE_PAYMENT_CANCELLATION -> stringResource(
                    R.string.title_invoice_payment_cancellation
                )

                // UNKNOWN and the else branch, reached for a null item or type, both give an empty
                // title.
                DocumentType.UNKNOWN -> ""

                else -> ""
            },
            style = LocalExtendedTypography.current.material.subtitle2,
        )
        PreviewTinySpacing()
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            Column {
                Text(
                    text = item?.text1 ?: "" ,
                    style = LocalExtendedTypography.current.body3,
                )
                Text(
                    text = item?.text2 ?: ""  ,
                    style = LocalExtendedTypography.current.body3,
                )
                Text(
                    text = item?.text3 ?: "" ,
                    style = LocalExtendedTypography.current.body3,
                )
                Text(
                    text = item?.textLong1 ?: "",
                    style = LocalExtendedTypography.current.body3,
                )
            }
            // Takes all spare width, pushing the price, count and date column to the right edge.
            Spacer(Modifier.weight(1f))
            Column(
                horizontalAlignment = Alignment.End,
            ) {
                Text(
                    text = item?.priceFormatted ?: "",
                    style = LocalExtendedTypography.current.material.subtitle2
                )
                Text(text = (item?.itemsCount ?: 0).toString(), style = LocalExtendedTypography.current.body3)
                Text(
                    text = item?.dateFormatted ?: "",
                    style = LocalExtendedTypography.current.body3
                )
            }

        }
    }
}

/**
 * Uses the caller's list state so scrolling here can be observed outside this composable.
 */
@Composable
fun DocumentList(
    items: List<DistributionItemUiState>,
    modifier: Modifier,
    listState: LazyListState

) {

    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.extraSmall),
    ) {
        // No keys are given, so rows are identified by position.
        items(items = items) { item ->
            // One product row: name, quantity, unit price and price.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = item.name, modifier = Modifier.weight(1f))
                // Null parts are dropped before joining: "2" and "3.50" give "2 × 3.50", a single
                // part shows alone, and both null give empty text.
                Text(text = listOfNotNull(item.quantityText, item.unitPriceText).joinToString(" × "))
                PreviewTinySpacing()
                Text(text = item.priceText, style = LocalExtendedTypography.current.body3)
            }
        }
    }


}

/**
 * DocumentActionsContent(onEvent) returns a function that is called at once inside the panel's
 * slot.
 */
@Composable
fun DocumentEmptyView(onEvent: (DocumentAction) -> Unit) {

    MessagePanel(
        title = stringResource(id = R.string.title_empty),
        text = stringResource(id = R.string.empty_message),
        supportingContent = { DocumentActionsContent(onEvent)() }
    )

}

/**
 * Sheet content with two clickable rows; each click wrapper is remembered per onEvent, so the same
 * instance is reused across recompositions until the callback changes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DocumentActions(
    onEvent: (DocumentAction) -> Unit
) {
    Column(
        Modifier
            .padding(vertical = LocalSpacing.current.medium)
            .fillMaxWidth(),
        horizontalAlignment = Alignment.Start
    ) {

        val onConfirmClick = remember(onEvent) { ConfirmEventLambda(onEvent) }
        ListItem(
            modifier = Modifier.clickable(onClick = onConfirmClick),
            text = { Text(text = stringResource(id = R.string.action_confirm)) }
        )
        val onReleaseClick = remember(onEvent) { ReleaseEventLambda(onEvent) }
        ListItem(
            modifier = Modifier.clickable(onClick = onReleaseClick),
            text = { Text(text = stringResource(id = R.string.action_release)) }
        )


    }

}
