/*
 * Draws the screen for choosing a table to park a bill on: a scaffold whose body receives the
 * layout state, and a pager whose pages each hold a fixed-column grid of tables. The column count
 * comes from the item type and whether the device is a tablet, and each tap goes back through the
 * given callback.
 */
package app.ui.content

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.presentation.isTablet
import app.dimens.LocalSpacing
import app.model2.ItemType
import tables.TableLayoutState
import tables.TableSelection
import tables.TableUiState

@Composable
internal fun ParkBillToTableScreen(parkBillToTableScreenUiState: TableLayoutState, onAction: ParkBillToTableActionRef) {
    // ParkBillToTableContentSlot(0, onAction) returns a function, which is invoked at once to draw
    // the top bar.
    Scaffold(topBar = { ParkBillToTableContentSlot(0, onAction)() }, content = { ParkBillToTableContent(parkBillToTableScreenUiState, onAction) })
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
fun ParkedBillsSection(pagerState: PagerState, itemType: ItemType, topicsByPage: Map<TableSelection, List<TableUiState>>, onSelect: (TableUiState) -> Unit) {
    HorizontalPager(state = pagerState) { page ->
        val items = topicsByPage.values.elementAtOrNull(page) ?: emptyList()
        TableLayoutTypeToggle(itemType, items, onSelect)
    }
}

@Composable
fun TableLayoutTypeToggle(
    layoutType: ItemType,
    items: List<TableUiState>,
    onItemClick: (TableUiState) -> Unit
) {
    // Tablets get two more columns than phones: TYPE_2 gives 2 columns on a phone and 4 on a
    // tablet.
    val toggleIndex = if (isTablet()) {
        when (layoutType) {
            ItemType.TYPE_1 -> 3
            ItemType.TYPE_2 -> 4
            ItemType.TYPE_3 -> 5
        }
    } else {
        when (layoutType) {
            ItemType.TYPE_1 -> 1
            ItemType.TYPE_2 -> 2
            ItemType.TYPE_3 -> 3
        }
    }

    // Tablets use the wider spacing between grid cells
    val spacing = if (isTablet()) LocalSpacing.current.small else LocalSpacing.current.extraSmall

    LazyVerticalGrid(
        columns = GridCells.Fixed(toggleIndex),
        modifier = Modifier.padding(LocalSpacing.current.extraSmall),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        GridContent(items, layoutType, onItemClick)
    }
}
