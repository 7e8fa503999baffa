/*
 * Reads and writes userEntity through the SQLDelight driver. The three reads share the inner
 * UserQuery, which runs its own SQL with its own binder, maps rows with mapUser and listens on
 * userEntity. The three writes emit userEntity after running, so any write makes every live
 * UserQuery run again. The companion holds one identifier per statement.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/** The queries of userEntity. Each write notifies the queries listening on userEntity. */
class UserQueries(driver: SqlDriver) : TransacterImpl(driver) {

    /** Every stored user. */
    fun users(): Query<UserEntity> = UserQuery(USERS, "SELECT * FROM userEntity", "users") {}

    fun userByIdQuery(id: Long): Query<UserEntity> =
        UserQuery(BY_ID, "SELECT * FROM userEntity WHERE id = ?", "userById") { bindLong(0, id) }

    /**
     * personal_number must match exactly. A personal number that no user has gives an empty
     * result.
     */
    fun userByPersonalNumberQuery(personalNumber: String): Query<UserEntity> =
        UserQuery(BY_PERSONAL_NUMBER, "SELECT * FROM userEntity WHERE personal_number = ?", "userByPersonalNumber") {
            bindString(0, personalNumber)
        }

    fun clearUsers() {
        driver.execute(CLEAR, "DELETE FROM userEntity", 0)
        notifyQueries(CLEAR) { emit -> emit("userEntity") }
    }

    fun deleteUser(id: Long) {
        driver.execute(DELETE, "DELETE FROM userEntity WHERE id = ?", 1) { bindLong(0, id) }
        notifyQueries(DELETE) { emit -> emit("userEntity") }
    }

    /** A user with the same id is replaced. */
    fun insertUser(
        id: Long,
        name: String,
        personal_number: String,
        password: String?,
        external_uid: String?,
        fiscal_uid: String?,
    ) {
        // Under INSERT OR REPLACE, a row that conflicts with the new one on a unique column is
        // removed first, so a user with the same id is overwritten.
        driver.execute(
            INSERT,
            """
            |INSERT OR REPLACE INTO userEntity(id, name, personal_number, password, external_uid, fiscal_uid)
            |VALUES (?, ?, ?, ?, ?, ?)
            """.trimMargin(),
            6
        ) {
            bindLong(0, id)
            bindString(1, name)
            bindString(2, personal_number)
            bindString(3, password)
            bindString(4, external_uid)
            bindString(5, fiscal_uid)
        }
        notifyQueries(INSERT) { emit -> emit("userEntity") }
    }

    private inner class UserQuery(
        private val identifier: Int,
        private val sql: String,
        private val label: String,
        private val binders: app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit,
    ) : Query<UserEntity>(::mapUser) {
        /**
         * The parameter count is 1 when the SQL has any '?' and 0 otherwise, which fits these
         * statements since none has more than one placeholder. users() has none and its binder
         * does nothing.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(identifier, sql, mapper, if (sql.contains('?')) 1 else 0, binders)

        override fun addListener(listener: Query.Listener) {
            driver.addListener("userEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("userEntity", listener = listener)
        }

        override fun toString(): String = "User.sq:$label"
    }

    private companion object {
        const val USERS = 1_720_310_501
        const val BY_ID = 1_720_310_502
        const val BY_PERSONAL_NUMBER = 1_720_310_503
        const val CLEAR = 1_720_310_504
        const val DELETE = 1_720_310_505
        const val INSERT = 1_720_310_506

        /**
         * Columns are read by position in table order. name and personal_number are asserted
         * non-null, so a NULL in either throws during mapping.
         */
        fun mapUser(cursor: SqlCursor) = UserEntity(
            id = cursor.getLong(0)!!,
            name = cursor.getString(1)!!,
            personal_number = cursor.getString(2)!!,
            password = cursor.getString(3),
            external_uid = cursor.getString(4),
            fiscal_uid = cursor.getString(5),
        )
    }
}
