package app.operation

/**
 * A data class for the remote identifiers.
 */
data class RemoteIdentifiers(
    val remoteTaskId: Int,
    val remoteVersionId: Int,
) {
    /**
     * Fields print under their snake_case column names, not the property names.
     */
    override fun toString(): String =
        "SelectRemoteIdentifiersById(remote_task_id=$remoteTaskId, remote_version_id=$remoteVersionId)"
}
