/*
 * Runs SQL against the distribution document tables, with two reactive reads over
 * distributionDocumentViewEntity and writes to distributionDocumentEntity. The factory methods
 * wrap their arguments in inner Query classes, which use the outer driver and bind those arguments
 * each time execute runs. Each read registers its listener on both distributionDocumentEntity and
 * distributionItemEntity. Each write calls notifyQueries after its statement so that listening
 * queries re-run. Writes open no transaction themselves, so a caller who needs several to be
 * atomic wraps them with the inherited transaction support.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class DistributionDocumentQueries(
    driver: SqlDriver,
    private val distributionDocumentEntityAdapter: DistributionDocumentEntity.Adapter,
) : TransacterImpl(driver) {
    /**
     * A search over the view that holds its three pattern strings, so each re-execution binds the
     * same values.
     */
    inner class GetAllDocumentsQuery<out T : Any>(
        val searchPattern: String,
        val searchText: String,
        val searchTerm: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        /**
         * The first number identifies the statement to the driver, and the last is the placeholder
         * count, which must match the nine question marks.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1526416800, """
        |SELECT *
        |FROM distributionDocumentViewEntity
        |WHERE (distributionDocumentViewEntity.document_number LIKE ?
        |    OR distributionDocumentViewEntity.reference LIKE ?
        |    OR distributionDocumentViewEntity.barcode LIKE ?
        |    OR distributionDocumentViewEntity.price_total_incl_vat LIKE ?
        |    OR distributionDocumentViewEntity.date LIKE ?
        |    OR LOWER(distributionDocumentViewEntity.text1) GLOB ?
        |    OR LOWER(distributionDocumentViewEntity.text2) GLOB ?
        |    OR LOWER(distributionDocumentViewEntity.text3) GLOB ?
        |    OR LOWER(distributionDocumentViewEntity.text_long1) GLOB ?)
        """.trimMargin(), mapper, 9) {
            // searchPattern fills the four LIKE placeholders for number, reference, barcode and
            // total, and SQLite's LIKE ignores case for ASCII letters.
            bindString(0, searchPattern)
            bindString(1, searchPattern)
            bindString(2, searchPattern)
            bindString(3, searchPattern)
            // searchText is tested only against the date column.
            bindString(4, searchText)
            // GLOB is case sensitive and the columns are lowercased, so searchTerm must be
            // lowercase with GLOB wildcards to match. For example, "*milk*" matches a text1 of
            // "Fresh Milk".
            bindString(5, searchTerm)
            bindString(6, searchTerm)
            bindString(7, searchTerm)
            bindString(8, searchTerm)
        }

        /**
         * Both tables are watched, so a change to either a document or an item marks this query
         * stale.
         */
        override fun addListener(listener: Query.Listener) {
            driver.addListener("distributionDocumentEntity", "distributionItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("distributionDocumentEntity", "distributionItemEntity", listener = listener)
        }

        override fun toString(): String = "DistributionDocumentView.sq:getAllDocuments"
    }

    /**
     * A single-row lookup in which LIMIT 1 returns at most one row even if the view repeats an id.
     */
    inner class GetDocumentQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1469908260, """
        |SELECT *
        |FROM distributionDocumentViewEntity
        |WHERE distributionDocumentViewEntity.id = ?
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
            bindString(0, id)
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("distributionDocumentEntity", "distributionItemEntity", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("distributionDocumentEntity", "distributionItemEntity", listener = listener)
        }

        override fun toString(): String = "DistributionDocumentView.sq:getDocument"
    }

    /**
     * The parameters map in order: keyword to searchPattern, searchString to searchText and
     * diacriticInsensitiveSearchPattern to searchTerm. Swapping them changes which columns each
     * string is tested against.
     */
    fun <T : Any> searchDocumentsQuery(
        keyword: String,
        searchString: String,
        diacriticInsensitiveSearchPattern: String,
        mapper: (SqlCursor) -> T,
    ): Query<T> = GetAllDocumentsQuery(keyword, searchString, diacriticInsensitiveSearchPattern, mapper)

    fun <T : Any> documentByIdQuery(id: String, mapper: (SqlCursor) -> T): Query<T> = GetDocumentQuery(id, mapper)

    /**
     * INSERT OR REPLACE removes any row that conflicts on a unique key and then inserts this one,
     * so the call acts as an upsert.
     */
    fun insertDocument(document: DistributionDocumentEntity) {
        driver.execute(1526416801, """
        |INSERT OR REPLACE INTO distributionDocumentEntity (id, document_type, payment_document_type,
        |    document_number, date, barcode, reference, price_total_incl_vat, currency,
        |    allowed_payment_types, items_quantity_confirmation, text1, text2, text3, text_long1,
        |    implementation_partner_id, order_value)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 17) {
            bindString(0, document.id)
            bindLong(1, document.document_type.toLong())
            // Nullable values are bound as SQL NULL when they are absent.
            bindLong(2, document.payment_document_type?.toLong())
            bindString(3, document.document_number)
            // Stored as ISO-8601 text, which the row mappers read back with Instant.parse.
            bindString(4, document.date?.toString())
            bindString(5, document.barcode)
            bindString(6, document.reference)
            bindDouble(7, document.price_total_incl_vat)
            bindString(8, document.currency)
            // The list is flattened into one comma-joined string of each element's toString, so
            // [1, 3] is stored as "1,3".
            bindString(9, document.allowed_payment_types?.joinToString(","))
            bindLong(10, document.items_quantity_confirmation?.toLong())
            bindString(11, document.text1)
            bindString(12, document.text2)
            bindString(13, document.text3)
            bindString(14, document.text_long1)
            bindLong(15, document.implementation_partner_id?.toLong())
            bindLong(16, document.order_value?.toLong())
        }
        // The notification comes after the write, so listeners re-query the changed data.
        notifyQueries(1526416801, DistributionDocumentEmitter)
    }

    fun deleteDocument(id: String) {
        driver.execute(1526416802, "DELETE FROM distributionDocumentEntity WHERE id = ?", 1) {
            bindString(0, id)
        }
        notifyQueries(1526416802, DistributionDocumentEmitter)
    }

    /**
     * Runs the same statement as deleteDocument under a second name.
     */
    fun deleteDocumentById(id: String) = deleteDocument(id)

    fun deleteAll() {
        // Clears the whole table, and the zero is the parameter count because nothing is bound.
        driver.execute(1526416803, "DELETE FROM distributionDocumentEntity", 0)
        notifyQueries(1526416803, DistributionDocumentEmitter)
    }
}
