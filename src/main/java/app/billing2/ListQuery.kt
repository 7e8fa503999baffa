/*
 * Deletes and inserts payment type rows through the SQLDelight driver, and notifies listeners of
 * paymentTypeEntity after each statement.
 */
package app.billing2

import app.cash.sqldelight.TransacterImpl

/**
 * The writes of paymentTypeEntity (the payment types).
 */
class ListQuery(
  driver: app.cash.sqldelight.db.SqlDriver,
  private val source: PaymentTypeEntity.Adapter
) : TransacterImpl(driver) {
  fun removeAll() {
    driver.execute(-66_410_201, "DELETE FROM paymentTypeEntity", 0)
    notifyQueries(-66_410_201) { emit -> emit("paymentTypeEntity") }
  }

  fun removeById(id: Long) {
    driver.execute(-66_410_202, "DELETE FROM paymentTypeEntity WHERE id = ?", 1) { bindLong(0, id) }
    notifyQueries(-66_410_202) { emit -> emit("paymentTypeEntity") }
  }

  /**
   * INSERT OR REPLACE lets this also update: a row that conflicts on a key is replaced.
   */
  fun insert(paymentType: PaymentTypeEntity) {
    driver.execute(
      -66_410_203,
      """
      |INSERT OR REPLACE INTO paymentTypeEntity(id, name, cash_return_allowed, code, exchange_rate, non_taxable,
      |    variable_symbol_required, combined_payments, document_type)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
      """.trimMargin(), 9,
    ) {
      // Bind indexes 0 to 8 follow the column list one to one, so a new column must be added to
      // the list, the placeholders, the count 9 and here.
      bindLong(0, paymentType.id)
      bindString(1, paymentType.name)
      bindBoolean(2, paymentType.cash_return_allowed)
      bindString(3, paymentType.code)
      bindDouble(4, paymentType.exchange_rate)
      bindBoolean(5, paymentType.non_taxable)
      bindBoolean(6, paymentType.variable_symbol_required)
      bindBoolean(7, paymentType.combined_payments)
      // A null document_type binds SQL NULL; otherwise the Int is widened to Long, so 3 binds as
      // 3L.
      bindLong(8, paymentType.document_type?.toLong())
    }
    notifyQueries(-66_410_203) { emit -> emit("paymentTypeEntity") }
  }
}
