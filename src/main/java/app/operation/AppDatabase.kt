/*
 * Bundles each table's query object behind one transacter, so callers share one database handle.
 */
package app.operation

import app.cash.sqldelight.Transacter

interface AppDatabase : Transacter {
    val operationQueries: OperationQueries2
    val versionQueries: VersionQueries
    val appQueries: AppQueries
    val resourceQueries: OperationQueries
    val fileQueries: FileQueries
}
