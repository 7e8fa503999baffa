/*
 * Binds every column of a BillEntity to a prepared statement's placeholders 0 to 23, so the
 * statement must list its columns in this same order.
 */
package app.billing2

import app.cash.sqldelight.db.SqlPreparedStatement

class FullEntityBinder : Function1<SqlPreparedStatement, Unit> {
  val ownerImpl: BillRecord

  val entity: BillEntity

  public constructor(ownerImpl: BillRecord, entity: BillEntity) {
    this.ownerImpl = ownerImpl
    this.entity = entity
  }

  override fun invoke(it: SqlPreparedStatement) {
    it.bindString(0, entity.id.value)
    it.bindLong(1, entity.closureId)
    it.bindString(2, entity.uuid)
    it.bindLong(3, entity.documentNumber.toLong())
    it.bindString(4, entity.number)
    it.bindString(5, entity.name)
    it.bindLong(6, entity.type.typeCode)
    it.bindLong(7, entity.userId)
    // Instants are bound as their toString text, and a null processed time or paragon time becomes
    // SQL NULL.
    it.bindString(8, entity.createdAtUtc.toString())
    it.bindString(9, entity.processedAtUtc?.toString())
    it.bindLong(10, entity.status.number.toLong())
    it.bindDouble(11, entity.processedTotalSumInclDisc)
    it.bindDouble(12, entity.rounding)
    it.bindString(13, entity.fiscalDocumentNumber)
    it.bindString(14, entity.fiscalCode)
    it.bindString(15, entity.fiscalUuid)
    it.bindBoolean(16, entity.isForbiddenCancellation)
    it.bindString(17, entity.reference)
    it.bindString(18, entity.pairingUid)
    it.bindString(19, entity.reason)
    it.bindString(20, entity.note)
    it.bindString(21, entity.paragonNumber)
    it.bindString(22, entity.paragonDatetime?.toString())
    // Payment types are joined with commas, so a list of A and B is stored as A,B, and a null list
    // is stored as NULL.
    it.bindString(23, entity.allowedPaymentTypes?.joinToString(","))
  }
}
