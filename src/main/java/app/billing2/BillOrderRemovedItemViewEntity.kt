/*
 * Holds one row of a removed-bill-order-item view, with value equality written by hand. equals
 * checks the fields one by one, hashCode combines the same fields with a factor of 31, and
 * toString lists them all by name. A field added to the constructor needs a matching check, hash
 * term and text part in all three methods. Nullable fields count as equal only when both are null
 * or both hold equal values, and a null field hashes as zero.
 */
package app.billing2

import app.bill.Bill
import app.bill.BillItem
import app.bill.BillOrder
import app.bill.BillOrderRemovedItem
import app.printer2.Printer
import app.provider.articles.MeasureUnit

/**
 * This is a plain class, not a data class, so equality, hashing and text come only from the
 * overrides below, and there is no generated copy or componentN.
 */
class BillOrderRemovedItemViewEntity(
	val id: BillOrderRemovedItem.RemovedItemId,
	val bill_item_id: BillItem.BillItemId,
	val bill_id: Bill.BillId?,
	val original_bill_order_id: BillOrder.BillOrderId,
	val bill_order_id: BillOrder.BillOrderId?,
	val name: String?,
	val quantity: Double,
	val measure_unit_id: MeasureUnit.MeasureUnitId?,
	val printer_id: Printer.PrinterId?,
	val id_: Short?,
	val name_: String?,
	val decimal_places: Int?,
	val default_value: Int?,
	val type: Int?,
	val measure_unit_name: String?,
	val measure_unit_decimal_places: Int?,
	val measure_unit_type: Int?,
	val measure_unit_default_value: Int?,
) {
	/**
	 * The same reference returns true at once; otherwise the first field that differs returns
	 * false.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is BillOrderRemovedItemViewEntity) {
			return false
		}
		if (this.id != other.id) {
			return false
		}
		if (this.bill_item_id != other.bill_item_id) {
			return false
		}
		if (this.bill_id != other.bill_id) {
			return false
		}
		if (this.original_bill_order_id != other.original_bill_order_id) {
			return false
		}
		if (this.bill_order_id != other.bill_order_id) {
			return false
		}
		if (this.name != other.name) {
			return false
		}
		// compareTo is used instead of != so that the result agrees with the bit-based hash of
		// quantity below. With !=, a quantity of 0.0 and one of -0.0 would be equal yet hash
		// differently, and two NaN quantities would never be equal.
		if (this.quantity.compareTo(other.quantity) != 0) {
			return false
		}
		if (this.measure_unit_id != other.measure_unit_id) {
			return false
		}
		if (this.printer_id != other.printer_id) {
			return false
		}
		if (this.id_ != other.id_) {
			return false
		}
		if (this.name_ != other.name_) {
			return false
		}
		if (this.decimal_places != other.decimal_places) {
			return false
		}
		if (this.default_value != other.default_value) {
			return false
		}
		if (this.type != other.type) {
			return false
		}
		if (this.measure_unit_name != other.measure_unit_name) {
			return false
		}
		if (this.measure_unit_decimal_places != other.measure_unit_decimal_places) {
			return false
		}
		if (this.measure_unit_type != other.measure_unit_type) {
			return false
		}
		if (this.measure_unit_default_value != other.measure_unit_default_value) {
			return false
		}
		return true
	}

	/**
	 * Starts from the hash of id, then for each later field multiplies the running value by 31 and
	 * adds that field's hash, with 0 for null. Int overflow wraps silently. Example: if id hashes
	 * to 5 and bill_item_id to 7, the second step gives 7 + 5*31 = 162.
	 */
	override fun hashCode(): Int {
		var i = this.id.hashCode()
		i = this.bill_item_id.hashCode() + i * 31
		val billId = this.bill_id
		i = (billId?.hashCode() ?: 0) + i * 31
		i = this.original_bill_order_id.hashCode() + i * 31
		val billOrderId = this.bill_order_id
		i = (billOrderId?.hashCode() ?: 0) + i * 31
		val name = this.name
		i = (name?.hashCode() ?: 0) + i * 31

		// Folds the 64-bit pattern into an Int by xoring the high half into the low half, the same
		// result as java.lang.Double.hashCode. For 1.0 the bits are 0x3FF0000000000000, which
		// gives 0x3FF00000.
		val doubleToLongBits = java.lang.Double.doubleToLongBits(this.quantity)
		i = (i * 31) + (doubleToLongBits xor (doubleToLongBits ushr 32)).toInt()

		val measureUnitId = this.measure_unit_id
		i = (i * 31) + (measureUnitId?.hashCode() ?: 0)
		val printerId = this.printer_id
		i = (i * 31) + (printerId?.hashCode() ?: 0)
		val legacyId = this.id_
		i = (i * 31) + (legacyId?.hashCode() ?: 0)
		val legacyName = this.name_
		i = (i * 31) + (legacyName?.hashCode() ?: 0)
		val decimalPlaces = this.decimal_places
		i = (i * 31) + (decimalPlaces?.hashCode() ?: 0)
		val defaultValue = this.default_value
		i = (i * 31) + (defaultValue?.hashCode() ?: 0)
		val type = this.type
		i = (i * 31) + (type?.hashCode() ?: 0)
		val measureUnitName = this.measure_unit_name
		i = (i * 31) + (measureUnitName?.hashCode() ?: 0)
		val measureUnitDecimalPlaces = this.measure_unit_decimal_places
		i = (i * 31) + (measureUnitDecimalPlaces?.hashCode() ?: 0)
		val measureUnitType = this.measure_unit_type
		i = (i * 31) + (measureUnitType?.hashCode() ?: 0)
		val measureUnitDefaultValue = this.measure_unit_default_value
		return (i * 31) + (measureUnitDefaultValue?.hashCode() ?: 0)
	}

	/**
	 * Renders ClassName(field=value, ...) in constructor order. The nullable ids are turned into
	 * the text null explicitly, and StringBuilder writes null the same way for the other fields
	 * appended directly.
	 */
	override fun toString(): String {
		val idText = id.toString()
		val billItemIdText = bill_item_id.toString()

		val billIdText = bill_id?.toString() ?: "null"
		val originalBillOrderIdText = original_bill_order_id.toString()
		val billOrderIdText = bill_order_id?.toString() ?: "null"
		val builder = StringBuilder("BillOrderRemovedItemViewEntity(id=").append(idText).append(", bill_item_id=").append(billItemIdText).append(", bill_id=")
		builder.append(billIdText).append(", original_bill_order_id=").append(originalBillOrderIdText).append(", bill_order_id=")
		return builder.append(billOrderIdText).append(", name=").append(name).append(", quantity=").append(quantity).append(", measure_unit_id=").append(measure_unit_id).append(", printer_id=").append(printer_id).append(", id_=")
			.append(id_).append(", name_=").append(name_).append(", decimal_places=").append(decimal_places).append(", default_value=").append(default_value).append(", type=").append(type).append(", measure_unit_name=").append(measure_unit_name).append(", measure_unit_decimal_places=").append(measure_unit_decimal_places).append(", measure_unit_type=").append(measure_unit_type).append(", measure_unit_default_value=").append(measure_unit_default_value).append(")").toString()
	}
}
