/*
 * Reads the companyCustomerViewEntity view in four ways: every row, one row by view_row_id, up to
 * 100 rows for a company id, or up to 100 rows matching a search term. Each lookup's execute
 * builds the SQL, binds the arguments and hands the cursor to the caller's row mapper. Its
 * listener methods attach the query to the same three tables, so writes notified on any of them
 * make observers re-run it.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class CompanyCustomerQueries(
    driver: SqlDriver,
    val database: CompanyBranchEntity.Adapter
) : TransacterImpl(driver) {
    /** Every row of companyCustomerViewEntity: one per company and branch. */
    fun selectAll(): Query<CompanyCustomerViewEntity> = FixedSqlQuery(
        driver, 1_720_311_701, "SELECT * FROM companyCustomerViewEntity",
        arrayOf("companyCustomerEntity", "companyBranchEntity", "customerAddressEntity"),
        "CompanyCustomerView.sq:selectAll", TableRowMapper(this),
    )


    /**
     * Yields at most one row, since the SQL ends in LIMIT 1; an id with no match yields an empty
     * result.
     */
    inner class GetCustomerQuery<out T : Any>(
        val id: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // The fixed numeric identifier lets the driver reuse a prepared statement for this
            // unchanging SQL text.
            return driver.executeQuery(
                2076697729, """
            |SELECT *
            |FROM companyCustomerViewEntity
            |WHERE companyCustomerViewEntity.view_row_id = ?
            |LIMIT 1
            """.trimMargin(), mapper, 1
            ) {
                bindString(0, this@GetCustomerQuery.id)
            }
        }

        // The table list here must match the one in removeListener exactly, so that removing a
        // listener undoes what adding it did.
        override fun addListener(listener: Query.Listener) {
            driver.addListener(
                "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity", listener = listener
            )
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(
                "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity", listener = listener
            )
        }

        override fun toString(): String = "CompanyCustomerView.sq:getCustomer"
    }

    /**
     * A null companyId selects the rows whose company_id is NULL rather than matching nothing.
     */
    inner class AllByCompanyIdQuery<out T : Any>(
        val companyId: String?,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // The identifier is null because the SQL text varies with companyId, so no single
            // cached statement fits both forms.
            return driver.executeQuery(
                null, """
            |SELECT *
            |FROM companyCustomerViewEntity
            |WHERE companyCustomerViewEntity.company_id ${if (companyId == null) "IS" else "="} ?
            |    LIMIT 100
            """.trimMargin(), mapper, 1
            ) {
                // With companyId null, the clause reads company_id IS ? bound to NULL, which
                // matches NULL columns; = ? bound to NULL would match no row.
                bindString(0, this@AllByCompanyIdQuery.companyId)
            }
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener(
                "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
                listener = listener
            )
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(
                "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity",
                listener = listener
            )
        }

        override fun toString(): String = "CompanyCustomerView.sq:getAllCompanyCustomersByCompanyId"
    }

    /**
     * Holds two forms of the search text: term feeds the LIKE tests, and lowerTerm feeds the GLOB
     * tests on lowered columns.
     */
    inner class CompanyCustomerSearchQuery<out T : Any>(
        val term: String,
        val lowerTerm: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
            // The query adds no wildcards itself, so callers must supply them. For a substring
            // search on Anna, term would be %Anna% and lowerTerm *anna*, since GLOB is
            // case-sensitive and is compared against LOWER of the column.
            return driver.executeQuery(
                1760616342, """
            |SELECT *
            |FROM companyCustomerViewEntity
            |WHERE companyCustomerViewEntity.email LIKE ?
            |    OR LOWER(companyCustomerViewEntity.name) GLOB ?
            |    OR companyCustomerViewEntity.phone_number LIKE ?
            |    OR companyCustomerViewEntity.company_id LIKE ?
            |    OR companyCustomerViewEntity.vat LIKE ?
            |    OR companyCustomerViewEntity.vat_number LIKE ?
            |    OR LOWER(companyCustomerViewEntity.street) GLOB ?
            |    OR LOWER(companyCustomerViewEntity.city) GLOB ?
            |    OR companyCustomerViewEntity.zip LIKE ?
            |    OR LOWER(companyCustomerViewEntity.region) GLOB ?
            |    LIMIT 100
            """.trimMargin(), mapper, 10
            ) {
                // Indexes 1, 6, 7 and 9 are the GLOB placeholders and get lowerTerm; the other six
                // get term, giving ten bindings for ten placeholders.
                bindString(0, this@CompanyCustomerSearchQuery.term)
                bindString(1, this@CompanyCustomerSearchQuery.lowerTerm)
                bindString(2, this@CompanyCustomerSearchQuery.term)
                bindString(3, this@CompanyCustomerSearchQuery.term)
                bindString(4, this@CompanyCustomerSearchQuery.term)
                bindString(5, this@CompanyCustomerSearchQuery.term)
                bindString(6, this@CompanyCustomerSearchQuery.lowerTerm)
                bindString(7, this@CompanyCustomerSearchQuery.lowerTerm)
                bindString(8, this@CompanyCustomerSearchQuery.term)
                bindString(9, this@CompanyCustomerSearchQuery.lowerTerm)
            }
        }

        override fun addListener(listener: Query.Listener) {
            driver.addListener(
                "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity", listener = listener
            )
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener(
                "companyCustomerEntity", "companyBranchEntity", "customerAddressEntity", listener = listener
            )
        }

        override fun toString(): String = "CompanyCustomerView.sq:getAllCompanyCustomers"
    }
}
