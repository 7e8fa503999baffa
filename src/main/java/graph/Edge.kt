package graph

/**
 * A dependency between two task indices: the task [from] depends on the task [to].
 */
data class Edge(val from: Int, val to: Int)
