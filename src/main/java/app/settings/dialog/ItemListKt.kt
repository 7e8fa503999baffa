/*
 * Entry point for the article picker. It hands setContent a lambda that builds the card scaffold
 * and reorders its own arguments so that onCancel moves to the front.
 */
package app.settings.dialog

import androidx.compose.runtime.Composable
import app.catalog2.CatalogItem
import app.ui.popup.setContent

@Composable
internal fun showItemList(list: ArrayList<CatalogItem.NamedCatalogItem.Item>?,
                          onItemClick: (CatalogItem.NamedCatalogItem.Item) -> Unit,
                          onItemLongClick: (CatalogItem.NamedCatalogItem.Item) -> Unit,
                          onCancel: () -> Unit,) {


    setContent(
        content = {
                ItemCardScaffold(onCancel, list, onItemClick, onItemLongClick)
        })

}
