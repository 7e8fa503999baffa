/*
 * Puts the article picker body inside a Material Card and forwards the cancel callback, the
 * possibly null item list and both item callbacks in the same order.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import app.catalog2.CatalogItem
import androidx.compose.material.Card as Card

@Composable
internal fun ItemCardScaffold(onCancel: () -> Unit,
                              items: ArrayList<CatalogItem.NamedCatalogItem.Item>?,
                              onItemClick: (CatalogItem.NamedCatalogItem.Item) -> Unit,
                              onItemLongClick: (CatalogItem.NamedCatalogItem.Item
    ) -> Unit,) {

    Card {
        ItemCardContent(onCancel, items, onItemClick, onItemLongClick)
    }

}
