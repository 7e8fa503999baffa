package app.articles3

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.catalog2.CatalogItem
import app.catalog2.CatalogItem.NamedCatalogItem.Item as CatalogArticleItem
import app.catalog2.CatalogItem.NamedCatalogItem.Group as CatalogGroup
import app.catalog2.CatalogItem.UncategorizedGroup as UncategorizedGroupItem
import app.catalog2.CatalogItem.BackButton as BackButtonItem
import app.currency.MonetaryFormatter
import app.gallery.ui.ItemCard
import app.ui.components.ResponsiveGrid
import app.util.isReadableUri
import app.dimens.LocalDimensions
import app.dimens.LocalExtendedColors

/**
 * Displays a list of [CatalogItem] in a [VerticalCardList].
 *
 * Each item is rendered according to its type: articles as [ArticleItem], groups as [ItemCard],
 * uncategorized groups as [CountBadge] and the back entry as [CancelEvents]. Items whose key
 * matches [current] are shown as selected.
 *
 * @param T The concrete catalog item type.
 * @param articles List of catalog items to display.
 * @param onItemClick Invoked with the item that was clicked.
 * @param modifier Modifier applied to the list, after [contentPadding].
 * @param onLinkClick Optional secondary action for article items.
 * @param current The currently selected catalog item, if any.
 * @param contentPadding Padding applied around the list.
 * @param columns Optional column count handed to the list.
 * @param fillRows Whether rows should be filled.
 * @param cellSize Grid cells to use; a fixed grid of 85 is used when null.
 *
 * @throws IllegalStateException If a [CatalogItem] subtype is unsupported.
 *
 * @see CatalogItem
 * @see ArticleItem
 * @see ItemCard
 */
@Composable
fun <T : CatalogItem> ArticleList(
    articles: List<T>,
    onItemClick: (T) -> Unit,
    modifier: Modifier = Modifier,
    onLinkClick: ((T) -> Unit)? = null,
    current: T? = null,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    columns: Int? = null,
    fillRows: Boolean = false,
    cellSize: GridCells? = null
) = ResponsiveGrid(
    columns = cellSize ?: GridCells.Adaptive(85.dp),
    columnCount = columns,
    autoColumns = fillRows,
    modifier = modifier.padding(contentPadding)
) { cardHeight ->
    this.items(articles, key = { it.key }) {articleState ->
        val defaultHeight = LocalDimensions.current.articleCardHeight
        when (articleState) {
            is CatalogArticleItem -> {
                // A height supplied by the list wins; the medium dimension applies only when
                // cardHeight is null.
                val cardModifier = Modifier.height(cardHeight ?: defaultHeight)
                val price = MonetaryFormatter.formatMonetary(articleState.price.priceInclVat)
                // The item's own color only applies when there is no readable image.
                val imageUri = articleState.image?.takeIf { it.isReadableUri() }
                // The theme's sale-item color is the fallback both when a readable image exists
                // and when the item has no color of its own.
                val background = (if (imageUri == null) articleState.color else null)
                    ?: LocalExtendedColors.current.saleItem
                ArticleItem(
                    label = articleState.name,
                    bottomText = price,
                    modifier = cardModifier,
                    onClickAction = { onItemClick(articleState) },
                    onLinkClickAction = onLinkClick?.let { linkClick -> { linkClick(articleState) } },
                    unspecifiedBackground = background,
                    imageUri = imageUri
                )
            }
            is CatalogGroup -> {
                val cardModifier = Modifier.height(cardHeight ?: defaultHeight)
                // Selection compares keys, not instances; when current is null, nothing is shown
                // as selected.
                val selected = articleState.key == current?.key
                val imageUri = articleState.image?.takeIf { it.isReadableUri() }
                // An unreadable image URI counts as no image, letting the group's own color show,
                // else the sale-group color.
                val background = (if (imageUri == null) articleState.color else null)
                    ?: LocalExtendedColors.current.saleGroup
                ItemCard(
                    name = articleState.name,
                    count = articleState.itemsCount,
                    onClick = { onItemClick(articleState) },
                    modifier = cardModifier,
                    selected = selected,
                    backgroundColor = background,
                    imageUri = imageUri
                )
            }
            is UncategorizedGroupItem -> {
                CountBadge(
                    count = articleState.itemsCount,
                    onClick = { onItemClick(articleState) },
                    modifier = Modifier.height(cardHeight ?: defaultHeight),
                    selected = articleState.key == current?.key
                )
            }
            // BackButtonItem is matched by equality rather than by type, so only that single value
            // reaches this branch.
            BackButtonItem -> {
                CancelEvents(
                    onClickAction = { onItemClick(articleState) },
                    modifier = Modifier.height(cardHeight ?: defaultHeight),
                )
            }
            else -> {
                // Any CatalogItem not matched above throws during composition, so each new subtype
                // needs its own branch here.
                error("Unexpected ArticleUiState type: ${articleState::class.java}.")
            }
        }
    }
}
