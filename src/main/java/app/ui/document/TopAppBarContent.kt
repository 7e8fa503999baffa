/*
 * Fills a top app bar row with tiny spacers around its items. The items are a title capped at
 * 100dp wide and two ellipsized lines, a button sending DownloadDocuments and, when
 * showExtraAction is true, an icon button sending ShowMoreActionsMenu.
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
import app.ui.components.PreviewTinySpacing
import distribution.overview.ActionHandlerReference
import transactions.ui.ActionIconButton

@Composable
fun TopAppBarContent(
    scope: RowScope,
    text: String,
    viewModel: ActionHandlerReference,
    showExtraAction: Boolean,
) {
    PreviewTinySpacing()
    Text(
        text = text,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
        softWrap = true,
        modifier = Modifier.widthIn(max = 100.dp),
        style = LocalExtendedTypography.current.body3,
    )
    PreviewTinySpacing()
    // remember keyed on viewModel keeps one handler object across recompositions and builds a new
    // one only when the viewModel reference changes.
    ActionButtons.ClickableButton(remember(viewModel) { SecondActionTap(viewModel) })
    if (showExtraAction) {
        PreviewTinySpacing()
        ActionIconButton(remember(viewModel) { ThirdActionTap(viewModel) })
    }
}
