/*
 * Renders the order sale's two-level picker with LabeledThumbnail tiles: a horizontal row of
 * groups and an adaptive grid of articles. Both are keyed by id. Group colours are strings parsed
 * with Android's Color.parseColor, and a missing or unparsable colour leaves the tile with no
 * style. The row starts at the given index and offset. The grid uses the caller's state when one
 * is given, otherwise a remembered one.
 */
package app.articles.pager

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.dimens.LocalSpacing
import app.layout2.rememberDimensions
import app.sale.ui.OrderArticleGroupUiState
import app.sale.ui.OrderArticleItemUiState

/** The order sale's article groups as a row of tiles; the tile of [selectedId] is outlined. */
@Composable
fun QuareNexPager(
    groups: List<OrderArticleGroupUiState>,
    onTabSelected: (OrderArticleGroupUiState) -> Unit,
    modifier: Modifier,
    initialFirstVisibleItemIndex: Int,
    initialFirstVisibleItemScrollOffset: Int,
    selectedId: Long?,
    contentPadding: PaddingValues,
) = LazyRow(
    modifier = modifier,
    state = rememberLazyListState(initialFirstVisibleItemIndex, initialFirstVisibleItemScrollOffset),
    contentPadding = contentPadding,
    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
) {
    // Keys by group id, so ids must be unique in the list or LazyRow throws. The key also keeps
    // each tile's state with its group when the list changes.
    items(groups, key = { it.id }) { group ->
        LabeledThumbnail(
            text = group.name,
            style = group.color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() },
            imageUri = group.image,
            onClick = ItemSelectAction(onTabSelected, group),
            selected = group.id == selectedId,
            modifier = Modifier.width(200.dp).height(rememberDimensions().categoryItemHeight),
        )
    }
}

/** The selected group's articles as a grid of tiles, each with its name and price; a tap adds the article. */
@Composable
fun ArticleGrid(
    groupsState: List<OrderArticleItemUiState>,
    onArticleClick: (OrderArticleItemUiState) -> Unit,
    modifier: Modifier,
    state: LazyGridState?,
    contentPadding: PaddingValues,
) = LazyVerticalGrid(
    columns = GridCells.Adaptive(180.dp),
    modifier = modifier,
    state = state ?: rememberLazyGridState(),
    contentPadding = contentPadding,
    horizontalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
    verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.small),
) {
    // Same key rule applies: article ids must be unique within the list.
    items(groupsState, key = { it.id }) { article ->
        val group = OrderArticleGroupUiState(article.id, "${article.name}\n${article.price}", article.color, article.image)
        // Each article is repackaged as a group state so the tile code is shared. Name and price
        // go on two lines: name "Cola" and price "1.50" give "Cola\n1.50". The lambda ignores the
        // group it receives and reports the article. Grid tiles are never shown as selected.
        LabeledThumbnail(
            text = group.name,
            style = group.color?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() },
            imageUri = group.image,
            onClick = ItemSelectAction({ onArticleClick(article) }, group),
            selected = false,
            modifier = Modifier.height(rememberDimensions().articleItemHeight),
        )
    }
}
