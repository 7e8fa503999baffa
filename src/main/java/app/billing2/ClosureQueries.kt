/*
 * Reads and writes closure rows in SQLite through a SqlDriver and turns each row into a
 * ClosureEntity. Reads are returned as Query objects whose SQL runs only when executed, and they
 * subscribe to the closureEntity table. Every write calls notifyQueries for that same table, so
 * subscribed queries are told to rerun. Statuses are stored as their number and timestamps as text
 * from InstantColumnAdapter, and mapClosure turns both back. Each statement passes a fixed integer
 * identifier so the driver can reuse its prepared form.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.closure2.ClosureStatus
import app.cash.sqldelight.db.SqlDriver
import app.database2.InstantColumnAdapter
import kotlinx.datetime.Instant

class ClosureQueries(
  driver: SqlDriver,
  val statusQueries: ClosureEntity.Adapter,
) : TransacterImpl(driver) {
  /**
   * Builds the query without running it; when executed it fetches at most one row by id and
   * converts it with mapClosure.
   */
  fun selectById(id: Long): Query<ClosureEntity> = SelectByIdQuery(id, ::mapClosure)

  /** The closure with the highest number in this status. */
  fun selectByStatus(status: ClosureStatus): Query<ClosureEntity> = SelectLastClosureByStatusQuery(status, ::mapClosure)

  /** The closure with the highest number, in any status. */
  fun selectLastClosure(): Query<ClosureEntity> = FixedSqlQuery(
    driver, 1_720_311_401, "SELECT * FROM closureEntity ORDER BY number DESC LIMIT 1", arrayOf("closureEntity"),
    "Closure.sq:selectLastClosure", ::mapClosure,
  )

  /**
   * Rows come back in no set order, since the SQL has no ORDER BY.
   */
  fun selectUnsentByStatus(status: ClosureStatus): Query<ClosureEntity> = SelectUnsentClosuresQuery(status, ::mapClosure)

  /** An id of 0 lets SQLite pick the next id (AUTOINCREMENT). */
  fun insert(entity: ClosureEntity) {
    // Writes the six columns in the order the INSERT lists them; a null closed_at_utc or
    // sent_to_portal_at_utc is stored as SQL NULL rather than as encoded text.
    driver.execute(INSERT, """
        |INSERT INTO closureEntity(id, number, status, closed_at_utc, sent_to_portal_at_utc, protocol_pairing_number)
        |VALUES (?, ?, ?, ?, ?, ?)
        """.trimMargin(), 6) {
      bindLong(0, entity.id.takeIf { it != 0L })
      bindLong(1, entity.number)
      bindLong(2, entity.status.number.toLong())
      bindString(3, entity.closed_at_utc?.let { InstantColumnAdapter.encode(it) })
      bindString(4, entity.sent_to_portal_at_utc?.let { InstantColumnAdapter.encode(it) })
      bindLong(5, entity.protocol_pairing_number)
    }
    notifyQueries(INSERT) { emit -> emit("closureEntity") }
  }

  /**
   * Changes status, close time and pairing number together, while number and sent_to_portal_at_utc
   * keep their values. An id that matches no row changes nothing, yet listeners are still
   * notified.
   */
  fun update(status: ClosureStatus, closedAtUtc: Instant?, protocolPairingNumber: Long?, id: Long) {
    driver.execute(UPDATE, """
        |UPDATE closureEntity
        |SET status = ?, closed_at_utc = ?, protocol_pairing_number = ?
        |WHERE id = ?
        """.trimMargin(), 4) {
      bindLong(0, status.number.toLong())
      bindString(1, closedAtUtc?.let { InstantColumnAdapter.encode(it) })
      bindLong(2, protocolPairingNumber)
      bindLong(3, id)
    }
    notifyQueries(UPDATE) { emit -> emit("closureEntity") }
  }

  /**
   * Passing null clears the send time, so the row counts as unsent again for
   * SelectUnsentClosuresQuery and ExistsUnsentClosuresQuery.
   */
  fun updateSentToPortalAt(sentToPortalAtUtc: Instant?, id: Long) {
    driver.execute(UPDATE_SENT, "UPDATE closureEntity SET sent_to_portal_at_utc = ? WHERE id = ?", 2) {
      bindString(0, sentToPortalAtUtc?.let { InstantColumnAdapter.encode(it) })
      bindLong(1, id)
    }
    notifyQueries(UPDATE_SENT) { emit -> emit("closureEntity") }
  }

  /**
   * Statement identifiers for the three writes; each must differ from every read identifier,
   * because the driver reuses a cached statement by its identifier.
   */
  private companion object {
    const val INSERT = 1_720_311_402
    const val UPDATE = 1_720_311_403
    const val UPDATE_SENT = 1_720_311_404

    /**
     * Reads columns by position 0 to 5, so SELECT * must return id, number, status, closed_at_utc,
     * sent_to_portal_at_utc and protocol_pairing_number in that order. A null id, number or status
     * throws on !!. A status number with no matching ClosureStatus entry makes first throw
     * NoSuchElementException; for example, a stored 3 needs an entry whose number is 3.
     */
    fun mapClosure(cursor: SqlCursor) = ClosureEntity(
      id = cursor.getLong(0)!!,
      number = cursor.getLong(1)!!,
      status = cursor.getLong(2)!!.let { number -> ClosureStatus.entries.first { it.number.toLong() == number } },
      closed_at_utc = cursor.getString(3)?.let { InstantColumnAdapter.decode(it) },
      sent_to_portal_at_utc = cursor.getString(4)?.let { InstantColumnAdapter.decode(it) },
      protocol_pairing_number = cursor.getLong(5),
    )
  }

  /**
   * Returns one page of closures in a status, newest closed_at_utc first, compared as the stored
   * text. With limit 20 and offset 40 it returns the 41st to 60th rows. SQLite sorts NULL lower
   * than any value, so rows with no close time come last under DESC.
   */
  public inner class SelectClosuresDescQuery<out T : Any>(
    public val status: ClosureStatus,
    public val limit: Long,
    public val offset: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("closureEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("closureEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(3706451, """
        |SELECT * FROM closureEntity
        |WHERE status = ?
        |ORDER BY closed_at_utc DESC
        |LIMIT ? OFFSET ?
        """.trimMargin(), mapper, 3) {
          bindLong(0, status.number.toLong())
          bindLong(1, limit)
          bindLong(2, offset)
        }

    override fun toString(): String = "Closure.sq:selectClosuresDesc"
  }

  public inner class SelectByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("closureEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("closureEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1183576028,
        """SELECT * FROM closureEntity WHERE id = ? LIMIT 1""", mapper, 1) {
          // The closure id is bound as a long.
          bindLong(0, id)
        }

    override fun toString(): String = "Closure.sq:selectById"
  }

  /**
   * Counts the closures in a status. COUNT always yields exactly one row and is never NULL, so the
   * mapper's !! always has a value, and a status with no rows gives 0.
   */
  public inner class CountClosuresQuery(
    public val status: ClosureStatus,
  ) : Query<Long>({ cursor -> cursor.getLong(0)!! }) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("closureEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("closureEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1669159961,
        """
        |SELECT COUNT(*) FROM closureEntity
        |WHERE status = ?
        """.trimMargin(), mapper, 1) {
          bindLong(0, status.number.toLong())
        }

    override fun toString(): String = "Closure.sq:countClosures"
  }

  /**
   * Backs selectByStatus. An empty table, or a status no row has, gives no row, so a single-result
   * read of this query has to allow for none.
   */
  public inner class SelectLastClosureByStatusQuery<out T : Any>(
    public val status: ClosureStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("closureEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("closureEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-932123708, """SELECT * FROM closureEntity WHERE status = ? ORDER BY number DESC LIMIT 1""",
        mapper, 1) {
          bindLong(0, status.number.toLong())
        }

    override fun toString(): String = "Closure.sq:selectLastClosureByStatus"
  }

  public inner class SelectUnsentClosuresQuery<out T : Any>(
    public val status: ClosureStatus,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("closureEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("closureEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(329996787, """
        |SELECT * FROM closureEntity
        |WHERE sent_to_portal_at_utc IS NULL AND status = ?
        """.trimMargin(), mapper, 1) {
          bindLong(0, status.number.toLong())
        }

    override fun toString(): String = "Closure.sq:selectUnsentClosures"
  }

  /**
   * Yields 1 when at least one closure in the status has no portal send time, and 0 otherwise,
   * because COUNT(*) > 0 evaluates to an integer in SQLite; two unsent rows still give 1.
   */
  public inner class ExistsUnsentClosuresQuery(
    public val status: ClosureStatus,
  ) : Query<Long>({ cursor -> cursor.getLong(0)!! }) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("closureEntity", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("closureEntity", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1759490387, """
        |SELECT IFNULL(COUNT(*) > 0, 0) FROM closureEntity
        |WHERE sent_to_portal_at_utc IS NULL AND status = ?
        """.trimMargin(), mapper, 1) {
          bindLong(0, status.number.toLong())
        }

    override fun toString(): String = "Closure.sq:existsUnsentClosures"
  }
}
