/*
 * One payment on a bill: unit value, count, uuid and payment type settings.
 */
package app.bill

import payment2.PaymentType

data class BillPayment(
	val id: BillPaymentId,
	val billId: Bill.BillId,
	val pcValue: Double,
	val quantity: Int,
	val uuid: String,
	val paymentTypeInfo: PaymentTypeInfo,
) {

	data class PaymentTypeInfo(
		val type: PaymentType.PaymentMethod,
		val name: String?,
		val cashReturnAllowed: Boolean,
		val nonTaxable: Boolean,
		val combinedPayments: Boolean,
		val documentType: Int?,
	)

	/**
	 * Computed on each read and not stored, so equals and copy ignore it; for example, a pcValue
	 * of 2.5 and a quantity of 4 give 10.0.
	 */
	val total: Double
		get() {
			return pcValue * quantity
		}

	@JvmInline
	value class BillPaymentId(val value: String) {
		// Printed in the short "Id(value=...)" form
		override fun toString(): String = "Id(value=$value)"
	}
}
