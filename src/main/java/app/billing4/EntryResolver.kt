/*
 * Returns a node's child for an item id, adding a new node on the first lookup.
 */
package app.billing4

import catalog.Item
import catalog.ItemTree

internal object EntryResolver {
    fun getOrCreate(parent: ItemTree.Node, item: Item): ItemTree.Node {
        return parent.children.getOrPut(item.id) { ItemTree.Node(item) }
    }

}
