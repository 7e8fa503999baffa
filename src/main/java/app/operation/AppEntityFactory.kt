/*
 * Builds an AppEntity from positional row values, matching each argument to its field by name.
 */
package app.operation

object AppEntityFactory : (Long, String, String) -> AppEntity {
    override fun invoke(id: Long, name: String, packageName: String): AppEntity {
        return AppEntity(
            name = name,
            package_name = packageName,
            id = id
        )
    }
}
