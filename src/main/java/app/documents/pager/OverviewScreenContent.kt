/*
 * Lays out the body of the hub: a pager that fills the space, an action button below it, a loading
 * overlay and an error dialog. All of it is driven by OverviewScreenUiState, and the button and
 * the dialog report back through onAction.
 */
package app.documents.pager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalSpacing
import app.ui.components2.outlinedTextButton
import app.ui.components3.Toolbar
import app.datepicker.MessageDialog
import sk.aldatra.kit.feature.documents.overview.presentation.DocumentListPagerPage

@Composable
fun OverviewScreenContent(
    uiState: OverviewScreenUiState,
    onAction: (OverviewScreenAction) -> Unit,
    pagerState: PagerState,
    content: @Composable () -> Unit,
    innerPadding: PaddingValues,
) {
    // The Box stacks later children on top, so the loading overlay and the dialog draw over the
    // Column.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding),
        contentAlignment = androidx.compose.ui.Alignment.TopStart,
    ) {
        val spacing = LocalSpacing.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(spacing.extraSmall),
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // As the only weighted child, the pager takes all the height the button leaves,
            // whatever the weight value is.
            DocumentListPager(
                state = uiState,
                pagerState = pagerState,
                modifier = Modifier.weight(0.9f),
                content = content,
            )
            // The button is hidden on the external and parked documents pages.
            if (pagerState.currentPage !in listOf(uiState.pages.indexOf(DocumentListPagerPage.EXTERNAL), uiState.pages.indexOf(DocumentListPagerPage.PARKED))) {
                // indexOf gives -1 for a missing page, and currentPage never equals -1; with pages
                // [COMPLETED, PARKED] the hidden set is [-1, 1], so the button shows only on page
                // 0.
                outlinedTextButton(
                    text = stringResource(R.string.action_subscribe),
                    onClick = remember(onAction) { { onAction(OverviewScreenAction.BottomButtonClick) } },
                    modifier = Modifier
                        .fillMaxWidth(),
                )
            }
        }

        // This is shown only while isLoading is true.
        if (uiState.isLoading) {
            Toolbar()
        }

        // The dialog stays up until DismissError lets the view model clear errorMessage;
        // remembering the lambda per onAction keeps it stable across recompositions.
        uiState.errorMessage?.let { error ->
            MessageDialog.showMessageDialog(
                text = error.render(),
                onClose = remember(onAction) { { onAction(OverviewScreenAction.DismissError) } },
            )
        }
    }
}
