/*
 * Binds a BillCustomerEntity to placeholders 0 to 7 of a prepared statement: id, name, tax number,
 * street, city, zip, house number and street type, in that order. The statement's columns must
 * follow the same order, and a null field is bound as SQL NULL.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class SimpleEntityBinder : Function1<SqlPreparedStatement, Unit> {
  val ownerImpl: BillItemQueries2

  val entity: BillCustomerEntity

  public constructor(ownerImpl: BillItemQueries2, entity: BillCustomerEntity) {
    this.ownerImpl = ownerImpl
    this.entity = entity
  }

  override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, entity.id.value)
    it.bindString(1, entity.name)
    it.bindString(2, entity.tax_number)
    it.bindString(3, entity.street)
    it.bindString(4, entity.city)
    it.bindString(5, entity.zip)
    it.bindString(6, entity.house_number)
    it.bindString(7, entity.street_type)
  }
}
