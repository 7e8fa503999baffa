package app.operation

/**
 * Creates [RemoteIdentifiers] from the columns of a query row.
 */
object RemoteIdentifiersFactory :
    Function2<@ParameterName("remote_task_id") kotlin.Int, @ParameterName("remote_version_id") kotlin.Int, RemoteIdentifiers> {
    /**
     * Named arguments keep the two same-typed Ints from being swapped.
     */
    override operator fun invoke(remoteTaskId: Int, remoteVersionId: Int): RemoteIdentifiers = RemoteIdentifiers(remoteTaskId = remoteTaskId, remoteVersionId = remoteVersionId)
}
