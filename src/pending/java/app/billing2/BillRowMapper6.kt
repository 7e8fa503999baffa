/*
 * Turns one row of the bill view query into a BillViewEntity, reading columns 0 through 58 by
 * position. Columns 0 to 51 go into named locals, some decoded or wrapped in id classes that are
 * unwrapped again through value at construction. Columns 52 to 58 go straight into the
 * constructor. The column order must match the select list exactly. Required columns use !! and
 * throw on null, while optional ones stay null through let.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillCustomerData
import app.bill.BillLantaZoCustomerId
import app.bill.BillItem
import app.operation.LongColumnReader2
import bills.data.BillTypes
import database.ConverterHolder
import kotlin.jvm.internal.Lambda
import print.model.ReceiptStatus

class BillRowMapper6(val dependencies: BillViewQueries) : Lambda<BillViewEntity>(1), (k3.c_2) -> BillViewEntity {
  override fun invoke(cursor: k3.c_2): BillViewEntity {
    // Column 0 must be non-null. It is wrapped in Bill.Id here and unwrapped again when the entity
    // is built.
    val billId = Bill.Id(cursor.a(0)!!)
    val closureId = cursor.c(1)
    val uuid = cursor.a(2)!!
    val number = cursor.a(3)
    val name = cursor.a(4)!!
    // Column 5 must be non-null, and BillTypes.decode converts it into the bill type.
    val type = BillTypes.decode(cursor.c(5)!!)
    val userId = cursor.c(6)!!
    // This timestamp is required and always decoded. The optional decoded columns below go through
    // ConverterHolder only when present.
    val createdAtUtc = ConverterHolder.decode(cursor.a(7)!!)
    val processedTotalSumInclDisc = cursor.a(8)?.let { ConverterHolder.decode(it) }
    val rounding = cursor.a(9)?.let { ConverterHolder.decode(it) }
    // Unknown status numbers fall back to NEW
    val receiptStatus: ReceiptStatus = LongColumnReader2.read(cursor, 10).let { number2 ->
      ReceiptStatus.values()
        .firstOrNull { it.number.toLong() == number2 } ?: ReceiptStatus.NEW
    }
    val fiscalCode = cursor.d(11)
    val discount = cursor.d(12)
    val fiscalCycleCode = cursor.a(13)
    val pairingUid = cursor.a(14)
    val paragonNumber = cursor.a(15)
    // Column 16 is required; a null value throws here.
    val isForbiddenCancellation = cursor.b(16)!!
    val fiscalCycleRefundCode = cursor.a(17)
    val sentToPortalAtUtc = cursor.a(18)
    // The item count is narrowed with toInt after being read through LongColumnReader2.
    val numberOfBillItems = LongColumnReader2.read(cursor, 19).toInt()
    val billLantaZoCustomerIdText = cursor.a(20)
    val additionalParagonNumber = cursor.a(21)
    val ticketText = cursor.a(22)
    val originallyProcessedAtUtc = cursor.a(23)?.let { ConverterHolder.decode(it) }
    val sentToPortalAt = cursor.a(24)?.let { ConverterHolder.decode(it) }
    val totalSumIncDisc = cursor.d(25)
    val totalSumInclDisc = cursor.d(26)
    val externalLocatorNumber = cursor.a(27)?.let { Bill.LocatorNumber(it) }
    val isNetto = cursor.b(28)!!
    // Parts that are not plain integers are dropped. For example, "1,x,3" gives [1, 3], "1, 2"
    // gives [1] because " 2" has a leading space, and an empty string gives an empty list.
    val vatGroupIds = cursor.a(29)?.let {
      it.split(",")
        .mapNotNull { part -> part.toIntOrNull() }
    }
    // Stored as "C:", "P:" or "E:" followed by the identifier
    val customerIdentifier = cursor.a(30)?.let {
      // The prefix selects the identifier kind and is then stripped, so "P:123" becomes
      // PersonIdentifier("123"). Any other text throws, which fails the whole row.
      when {
        it.startsWith("C:") -> BillLantaZoCustomerId.CompanyIdentifier(it.removePrefix("C:"))
        it.startsWith("P:") -> BillLantaZoCustomerId.PersonIdentifier(it.removePrefix("P:"))
        it.startsWith("E:") -> BillLantaZoCustomerId.ExternalIdentifier(it.removePrefix("E:"))
        else -> throw IllegalArgumentException("Unknown CustomerIdentifier format: $it")
      }
    }
    // Column 31 is a second required flag, read separately from column 16.
    val isForbiddenCancellation2 = cursor.b(31)!!
    val billLantaZoCustomerIdExt = cursor.a(32)
    val listOfClosures = cursor.a(33)?.let { ConverterHolder.decode(it) }
    val customerData = cursor.a(34)
    // The customer id is wrapped only when present and unwrapped again with ?.value at
    // construction.
    val customerId = cursor.a(35)?.let { BillCustomerData.Id(it) }
    val customerName = cursor.a(36)
    val customerTaxNumber = cursor.c(37)
    val address = cursor.a(38)?.let { ConverterHolder.decode(it) }
    val customerCity = cursor.a(39)
    val customerZip = cursor.a(40)
    // The bill item id is wrapped only when present and unwrapped again with ?.value at
    // construction.
    val billItemId = cursor.a(41)?.let { BillItem.Id(it) }
    val quantity = cursor.d(42)
    // The explicit Boolean? type matters: column 43 may be null, unlike columns 16, 28 and 31,
    // which use !!.
    val isVatSecondary: Boolean? = cursor.b(43)
    val unitPrice = cursor.d(44)
    val total = cursor.d(45)
    val discount2: Double? = cursor.d(46)
    val shortName = cursor.a(47)
    val plu = cursor.a(48)
    val cancelledQuantity = cursor.d(49)
    // Column 50 is converted through h3.b_2.a only when it is non-null.
    val vatGroup = cursor.c(50)?.let { h3.b_2.a(it) }
    // Column 51 is required; a null value throws here.
    val articleId = cursor.c(51)!!
    // The arguments must follow BillViewEntity's constructor order. Wrapper types are unwrapped
    // through value, and columns 52 to 58 are passed straight from cursor.a without conversion.
    return BillViewEntity(billId.value, closureId, uuid, number, name, type, userId, createdAtUtc,
        processedTotalSumInclDisc, rounding, receiptStatus, fiscalCode, discount, fiscalCycleCode,
        pairingUid, paragonNumber, isForbiddenCancellation, fiscalCycleRefundCode, sentToPortalAtUtc,
        numberOfBillItems, billLantaZoCustomerIdText, additionalParagonNumber, ticketText,
        originallyProcessedAtUtc, sentToPortalAt, totalSumIncDisc, totalSumInclDisc, externalLocatorNumber?.value,
        isNetto, vatGroupIds, customerIdentifier, isForbiddenCancellation2,
        billLantaZoCustomerIdExt, listOfClosures, customerData, customerId?.value, customerName,
        customerTaxNumber, address, customerCity, customerZip, billItemId?.value, quantity, isVatSecondary,
        unitPrice, total, discount2, shortName, plu, cancelledQuantity, vatGroup, articleId,
        cursor.a(52), cursor.a(53), cursor.a(54), cursor.a(55), cursor.a(56), cursor.a(57), cursor.a(58))
  }
}
