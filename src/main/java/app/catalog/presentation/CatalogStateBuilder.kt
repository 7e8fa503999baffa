package app.catalog.presentation

import catalog.Item
import catalog.ItemTree
import app.catalog.CatalogUiState

/**
 * Walks [pathIds] from the root of [stateHolder] and builds the catalog state: the items of the
 * last node on the path, the groups along the path and the path's depth.
 *
 * @param pathIds The ordered list of group IDs to traverse from the root of the tree.
 * @param stateHolder The catalog tree.
 */
internal fun buildCatalogState(pathIds: List<Long>, stateHolder: ItemTree): CatalogUiState {
    // Copy, so that whatever collectPath does with remainingIds never touches the caller's
    // pathIds.
    val remainingIds = ArrayList(pathIds)
    val currentPath = ArrayList<ItemTree.Node>()
    ItemTree.collectPath(stateHolder.root, remainingIds, currentPath)
    // last() throws on an empty path, so collectPath must always add at least the root node.
    val items = currentPath.last().children.values.mapNotNull { it.item }
    // filterIsInstance drops nodes whose item is null or not a group.
    val currentGroupedBy = currentPath.map { it.item }.filterIsInstance<Item.Group>()
    return CatalogUiState(
        selectedCatalog = items,
        selectedCatalogPath = currentGroupedBy,
        catalogLevel = pathIds.size
    )
}
