/*
 * Builds a VersionEntity from positional values in id, app id, name, code order, as
 * VersionEntityMapper supplies them.
 */
package app.operation

object VersionEntityFactory : (Long, Long, String, Long) -> VersionEntity {
    override fun invoke(id: Long, appId: Long, name: String, code: Long): VersionEntity {
        return VersionEntity(
            id = id,
            app_id = appId,
            code = code,
            name = name
        )
    }
}
