/*
 * Lays out a two-pane screen: a detail pane beside a column that holds a search field, a header
 * row and the document list. The detail pane shows parkedDocumentDetailScreen only when viewState
 * carries a documentDetail; otherwise it shows placeholder text. Every callback is passed through
 * unchanged: search text goes to onActions, row clicks to onItemClicked, the list's detail clicks
 * to onOpenInSale, and detail-pane actions to onDetailAction. The list's selected row is read from
 * the same viewState that the detail pane renders.
 */
package parked.listanddetail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.dimens.LocalExtendedColors
import app.dimens.LocalExtendedTypography
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.parked.detail.parkedDocumentDetailScreen
import app.parked.detail.ParkedDocumentDetailScreenUiState
import app.search.ui.SearchInputTextField
import app.ui.components.PlaceholderText
import app.ui.components.PreviewTinySpacing
import app.bill.Bill
import obleria.Content
import obleria.ParkedDocumentListItemUiState

/**
 * A null viewState is treated like a state without documentDetail: the placeholder is shown and no
 * row is selected. The caller's modifier goes only to the inner Row, not to the outer Surface.
 */
@Composable
internal fun ListAndDetail(
  viewState: ParkedDocumentDetailScreenUiState?,
  documents: List<ParkedDocumentListItemUiState>,
  onItemClicked: (Bill.BillId) -> Unit,
  onOpenInSale: (Bill.BillId) -> Unit,
  onActions: (String) -> Unit,
  onDetailAction: () -> Unit,
  modifier: Modifier,
) {
  Surface {
    // The weights 2f and 3f split the width left after the small gap, so the detail pane gets two
    // fifths and the list column three fifths.
    Row(
      modifier = modifier,
      horizontalArrangement = Arrangement.spacedBy(space = LocalSpacing.current.small),
      verticalAlignment = Alignment.Top,
    ) {
      // Detail pane
      Surface(
        modifier = Modifier.weight(weight = 2f, fill = true),
        shape = LocalShapes.current.medium,
        color = LocalExtendedColors.current.material.surface
      ) {
        // The safe call makes both a null viewState and a null documentDetail fall through to the
        // else branch.
        when {
          viewState?.documentDetail != null -> {
            // Reaching this branch means the safe call returned non-null, so viewState is non-null
            // here.
            parkedDocumentDetailScreen(viewState, onDetailAction, Modifier.padding(LocalSpacing.current.small))
          }
          else -> PlaceholderText(
            modifier = Modifier.fillMaxSize(1f).padding(LocalSpacing.current.large),
            text = stringResource(R.string.view_matches_text)
          )
        }
      }
      Column(
        modifier = Modifier.weight(weight = 3f, fill = true),
        verticalArrangement = Arrangement.spacedBy(space = LocalSpacing.current.small),
        horizontalAlignment = Alignment.Start,
      ) {
        // Search header
        Surface(
          shape = LocalShapes.current.medium,
          color = LocalExtendedColors.current.material.surface
        ) {
          Box(modifier = Modifier.padding(LocalSpacing.current.small)) {
            // Each value from onValueChange is forwarded to onActions as is, with no state held in
            // this composable.
            SearchInputTextField(
              placeholder = stringResource(R.string.parked_search_input),
              onValueChange = onActions
            )
          }
        }
        // Item list
        Surface(
          shape = LocalShapes.current.medium,
          color = LocalExtendedColors.current.material.surface,
        ) {
          Column(
            modifier = Modifier.padding(LocalSpacing.current.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ) {
            // The header row is drawn above the list even when documents is empty.
            EmptyState()
            PreviewTinySpacing()
            // selectedId is the open document's bill id. With no detail it is null and nothing is
            // selected.
            Content(
              parkedDocumentListUiState = documents,
              onItemClick = onItemClicked,
              onDetailClick = onOpenInSale,
              selectedId = viewState?.documentDetail?.listItemUiState?.id,
            )
          }
        }
      }
    }
  }
}

/**
 * Despite its name, this draws a fixed row of caption headings. Their weights of 0.45, 0.20, 0.2
 * and 0.15 add up to 1, so each heading takes that fraction of the width left after the three
 * medium gaps.
 */
@Composable
fun EmptyState() {
  Row(
    modifier = Modifier.padding(horizontal = LocalSpacing.current.small),
    horizontalArrangement = Arrangement.spacedBy(space = LocalSpacing.current.medium),
    verticalAlignment = Alignment.Top,
  ) {
    Text(
      text = stringResource(R.string.kiosk_name),
      modifier = Modifier.weight(weight = 0.45f, fill = true),
      style = LocalExtendedTypography.current.material.caption,
    )
    Text(
      text = stringResource(R.string.editor),
      modifier = Modifier.weight(weight = 0.20f, fill = true),
      style = LocalExtendedTypography.current.material.caption,
    )
    Text(
      text = stringResource(R.string.admin_icon),
      modifier = Modifier.weight(weight = 0.2f, fill = true),
      style = LocalExtendedTypography.current.material.caption,
    )
    Text(
      text = stringResource(R.string.render_result),
      modifier = Modifier.weight(weight = 0.15f, fill = true),
      style = LocalExtendedTypography.current.material.caption,
    )
  }
}
