/*
 * Reads and writes the app, version, file and operation tables with raw SQL on one SQLDelight
 * driver, through four private helpers. list runs a query and maps every row, single keeps the
 * first row, write runs a statement and then notifies that table's listeners, and insert writes
 * and then reads back the new row id. Every write notifies its table, and watch listens on all
 * four tables, so the three view flows run their query again after any write made here. The flows
 * run on the driver context; the plain calls run on the caller's thread unless they are wrapped in
 * transaction.
 */
package app.appmanagement.data

import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement
import app.download.DownloadPriority
import app.download.DownloadStatus
import app.download.JobStatus
import app.download.PackageAction
import app.operation.AppEntity
import app.operation.AppEntityFactory
import app.operation.DownloadableFileResourceView
import app.operation.FileEntity
import app.operation.FileEntityConstructor
import app.operation.FileOperationMapper
import app.operation.LastGroupIdMapper
import app.operation.LastGroupIdSelection
import app.operation.OperationEntity
import app.operation.OperationEntityMapper
import app.operation.OperationQueries
import app.operation.RemoteIdentifiers
import app.operation.RemoteIdentifiersMapper
import app.operation.RuntimeAppOperationView
import app.operation.RuntimeOperationMapper
import app.operation.SimpleAppOperationView
import app.operation.UpdateOperationStatement
import app.operation.VersionEntity
import app.operation.VersionEntityFactory
import app.status.LoadState
import app.status.NullableGeneralFailure
import app.status.PaymentError
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * The app-management tables (appEntity, versionEntity, fileEntity, operationEntity and their
 * views) over one SQLDelight driver. Storage calls run on [driver], the context that
 * AppManagementRepositoryImpl passes to withContext; the three view flows re-run whenever one of
 * their tables changes.
 */
class AppManagementDataSourceImpl(
    private val sqlDriver: SqlDriver,
    val driver: CoroutineContext,
) {
    /**
     * Used for transactionWithResult and handed to the row mappers and to
     * UpdateOperationStatement.
     */
    private val queries = OperationQueries(sqlDriver)

    val downloadableFileResources: Flow<LoadState<List<DownloadableFileResourceView>, PaymentError>> =
        watch("SELECT * FROM downloadableFileResourceView", FileOperationMapper(queries))

    /**
     * Columns are read by position, so the code must follow the view's column order. An unknown
     * action number makes first throw, and a null in a !! column also throws; watch turns either
     * error into a Failure. Unknown status and priority numbers fall back to PENDING and NORMAL
     * instead.
     */
    val simpleOperations: Flow<LoadState<List<SimpleAppOperationView>, PaymentError>> =
        watch("SELECT * FROM simpleAppOperationView") { cursor ->
            SimpleAppOperationView(
                cursor.getString(0)!!,
                cursor.getString(1)!!,
                cursor.getLong(2)!!,
                PackageAction.entries.first { it.number.toLong() == cursor.getLong(3)!! },
                JobStatus.entries.firstOrNull { it.number.toLong() == cursor.getLong(4)!! } ?: JobStatus.PENDING,
                DownloadPriority.entries.firstOrNull { it.number.toLong() == cursor.getLong(5)!! } ?: DownloadPriority.NORMAL,
                cursor.getLong(6)!!,
                cursor.getLong(7),
                cursor.getString(8),
                cursor.getLong(9)!!.toInt(),
                cursor.getLong(10)!!.toInt(),
                cursor.getString(11),
            )
        }

    val operationsToProcess: Flow<LoadState<List<RuntimeAppOperationView>, PaymentError>> =
        watch("SELECT * FROM runtimeAppOperationToBeProcessedOrRecoveredView", RuntimeOperationMapper(queries))

    /**
     * Switches to the driver context and runs body inside one database transaction, then returns
     * body's result. body is not a suspend function, so the calls in it run one after another on
     * that context.
     */
    suspend fun <T> transaction(body: () -> T): T =
        withContext(driver) { queries.transactionWithResult { body() } }

    /** A file that an operation waiting for its download still needs. */
    fun hasPendingDownloads(): Boolean =
        single("SELECT EXISTS (SELECT 1 FROM downloadableFileResourceView)", { it.getLong(0) == 1L }) ?: false

    /**
     * Null when no operation has this id.
     */
    fun selectRemoteIdentifiers(operationId: Long): RemoteIdentifiers? =
        single("SELECT remote_task_id, remote_version_id FROM operationEntity WHERE id = ?", RemoteIdentifiersMapper(queries)) {
            bindLong(0, operationId)
        }

    /**
     * The status is stored as its number, and the notify after the update makes the watched views
     * run again.
     */
    fun updateFileStatus(status: DownloadStatus, fileId: Long) =
        write("fileEntity", "UPDATE fileEntity SET status = ? WHERE id = ?") {
            bindLong(0, status.number.toLong())
            bindLong(1, fileId)
        }

    /**
     * MAX over an empty table still gives one row with a null value, and that row goes to
     * LastGroupIdMapper. The fallback applies only when no row comes back at all.
     */
    fun selectLastGroupId(): LastGroupIdSelection =
        single("SELECT MAX(group_id) FROM operationEntity", LastGroupIdMapper()) ?: LastGroupIdSelection(null)

    /**
     * EXISTS yields 1 or 0, so true means at least one operation has this status number.
     */
    fun isOperationWithStatus(status: JobStatus): Boolean =
        single("SELECT EXISTS (SELECT 1 FROM operationEntity WHERE status = ?)", { it.getLong(0) == 1L }) {
            bindLong(0, status.number.toLong())
        } ?: false

    fun selectApp(packageName: String): AppEntity? =
        single("SELECT id, name, package_name FROM appEntity WHERE package_name = ?", { c ->
            AppEntityFactory(c.getLong(0)!!, c.getString(1)!!, c.getString(2)!!)
        }) { bindString(0, packageName) }

    /**
     * Returns the new row's id, which insert reads right after the write.
     */
    fun insertApp(app: AppEntity): Long =
        insert("appEntity", "INSERT INTO appEntity (name, package_name) VALUES (?, ?)") {
            bindString(0, app.name)
            bindString(1, app.package_name)
        }

    /**
     * Finds one app's version by its code; the result is null when that pair is not stored.
     */
    fun selectVersion(appId: Long, code: Long): VersionEntity? =
        single("SELECT id, app_id, name, code FROM versionEntity WHERE app_id = ? AND code = ?", { c ->
            VersionEntityFactory(c.getLong(0)!!, c.getLong(1)!!, c.getString(2)!!, c.getLong(3)!!)
        }) {
            bindLong(0, appId)
            bindLong(1, code)
        }

    fun insertVersion(version: VersionEntity): Long =
        insert("versionEntity", "INSERT INTO versionEntity (app_id, name, code) VALUES (?, ?, ?)") {
            bindLong(0, version.app_id)
            bindString(1, version.name)
            bindLong(2, version.code)
        }

    /**
     * expected_size may be null. A status number with no matching DownloadStatus entry reads as
     * NOT_DOWNLOADED.
     */
    fun selectFile(remoteName: String, remoteUrl: String): FileEntity? =
        single(
            "SELECT id, version_id, remote_name, remote_url, expected_size, status FROM fileEntity WHERE remote_name = ? AND remote_url = ?",
            { c ->
                FileEntityConstructor(
                    c.getLong(0)!!, c.getLong(1)!!, c.getString(2)!!, c.getString(3)!!, c.getLong(4),
                    DownloadStatus.entries.firstOrNull { it.number.toLong() == c.getLong(5)!! } ?: DownloadStatus.NOT_DOWNLOADED,
                )
            },
        ) {
            bindString(0, remoteName)
            bindString(1, remoteUrl)
        }

    fun updateFileSize(size: Long, fileId: Long) =
        write("fileEntity", "UPDATE fileEntity SET expected_size = ? WHERE id = ?") {
            bindLong(0, size)
            bindLong(1, fileId)
        }

    fun insertFile(file: FileEntity): Long =
        insert("fileEntity", "INSERT INTO fileEntity (version_id, remote_name, remote_url, expected_size, status) VALUES (?, ?, ?, ?, ?)") {
            bindLong(0, file.version_id)
            bindString(1, file.remote_name)
            bindString(2, file.remote_url)
            bindLong(3, file.expected_size)
            bindLong(4, file.status.number.toLong())
        }

    /**
     * All five values must match, and the type is compared by its number.
     */
    fun selectOperation(appId: Long, versionId: Long, remoteTaskId: Int, remoteVersionId: Int, type: PackageAction): OperationEntity? =
        single(
            "SELECT * FROM operationEntity WHERE app_id = ? AND version_id = ? AND remote_task_id = ? AND remote_version_id = ? AND type = ?",
            OperationEntityMapper(queries),
        ) {
            bindLong(0, appId)
            bindLong(1, versionId)
            bindLong(2, remoteTaskId.toLong())
            bindLong(3, remoteVersionId.toLong())
            bindLong(4, type.number.toLong())
        }

    /**
     * Eleven placeholders are bound 0 to 10 in column order. createdAt and updatedAt are stored as
     * their toString text, and the new row id is returned.
     */
    fun insertOperation(operation: OperationEntity): Long =
        insert(
            "operationEntity",
            "INSERT INTO operationEntity (group_id, app_id, version_id, type, priority, status, created_at, updated_at, " +
                "remote_task_id, remote_version_id, failure_message) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
        ) {
            bindLong(0, operation.groupId)
            bindLong(1, operation.appId)
            bindLong(2, operation.versionId)
            bindLong(3, operation.type.number.toLong())
            bindLong(4, operation.priority.number.toLong())
            bindLong(5, operation.status.number.toLong())
            bindString(6, operation.createdAt.toString())
            bindString(7, operation.updatedAt.toString())
            bindLong(8, operation.remoteTaskId.toLong())
            bindLong(9, operation.remoteVersionId.toLong())
            bindString(10, operation.failureMessage)
        }

    /**
     * Builds one placeholder per status joined with ", ", e.g. two statuses give "IN (?, ?)". The
     * parameter count is passed as statuses.size to match.
     */
    fun selectOperationsByStatus(statuses: Array<JobStatus>): List<OperationEntity> =
        list(
            "SELECT * FROM operationEntity WHERE status IN (${statuses.joinToString { "?" }})",
            OperationEntityMapper(queries),
            statuses.size,
        ) { statuses.forEachIndexed { index, status -> bindLong(index, status.number.toLong()) } }

    /**
     * Sets updated_at to the current time on every update; the 4 passed here must match the four
     * placeholders in the statement.
     */
    fun updateOperation(status: JobStatus, message: String?, operationId: Long) {
        sqlDriver.execute(
            null,
            "UPDATE operationEntity SET status = ?, failure_message = ?, updated_at = ? WHERE id = ?",
            4,
            UpdateOperationStatement(queries, status, message, Clock.System.now(), operationId),
        )
        // Listeners are notified by hand because this update calls execute directly, not through
        // write.
        sqlDriver.notifyListeners("operationEntity")
    }

    /**
     * Runs the query and maps every row in cursor order; binders, when given, fill the
     * placeholders.
     */
    private fun <T : Any> list(
        sql: String,
        mapper: (SqlCursor) -> T,
        parameters: Int = 0,
        binders: (SqlPreparedStatement.() -> Unit)? = null,
    ): List<T> =
        sqlDriver.executeQuery(null, sql, { cursor ->
            val rows = mutableListOf<T>()
            // next() returns a QueryResult, and .value unwraps it to decide whether another row
            // follows.
            while (cursor.next().value) rows.add(mapper(cursor))
            QueryResult.Value(rows)
        }, parameters, binders).value

    /**
     * The parameter count is the number of '?' characters in the SQL, e.g. 2 for selectVersion.
     * Only the first row is kept, and a query with no rows gives null.
     */
    private fun <T : Any> single(sql: String, mapper: (SqlCursor) -> T, binders: (SqlPreparedStatement.() -> Unit)? = null): T? =
        list(sql, mapper, sql.count { it == '?' }, binders).firstOrNull()

    private fun write(table: String, sql: String, binders: SqlPreparedStatement.() -> Unit) {
        sqlDriver.execute(null, sql, sql.count { it == '?' }, binders)
        // Notifies the listeners of this one table, which reaches the watch flows because they
        // listen on it.
        sqlDriver.notifyListeners(table)
    }

    private fun insert(table: String, sql: String, binders: SqlPreparedStatement.() -> Unit): Long {
        write(table, sql, binders)
        // A SELECT without FROM always returns one row, so the !! holds. last_insert_rowid gives
        // the id of the latest insert on the connection, so it is read right after write.
        return single("SELECT last_insert_rowid()", { it.getLong(0)!! })!!
    }

    /**
     * Each collector registers its own listener on all four tables, whichever tables the query
     * reads. After a thrown error, catch emits one Failure and the flow completes.
     */
    private fun <T : Any> watch(sql: String, mapper: (SqlCursor) -> T): Flow<LoadState<List<T>, PaymentError>> =
        callbackFlow {
            val tables = arrayOf("appEntity", "versionEntity", "fileEntity", "operationEntity")
            // trySend does not suspend inside the callback. With the conflate below, changes made
            // while a query runs collapse into one pending rerun instead of queuing.
            val listener = Query.Listener { trySend(Unit) }
            sqlDriver.addListener(*tables, listener = listener)
            // This first signal runs the query once when collection starts, before any table
            // changes.
            send(Unit)
            // The listener is removed when the collector cancels or the flow closes.
            awaitClose { sqlDriver.removeListener(*tables, listener = listener) }
        }
            .conflate()
            .map<Unit, LoadState<List<T>, PaymentError>> { LoadState.Success(list(sql, mapper)) }
            .catch { emit(LoadState.Failure(NullableGeneralFailure(it))) }
            .flowOn(driver)
}
