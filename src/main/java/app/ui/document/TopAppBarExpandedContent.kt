/*
 * Lays out the same title and action buttons as TopAppBarContent but without spacers. It uses the
 * Click handler classes, which send the same DownloadDocuments and ShowMoreActionsMenu actions as
 * the Tap ones.
 */
package app.ui.document

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dimens.LocalExtendedTypography
import distribution.overview.ActionHandlerReference
import transactions.ui.ActionIconButton

@Composable
fun TopAppBarExpandedContent(
    scope: RowScope,
    text: String,
    viewModel: ActionHandlerReference,
    showExtraAction: Boolean,
) {
    Text(
        text = text,
        style = LocalExtendedTypography.current.body3,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        softWrap = true,
        modifier = Modifier.widthIn(max = 100.dp),
    )
    // Handlers are remembered per viewModel, so the buttons get the same object on each
    // recomposition until the viewModel reference changes.
    ActionButtons.ClickableButton(remember(viewModel) { SecondActionClick(viewModel) })

    if (showExtraAction) {
        ActionIconButton(remember(viewModel) { ThirdActionClick(viewModel) })
    }
}
