/*
 * Lays out the article picker body in a full-width column with large spacing: the header, a dashed
 * separator, then the article list. The header title comes from TextStyle, and the list layout
 * depends on isTablet(). Item clicks go to onItemClick, and onItemLongClick is passed to the list
 * as its onLinkClick callback.
 */
package app.settings.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.articles3.ArticleList
import app.catalog2.CatalogItem
import app.common.presentation.isTablet
import app.dimens.LocalSpacing
import app.ui.dialog.showDialog
import ui.dividers.DashedLine

/**
 * Card body with a header that closes via onCancel, a dashed separator, then the article list. A
 * null items list shows as an empty list.
 */
@Composable
internal fun ItemCardContent(
    onCancel: () -> Unit,
    items: ArrayList<CatalogItem.NamedCatalogItem.Item>?,
    onItemClick: (CatalogItem.NamedCatalogItem.Item) -> Unit,
    onItemLongClick: (CatalogItem.NamedCatalogItem.Item
    ) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LocalSpacing.current.large),
        horizontalAlignment = Alignment.Start
    ) {
        // TextStyle here is this package's composable title lambda, not Compose's text style
        // class.
        showDialog(onCancel, title = TextStyle)
        DashedLine()

        if(isTablet()){
            // Tablets show the articles in a fixed four-column grid
            ArticleList(
                articles = items.orEmpty(),
                onItemClick = onItemClick,
                onLinkClick = onItemLongClick,
                columns = 4
            )
        } else {
            // On phones, columns is left to ArticleList's default, and the list is padded on every
            // side by the medium spacing value.
            val largeDp: Dp = LocalSpacing.current.medium
            ArticleList(
                articles = items.orEmpty(),
                onItemClick = onItemClick,
                onLinkClick = onItemLongClick,
                contentPadding = PaddingValues(largeDp)
            )
        }
    }
}
