package graph

/**
 * A task in a dependency graph, known by its index. A node's parents are the nodes it depends on;
 * its children are the nodes that depend on it.
 */
class Node(val index: Int) {
    val parents: MutableList<Node> = mutableListOf()
    val children: MutableList<Node> = mutableListOf()

    /** Makes this node depend on [node]: [node] becomes a parent, this node one of its children. */
    fun addDependency(node: Node) {
        parents.add(node)
        node.children.add(this)
    }
}
