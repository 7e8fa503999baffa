/*
 * Queries the personCustomerViewEntity view, mapping rows through ViewCursorMapper or a
 * caller-given mapper. Each query listens on the customer, card and address tables, so a write to
 * any of them reruns it. The search query matches name and address fields with GLOB and phone,
 * card and zip with LIKE, and caps its result at 100 rows.
 */
package app.billing2

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class PersonCustomerViewQueries(
  driver: SqlDriver,
  val personCustomerStore: PersonCustomerEntity.PersonCustomerEntityAdapter,
) : TransacterImpl(driver) {
  /** Every row of personCustomerViewEntity: one per customer and card. */
  fun selectAll(): Query<PersonCustomerViewEntity> = FixedSqlQuery(
    driver, 1_720_311_601, "SELECT * FROM personCustomerViewEntity",
    arrayOf("personCustomerEntity", "customerCardEntity", "customerAddressEntity"),
    "PersonCustomerView.sq:selectAll", ViewCursorMapper(this),
  )

  /**
   * First name, last name, street, city and region are lowercased and compared with GLOB, which is
   * case-sensitive, so an uppercase letter in globPattern never matches; for example, *ann*
   * matches Joanna. Phone, card number and zip use LIKE with likePattern, such as %123%. A null
   * pattern makes its comparisons NULL, so those fields never match, and with both patterns null
   * no row is returned.
   */
  public inner class AllPersonCustomersQuery<out T : Any>(
    public val globPattern: String?,
    public val likePattern: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("personCustomerEntity", "customerCardEntity", "customerAddressEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("personCustomerEntity", "customerCardEntity", "customerAddressEntity",
          listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(939002644, """
        |SELECT *
        |FROM personCustomerViewEntity
        |WHERE LOWER(personCustomerViewEntity.first_name) GLOB ?
        |    OR LOWER(personCustomerViewEntity.last_name) GLOB ?
        |    OR personCustomerViewEntity.phone_number LIKE ?
        |    OR personCustomerViewEntity.card_number LIKE ?
        |    OR LOWER(personCustomerViewEntity.street) GLOB ?
        |    OR LOWER(personCustomerViewEntity.city) GLOB ?
        |    OR personCustomerViewEntity.zip LIKE ?
        |    OR LOWER(personCustomerViewEntity.region) GLOB ?
        |    LIMIT 100
        """.trimMargin(), mapper, 8) {
          // The bind order follows the placeholders in the WHERE clause, so the two pattern kinds
          // alternate between field groups instead of coming in two blocks.
          bindString(0, globPattern)
          bindString(1, globPattern)
          bindString(2, likePattern)
          bindString(3, likePattern)
          bindString(4, globPattern)
          bindString(5, globPattern)
          bindString(6, likePattern)
          bindString(7, globPattern)
        }

    override fun toString(): String = "PersonCustomerView.sq:getAllPersonCustomers"
  }

  /**
   * Looks up one view row by its text view_row_id; LIMIT 1 ensures at most one row comes back.
   */
  public inner class CustomerByViewIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("personCustomerEntity", "customerCardEntity", "customerAddressEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("personCustomerEntity", "customerCardEntity", "customerAddressEntity",
          listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-2096066413, """
        |SELECT *
        |FROM personCustomerViewEntity
        |WHERE personCustomerViewEntity.view_row_id = ?
        |LIMIT 1
        """.trimMargin(), mapper, 1) {
          bindString(0, id)
        }

    override fun toString(): String = "PersonCustomerView.sq:getCustomer"
  }

  /**
   * Returns up to 100 rows whose card number equals cardNumber, or every row without a card when
   * it is null. Execute passes null instead of a fixed statement identifier, since one identifier
   * cannot stand for two different SQL texts.
   */
  public inner class PersonCustomersByCardIdQuery<out T : Any>(
    public val cardNumber: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("personCustomerEntity", "customerCardEntity", "customerAddressEntity",
          listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("personCustomerEntity", "customerCardEntity", "customerAddressEntity",
          listener = listener)
    }

    // A null card number can only be matched with IS, so the SQL is built per call
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT *
    |FROM personCustomerViewEntity
    |WHERE personCustomerViewEntity.card_number ${ if (cardNumber == null) "IS" else "=" } ?
    |    LIMIT 100
    """.trimMargin(), mapper, 1) {
          bindString(0, cardNumber)
        }

    override fun toString(): String = "PersonCustomerView.sq:getAllPersonCustomersByCardId"
  }
}
