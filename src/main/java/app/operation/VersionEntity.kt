/*
 * Holds one versionEntity row: id, owning app id, name and code.
 */
package app.operation

data class VersionEntity(
    val id: Long,
    val app_id: Long,
    val name: String,
    val code: Long,
)
