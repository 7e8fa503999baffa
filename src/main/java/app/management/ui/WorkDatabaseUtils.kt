package app.management.ui

import graph.Edge
import graph.Node
import androidx.work.Logger
import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import java.io.File
import kotlinx.io.Sink

private val TAG = Logger.tagWithPrefix("WrkDbPathHelper")

@Composable
fun ShowModeScreen(
    onClearOwnerClick: () -> Unit,
    onProvisionClick: () -> Unit
) {
    Scaffold(
        topBar = LambdaHolder.appManagementLambda
    ) { paddingValues: PaddingValues ->
        ScreenPaddingContent(
            paddingValues,
            onClearOwnerClick,
            onProvisionClick
        )
    }
}

/**
 * Appends the not yet marked children of [n] to [nodes] and marks them, then
 * does the same for each of those children in turn.
 *
 * @param n     The node whose children are visited.
 * @param marks Visited flags, indexed by [Node.index].
 * @param nodes Receives the visited nodes in the order they are reached.
 */
fun collectDependents(
    n: Node,
    marks: BooleanArray,
    nodes: MutableList<Node>
) {
    val cn: List<Node> = n.children
    val unmarkedChildren: MutableList<Node> = mutableListOf()
    for (child in cn) if (!marks[child.index]) unmarkedChildren.add(child)
    // Every unmarked child is listed and marked before any is recursed into, so a node shared by
    // siblings is listed once, at its parent's level.
    for (child in unmarkedChildren) {
        nodes.add(child)
        marks[child.index] = true
    }
    for (child in unmarkedChildren) {
        collectDependents(child, marks, nodes)
    }
}

/**
 * Returns the greatest [Node.index] among [n] and all nodes reachable through its children.
 */
fun maxDepth(n: Node): Int {
    var max = n.index
    // There is no visited set, so a node reached by several paths is walked once per path.
    for (child in n.children) {
        val d = maxDepth(child)
        if (d > max) max = d
    }
    return max
}

/**
 * Stores [root] and every node reachable from it at its [Node.index] slot in
 * [results], stopping at slots that are already filled.
 * @param root    The node to store first.
 * @param results The array indexed by [Node.index].
 */
fun fillDepthSlots(
    results: Array<Node?>,
    root: Node
) {
    // A filled slot ends the walk at that node, so a node reached by several paths is stored and
    // descended into only once.
    if (null == results[root.index]) {
        results[root.index] = root
        for (child in root.children) {
            fillDepthSlots(results, child)
        }
    }
}

/**
 * Moves the database and its related files from the default database
 * directory to the no-backup directory.
 *
 * @param context The application [Context].
 */
fun migrateDatabaseToNoBackup(context: Context) {
    val uncommittedDatabase: File = context.getDatabasePath("androidx.work.workdb")
    // Runs only on API 23 and up, and only while the database still exists at the default path.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && uncommittedDatabase.exists()) {
        Logger.get().debug(TAG, "Migrating WorkDatabase to the no-backup directory")

        val fileSet: Map<File, File> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val databasePath: File = context.getDatabasePath("androidx.work.workdb")
            val migratedPath: File = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                context.getDatabasePath("androidx.work.workdb")
            } else {
                File(context.noBackupFilesDir, "androidx.work.workdb")
            }
            // Every file named by the database path plus a suffix from the extra files moves along with the database
            arrayOf("-journal", "-shm", "-wal").associate { suffix ->
                File(databasePath.path + suffix) to File(migratedPath.path + suffix)
            } + (databasePath to migratedPath)
        } else {
            emptyMap<File, File>()
        }
        val entrySet: Set<Map.Entry<File, File>> = fileSet.entries
        // Each file is moved on its own. A missing file is skipped, and a failed rename is only
        // logged, so later files are still tried.
        for ((key, value) in entrySet) {
            if (key.exists()) {
                if (value.exists()) {
                    Logger.get().warning(TAG, "Over-writing contents of $value")
                }
                val renamed: Boolean = key.renameTo(value)
                val message: String
                message = if (renamed) {
                   "Migrated $key" + "to $value"

                } else {
                    "Renaming $key to $value failed"
                }

                Logger.get().debug(TAG, message)
            }
        }
    }
}

fun createRootNodes(numTasks: Int, dependencies: Iterable<Edge>): ArrayList<Node> {
    val edges: Array<Node?> = arrayOfNulls<Node>(numTasks)
    for (i in 0 until numTasks) edges[i] = Node(i)
    // Edge indices must lie in 0 until numTasks, or the array access throws.
    for (item in dependencies) {
        edges[item.from]!!.addDependency(edges[item.to]!!)
    }
    val rootNode = ArrayList<Node>()
    // Roots are read only after every edge is added, since adding an edge can give a node parents.
    for (i in 0 until numTasks) {
        if (edges[i]!!.parents.isEmpty()) {
            rootNode.add(edges[i]!!)
        }
    }
    return rootNode
}

/**
 * Copies [endIndex] bytes of [byteArray], starting at [startIndex], into the output.
 */
fun Sink.writeBytesRange(byteArray: ByteArray, startIndex: Int, endIndex: Int) {
    // endIndex is used as a byte count, not an end position.
    write(byteArray, startIndex, startIndex + endIndex)
}
fun Sink.writeBytes(byteArray: ByteArray) {
    // The whole array is written, using its size as the count.
    this.writeBytesRange(byteArray, 0,byteArray.size);
}
