/*
 * Stacks a search bar and a selectable bill list as two clipped surfaces in a column, with small
 * spacing between them. Keyword edits and scan clicks are turned into search actions for onAction.
 * Item clicks go directly to onItemClick with the BillId. selectedDocumentId is passed through
 * unchanged to SelectableBillList.
 */
package documentlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.paging.compose.LazyPagingItems
import app.bill.Bill
import app.billing3.CompletedDocumentListItemUiState
import app.dimens.LocalShapes
import app.dimens.LocalSpacing
import app.dimens.LocalExtendedColors
import app.paging.SearchBar
import app.paging.SelectableBillList
import documentlist2.DocumentListWithSearchBarUiState
import search.SearchAction as DocumentListWithSearchBarAction

/**
 * There is no modifier parameter, so callers cannot size or place this column from outside.
 */
@Composable
internal fun DocumentListWithSearchBarLayout(
    uiState: DocumentListWithSearchBarUiState,
    onAction: Function1<DocumentListWithSearchBarAction, Unit>,
    selectedDocumentId: String,
    documentsState: LazyPagingItems<CompletedDocumentListItemUiState>,
    onItemClick: Function1<Bill.BillId, Unit>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both surfaces clip to the small shape and fill with the extended background color.
        Surface(
            modifier = Modifier.clip(shape = LocalShapes.current.small),
            color = LocalExtendedColors.current.material.background,
        ) {
            // The padding sits inside the clipped surface, so the background also covers the
            // padded area.
            SearchBar(
                keyword = uiState.searchKeyword,
                onKeywordChange = { searchKeyword ->
                    onAction(DocumentListWithSearchBarAction.ChangeSearchKeyword(searchKeyword = searchKeyword))
                },
                onScanClick = { onAction(DocumentListWithSearchBarAction.Scan) },
                modifier = Modifier.padding(LocalSpacing.current.small)
            )
        }
        // weight(1f) gives the list all the column height left after the search bar. The call is
        // available because this Surface is inside the Column's scope.
        Surface(
            modifier = Modifier.clip(shape = LocalShapes.current.small).weight(1f),
            color = LocalExtendedColors.current.material.background,
        ) {
            SelectableBillList(
                selectedDocumentId = selectedDocumentId,
                state = documentsState,
                onItemClick = onItemClick,
                modifier = Modifier.padding(LocalSpacing.current.small)
            )
        }
    }
}
