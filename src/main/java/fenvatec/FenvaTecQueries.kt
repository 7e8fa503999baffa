/*
 * Reads and writes rows of the fenvaTecEntity table through a SqlDriver. insert and deleteAll run
 * their statement and then notify listeners of that table, so any live Query from selectByName or
 * selectLocalChangedQuery is told to re-run. Each query class binds its parameter inside execute
 * and hands the cursor to a mapper that turns columns 0 to 4 into a FenvaTecEntity.
 */
package fenvatec

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.adapter.primitive.IntColumnAdapter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import kotlinx.datetime.Instant

class FenvaTecQueries(

	driver: SqlDriver,

	val columnAdapters: FenvaTecEntity.ColumnAdapters

): TransacterImpl(driver = driver) {

	fun insert(
		fenvaTecEntity: FenvaTecEntity
	) {

		// With SQLite's INSERT OR REPLACE, a row that clashes with an existing unique or primary
		// key replaces that row instead of failing.
		driver.execute(

			identifier = 1207240542,

			sql =

				"""
INSERT OR REPLACE INTO fenvaTecEntity(
    name,
    value,
    type,
    updated_at_utc,
    is_locally_changed
) VALUES (?, ?, ?, ?, ?)
				""".trimIndent(),

			parameters = 5) {

			bindString(index = 0, string = fenvaTecEntity.name)

			bindString(index = 1, string = fenvaTecEntity.value_)

			// The Int type is widened to a Long because the driver binds integers only as Long.
			bindLong(index = 2, long = IntColumnAdapter.encode(fenvaTecEntity.type))

			// The Instant is stored as its ISO-8601 text; the mappers read it back with
			// Instant.parse.
			bindString(index = 3, string = fenvaTecEntity.updated_at_utc.toString())

			bindBoolean(index = 4, boolean = fenvaTecEntity.is_locally_changed)

		}

		// Notifying by table name makes every query listening on fenvaTecEntity re-execute after
		// the write.
		notifyQueries(identifier = 1207240542) { emit -> emit("fenvaTecEntity") }

	}

	fun selectByName(name: String): Query<FenvaTecEntity> = SelectByNameQuery(name, SelectByNameMapper(this))

	fun selectLocalChangedQuery(updated_at_utc: Instant): Query<FenvaTecEntity> =
		SelectLocalChangedQuery(updated_at_utc, SelectLocalChangedMapper(this))

	/**
	 * Empties the table; the settings synchronization then inserts the server's settings anew.
	 */
	fun deleteAll() {
		driver.execute(identifier = null, sql = "DELETE FROM fenvaTecEntity", parameters = 0)
		// This identifier differs from the one passed to driver.execute, which is null here.
		notifyQueries(identifier = -1398405230) { emit -> emit("fenvaTecEntity") }
	}

	inner class SelectByNameQuery<out T: Any>(val name: String, mapper: (SqlCursor) -> T): Query<T>(mapper = mapper) {

		override fun <R> execute(
			mapper: (SqlCursor) -> QueryResult<R>
		): QueryResult<R> = driver.executeQuery(

			identifier = 1109167076,

			sql =

				"""
SELECT *
FROM fenvaTecEntity
WHERE name = ?
				""".trimIndent(),

			mapper = mapper,

			parameters = 1) { bindString(index = 0, string = name) }

		override fun addListener(listener: Listener) = driver.addListener("fenvaTecEntity", listener = listener)

		override fun removeListener(listener: Listener) = driver.removeListener("fenvaTecEntity", listener = listener)

		override fun toString() = "FenvaTec.sq:selectByName"

	}

	/**
	 * Returns only locally changed rows whose stored timestamp text sorts after the given instant.
	 */
	inner class SelectLocalChangedQuery<out T: Any>(val updated_at_utc: Instant, mapper: (SqlCursor) -> T): Query<T>(mapper = mapper) {

		override fun <R> execute(
			mapper: (SqlCursor) -> QueryResult<R>
		): QueryResult<R> = driver.executeQuery(

			identifier = -615611154,

			sql =

				"""
SELECT *
FROM fenvaTecEntity
WHERE is_locally_changed = 1 AND updated_at_utc > ?
				""".trimIndent(),

			mapper = mapper,

			parameters = 1) { bindString(index = 0, string = updated_at_utc.toString()) }

		override fun addListener(
			listener: Listener
		) = driver.addListener(
			"fenvaTecEntity",
			listener = listener
		)

		override fun removeListener(
			listener: Listener
		) = driver.removeListener(
			"fenvaTecEntity",
			listener = listener
		)

		override fun toString() = "FenvaTec.sq:selectLocalChangedSettings"

	}

}
