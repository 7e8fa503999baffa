package sale.marking.overview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.articles.events.ArticleEvent
import app.catalog2.CatalogItem
import fenrotec.ElreTroAction
import fenrotec.ElreTroUiState
import marking.MarkingOverviewUiState

/**
 * The sale screen's lower pane. While the bill is being split it lists the items to move (a tap moves
 * one to the new bill); otherwise it shows the catalogue's top level (quareNex), then the chosen group's
 * subgroups and articles:
 * a tap on an article adds it, on a group opens it, a long press asks for the article's details.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MarkingOverviewScreen(
    state: MarkingOverviewUiState,
    onAction: (ArticleEvent) -> Unit,
    onClick: ElreTroUiState,
    onOpen: (ElreTroAction) -> Unit,
    tableName: String?,
    modifier: Modifier = Modifier,
    isBillNotEmpty: Boolean = false,
) {
    Column(modifier) {
        tableName?.let { Text(it, Modifier.padding(8.dp), style = MaterialTheme.typography.caption) }
        if (onClick.isElreTroInProgress) {
            LazyColumn {
                items(onClick.itemsToSplit) { item ->
                    Text(
                        "${item.title} ${item.quantityFormatted}",
                        Modifier.fillMaxWidth().clickable { onOpen(ElreTroAction.MoveBillItemToNewBill(item.billItemId)) }.padding(12.dp),
                    )
                }
            }
            return@Column
        }
        LazyVerticalGrid(columns = GridCells.Adaptive(96.dp)) {
            items((state.quareNex + state.articlesWithGroups + state.articlesWithoutGroups).distinctBy { it.key }, key = { it.key }) { item ->
                val (label, color) = when (item) {
                    is CatalogItem.NamedCatalogItem.Item -> item.name to item.color
                    is CatalogItem.NamedCatalogItem.Group -> item.name to item.color
                    is CatalogItem.UncategorizedGroup -> "${stringResource(R.string.group)} (${item.itemsCount})" to null
                    CatalogItem.BackButton -> stringResource(R.string.button_back) to null
                }
                Text(
                    label,
                    Modifier.padding(4.dp).height(64.dp).background(color ?: Color.LightGray)
                        .combinedClickable(
                            onClick = { onAction(ArticleEvent.ArticleClicked(item)) },
                            onLongClick = { onAction(ArticleEvent.ArticleLongClicked(item)) },
                        ).padding(8.dp),
                    color = Color.Black,
                )
            }
        }
    }
}
