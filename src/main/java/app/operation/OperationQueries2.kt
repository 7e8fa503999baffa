/*
 * Provides four reactive SQLDelight queries over the operationEntity table, each an inner class so
 * it shares the outer driver. Each query builds its SQL, binds enum values as their numbers and
 * Int ids through IntColumnAdapter, and passes rows to the caller's mapper. All four register
 * listeners under the table name operationEntity, so a write that notifies that name makes
 * subscribed queries re-run. The SQL runs only when a caller executes the Query, not when the
 * object is created.
 */
package app.operation

import app.cash.sqldelight.Query
import app.cash.sqldelight.Query.Listener
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.download.JobStatus
import app.download.PackageAction

class OperationQueries2(
	driver: SqlDriver,
	val columnAdapters: OperationEntity.ColumnAdapters,
) : TransacterImpl(driver) {
	/**
	 * Matches rows whose status is any of the given statuses, with one placeholder per status.
	 */
	inner class SelectByStatusQuery<out T : Any>(
		val statuses: Collection<JobStatus>,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun <R> execute(
			mapper: (SqlCursor) -> QueryResult<R>,
		): QueryResult<R> =
			driver.executeQuery(
				identifier = null,
				sql =
					"""
						|SELECT *
						|FROM operationEntity
						|WHERE status IN ${createArguments(statuses.size)}
						""".trimMargin(),
				mapper = mapper,
				parameters = statuses.size,
				binders = {
					statuses.forEachIndexed { index, status ->
						bindLong(index, status.number.toLong())
					}
				},
			)
		
		/**
		 * Subscribes to changes under operationEntity; removeListener must use the same name to
		 * undo it.
		 */
		override fun addListener(
			listener: Listener,
		) {
			driver.addListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun removeListener(
			listener: Listener,
		) {
			driver.removeListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun toString(): String = "Operation.sq:selectByStatus"
	}
	
	/**
	 * Yields true when at least one row has the given status, whatever that status is;
	 * BooleanMapper reads the answer from column 0.
	 */
	inner class IsInProgressQuery(
		val status: JobStatus,
	) : Query<Boolean>(BooleanMapper) {
		override fun <R> execute(
			mapper: (SqlCursor) -> QueryResult<R>,
		): QueryResult<R> =
			driver.executeQuery(
				identifier = 588993038,
				sql =
					"""
						|SELECT EXISTS (
						|    SELECT 1
						|    FROM operationEntity
						|    WHERE status = ?
						|) AS is_in_progress
						""".trimMargin(),
				mapper = mapper,
				parameters = 1,
				binders = {
					bindLong(0, status.number.toLong())
				},
			)
		
		override fun addListener(
			listener: Listener,
		) {
			driver.addListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun removeListener(
			listener: Listener,
		) {
			driver.removeListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun toString(): String = "Operation.sq:selectIsInProgress"
	}
	
	/**
	 * Selects only the two remote id columns for one row id, so the mapper reads remote_task_id at
	 * column 0 and remote_version_id at column 1; an absent id yields no row.
	 */
	inner class RemoteIdentifiersQuery<out T : Any>(
		val id: Long,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun <R> execute(
			mapper: (SqlCursor) -> QueryResult<R>,
		): QueryResult<R> =
			driver.executeQuery(
				identifier = -185396188,
				sql =
					"""
						|SELECT remote_task_id, remote_version_id
						|FROM operationEntity
						|WHERE id = ?
						""".trimMargin(),
				mapper = mapper,
				parameters = 1,
				binders = {
					this.bindLong(0, id)
				},
			)
		
		override fun addListener(
			listener: Listener,
		) {
			driver.addListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun removeListener(
			listener: Listener,
		) {
			driver.removeListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun toString(): String = "Operation.sq:selectRemoteIdentifiersById"
	}
	
	/**
	 * Finds rows matching all five values at once.
	 */
	inner class UniqueOperationQuery<out T : Any>(
		val appId: Long,
		val versionId: Long,
		val remoteTaskId: Int,
		val remoteVersionId: Int,
		val type: PackageAction,
		mapper: (SqlCursor) -> T,
	) : Query<T>(mapper) {
		override fun <R> execute(
			mapper: (SqlCursor) -> QueryResult<R>,
		): QueryResult<R> =
			driver.executeQuery(
				identifier = -274290653,
				sql =
					"""
						|SELECT * FROM operationEntity
						|WHERE app_id = ? AND version_id = ? AND remote_task_id = ? AND remote_version_id = ? AND type = ?
						""".trimMargin(),
				mapper = mapper,
				parameters = 5,
				binders = {
					bindLong(0, appId)
					bindLong(1, versionId)
					bindLong(2, IntColumnAdapter.encode(remoteTaskId))
					bindLong(3, IntColumnAdapter.encode(remoteVersionId))
					bindLong(4, type.number.toLong())
				},
			)
		
		override fun addListener(
			listener: Listener,
		) {
			driver.addListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun removeListener(
			listener: Listener,
		) {
			driver.removeListener(
				"operationEntity",
				listener = listener,
			)
		}
		
		override fun toString(): String = "Operation.sq:selectUnique"
	}
}
