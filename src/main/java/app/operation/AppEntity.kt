/*
 * Holds one appEntity row as id, name and package name.
 */
package app.operation

data class AppEntity(
    val id: Long,
    val name: String,
    val package_name: String,
)
