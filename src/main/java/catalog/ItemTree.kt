package catalog

/**
 * Tree over the item hierarchy. Children are keyed by Item.id.
 */
class ItemTree {

    val root = Node(null)
    var count = 0

    class Node(val item: Item?) {
        val children = LinkedHashMap<Long, Node>()
    }

    companion object {
        /**
         * Appends [node] to [path], then takes ids from the front of [ids] and
         * descends into the matching child, until the ids run out or no child matches.
         */
        @JvmStatic
        fun collectPath(node: Node, ids: ArrayList<Long>, path: ArrayList<Node>) {
            path.add(node)
            val id = ids.removeFirstOrNull()
            if (id != null) {
                val child = node.children[id]
                if (child != null) {
                    collectPath(child, ids, path)
                }
            }
        }
    }
}
