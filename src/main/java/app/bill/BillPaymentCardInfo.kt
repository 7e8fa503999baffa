/*
 * Card transaction details tied to one bill payment by its id: acceptance, purchase or refund
 * type, PIN and signature flags, reference strings, an optional tip and a UTC timestamp.
 */
package app.bill

import kotlinx.datetime.Instant

data class BillPaymentCardInfo(
	val id: BillPaymentCardInfoId,
	val billPaymentId: BillPayment.BillPaymentId,
	val isAccepted: Boolean,
	val type: CardTransactionType,
	val aid: String,
	val tid: String,
	val isSignature: Boolean,
	val isPin: Boolean,
	val cardType: String,
	val authCode: String,
	val message: String,
	val cardHash: String,
	val sequenceNumber: String,
	val vs: String?,
	val pan: String?,
	val tipAmount: Double?,
	val dateTimeUtc: Instant,
) {

	@JvmInline
	value class BillPaymentCardInfoId(val value: String) {
		// Printed in the short "Id(value=...)" form
		override fun toString(): String = "Id(value=$value)"
	}

	/**
	 * Tells a sale from a refund; no other transaction kind is modelled.
	 */
	enum class CardTransactionType {
		PURCHASE,
		REFUND,
	}

}
