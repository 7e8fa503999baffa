/*
 * Builds the app database on one SqlDriver. It stores apps, their versions, downloadable files and
 * operations, and offers them through five query objects that all share that driver.
 * SchemaCallback declares schema version 1. Its create builds four tables and three read-only
 * views, each view joining operations to their app, version and file. Its migrate runs no
 * statements, so an existing database keeps whatever tables it already has.
 */
package app.database

import app.operation.AppDatabase
import app.operation.AppQueries
import app.operation.FileEntity
import app.operation.FileQueries
import app.operation.OperationEntity
import app.operation.OperationQueries
import app.operation.OperationQueries2
import app.operation.VersionQueries
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.db.SqlDriver

internal class AppDatabaseImpl(
	driver: SqlDriver,
	fileEntityAdapter: FileEntity.FileEntityColumns,
	operationEntityAdapter: OperationEntity.ColumnAdapters,
) : TransacterImpl(driver), AppDatabase {
	/**
	 * Each getter returns one of the private query objects below, so every caller gets the same
	 * instance. Note that resourceQueries exposes OperationQueries while operationQueries exposes
	 * OperationQueries2.
	 */
	override val operationQueries: OperationQueries2 get() = operationDao
	override val versionQueries: VersionQueries get() = versionDao
	override val appQueries: AppQueries get() = appDao
	override val resourceQueries: OperationQueries get() = resourceDao
	override val fileQueries: FileQueries get() = fileDao

	private val appDao: AppQueries = AppQueries(driver)
	/**
	 * Only the file and operation query objects take column adapters. They convert their entity
	 * columns between database values and Kotlin types.
	 */
	private val fileDao: FileQueries = FileQueries(driver, fileEntityAdapter)
	private val operationDao: OperationQueries2 =
		OperationQueries2(driver, operationEntityAdapter)
	private val resourceDao: OperationQueries = OperationQueries(driver)
	private val versionDao: VersionQueries = VersionQueries(driver)

	internal object SchemaCallback : SqlSchema<app.cash.sqldelight.db.QueryResult.Value<Unit>> {
		// The version is fixed at 1. Because migrate ignores oldVersion, newVersion and callbacks,
		// raising this number would not change existing tables.
		override val version: Long
			get() = 1L

		override fun migrate(
			driver: SqlDriver,
			oldVersion: Long,
			newVersion: Long,
			vararg callbacks: app.cash.sqldelight.db.AfterVersion,
		): app.cash.sqldelight.db.QueryResult.Value<Unit> {
			return app.cash.sqldelight.db.QueryResult.Unit
		}

		override fun create(driver: SqlDriver): app.cash.sqldelight.db.QueryResult.Value<Unit> {
			driver.execute(null, """
                CREATE TABLE appEntity (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    name TEXT NOT NULL,
                    package_name TEXT UNIQUE NOT NULL
                )
                """.trimIndent(), 0,
				null,
			)
			// The UNIQUE version_id allows at most one file per version. The status column starts
			// at 0 for new rows.
			driver.execute(null, """
                CREATE TABLE fileEntity (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    version_id INTEGER UNIQUE NOT NULL,
                    remote_name TEXT NOT NULL,
                    remote_url TEXT UNIQUE NOT NULL,
                    expected_size INTEGER,
                    status INTEGER NOT NULL DEFAULT 0,
                    FOREIGN KEY (version_id) REFERENCES versionEntity(id) ON DELETE CASCADE
                )
                """.trimIndent(), 0,
				null,
			)
			// A row is rejected only if all six UNIQUE columns duplicate an existing row. The same
			// app and version can therefore have several operations that differ in group, type or
			// remote ids.
			driver.execute(null, """
                CREATE TABLE operationEntity (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    group_id INTEGER NOT NULL,
                    app_id INTEGER NOT NULL,
                    version_id INTEGER NOT NULL,
                    type INTEGER NOT NULL,
                    priority INTEGER NOT NULL,
                    status INTEGER NOT NULL DEFAULT 0,
                    created_at TEXT NOT NULL,
                    updated_at TEXT NOT NULL,
                    remote_task_id INTEGER NOT NULL,
                    remote_version_id INTEGER NOT NULL,
                    failure_message TEXT,
                    FOREIGN KEY (app_id) REFERENCES appEntity(id) ON DELETE CASCADE,
                    FOREIGN KEY (version_id) REFERENCES versionEntity(id) ON DELETE CASCADE,
                    UNIQUE (group_id, app_id, version_id, type, remote_task_id, remote_version_id)
                )
                """.trimIndent(), 0,
				null,
			)
			// UNIQUE (app_id, code) keeps a single row for each version code of an app.
			driver.execute(null, """
                CREATE TABLE versionEntity (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    app_id INTEGER NOT NULL,
                    name TEXT NOT NULL,
                    code INTEGER NOT NULL,
                    FOREIGN KEY (app_id) REFERENCES appEntity(id) ON DELETE CASCADE,
                    UNIQUE (app_id, code)
                )
                """.trimIndent(), 0,
				null,
			)
			// Lists files with status 0 or 3 whose version has an operation with status 0. The
			// view returns one row per matching operation, so a file whose version has two pending
			// operations appears twice.
			driver.execute(null, """
                CREATE VIEW downloadableFileResourceView AS
                SELECT
                    fe.id AS file_id,
                    fe.remote_url AS file_url,
                    fe.remote_name AS file_name,
                    oe.id AS operation_id,
                    oe.status AS operation_status
                FROM fileEntity AS fe
                INNER JOIN versionEntity AS ve ON fe.version_id = ve.id
                INNER JOIN appEntity AS ae ON ve.app_id = ae.id
                INNER JOIN operationEntity AS oe ON ve.id = oe.version_id
                WHERE (fe.status = 0 OR fe.status = 3) AND oe.status = 0
                """.trimIndent(), 0,
				null,
			)
			// valid_groups counts the operations whose status is outside 1, 4, 5 and 6, and keeps
			// a group only when that count is zero. For example, a group with statuses 1 and 4
			// qualifies, but adding a status 0 operation excludes the whole group. The LEFT JOIN
			// keeps operations whose version has no file, with file_name set to null.
			driver.execute(null, """
                CREATE VIEW runtimeAppOperationToBeProcessedOrRecoveredView AS
                WITH valid_groups AS (
                    SELECT group_id
                    FROM operationEntity
                    GROUP BY group_id
                    HAVING COUNT(CASE WHEN status NOT IN (1, 4, 5, 6) THEN 1 END) = 0
                )
                SELECT
                    oe.group_id AS group_id,
                    oe.status AS operation_status,
                    ae.package_name AS app_package_name,
                    oe.id AS operation_id,
                    oe.type AS operation_type,
                    fe.remote_name AS file_name
                FROM operationEntity AS oe
                INNER JOIN appEntity AS ae ON oe.app_id = ae.id
                INNER JOIN versionEntity AS ve ON oe.version_id = ve.id
                LEFT JOIN fileEntity AS fe ON ve.id = fe.version_id
                WHERE oe.group_id IN (SELECT group_id FROM valid_groups)
                """.trimIndent(), 0,
				null,
			)
			// Shows every operation except those with status 0 or 7. Like the view above, its LEFT
			// JOIN yields null file columns when the version has no file.
			driver.execute(null, """
                CREATE VIEW simpleAppOperationView AS
                SELECT
                    ae.name AS app_name,
                    ae.package_name AS app_package_name,
                    ve.code AS version_code,
                    oe.type AS operation_type,
                    oe.status AS operation_status,
                    oe.priority AS operation_priority,
                    oe.id AS operation_id,
                    fe.id AS file_id,
                    fe.remote_name AS file_name,
                    oe.remote_task_id AS operation_task_id,
                    oe.remote_version_id AS operation_version_id,
                    oe.failure_message AS operation_failure_message
                FROM operationEntity AS oe
                INNER JOIN appEntity AS ae ON oe.app_id = ae.id
                INNER JOIN versionEntity AS ve ON oe.version_id = ve.id
                LEFT JOIN fileEntity AS fe ON ve.id = fe.version_id
                WHERE oe.status != 0 AND oe.status != 7
                """.trimIndent(), 0,
				null,
			)
			// The results of the individual execute calls are not checked. create returns Unit
			// once all seven statements have run.
			return app.cash.sqldelight.db.QueryResult.Unit
		}
	}
}
