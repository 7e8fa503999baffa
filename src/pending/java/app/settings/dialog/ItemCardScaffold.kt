package app.settings.dialog

import androidx.compose.runtime.Composable
import app.catalog2.CatalogItem
import app.ui.components.Card

/**
 * Wraps the item card content in a Card. Every argument is forwarded unchanged, including a null
 * list.
 */
@Composable
internal fun ItemCardScaffold(onCancel: () -> Unit,
                              items: ArrayList<CatalogItem.NamedCatalogItem.CatalogArticleItem>?,
                              onItemClick: (CatalogItem.NamedCatalogItem.CatalogArticleItem) -> Unit,
                              onItemLongClick: (CatalogItem.NamedCatalogItem.CatalogArticleItem
    ) -> Unit,) {

    Card {
        ItemCardContent(onCancel, items, onItemClick, onItemLongClick)
    }

}
