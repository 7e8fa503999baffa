/*
 * Holds one payment type: its PaymentMethod plus an optional name, code, exchange rate, flags and
 * sub-payment types, with defaults for a plain enabled type. PaymentMethod pairs each method with
 * a numeric id and groups methods into fixed sets.
 */
package payment2

data class PaymentType(
	val type: PaymentMethod,
	val name: String? = null,
	val cashReturnAllowed: Boolean = false,
	val code: String? = null,
	val exchangeRate: Double = 1.0,
	val nonTaxable: Boolean = false,
	val variableSymbolRequired: Boolean = false,
	val combinedPayments: Boolean = false,
	val documentType: Int? = null,
	val subPaymentTypes: List<SubPaymentType> = emptyList(),
	val isEnabledOnManagerDevice: Boolean = true
) {
	enum class PaymentMethod(val id: Long) {
		UNKNOWN(-1L),
		CASH(1L),
		CARD(2L),
		CHEQUE(3L),
		DELIVERY_NOTE(4L),
		CUSTOM_PAYMENT_INDEX_5(5L),
		CUSTOM_PAYMENT_INDEX_6(6L),
		CUSTOM_PAYMENT_INDEX_7(7L),
		CUSTOM_PAYMENT_INDEX_8(8L),
		CUSTOM_PAYMENT_INDEX_9(9L),
		CUSTOM_PAYMENT_INDEX_10(10L),
		MEAL_TICKET(14L),
		CARD_OFFLINE(99L),
		HOTEL_BILL(100L),
		QR_PAYMENT(101L);

		/**
		 * fromId(65537) matches CASH, because 65537 truncated to a Short is 1, while fromId(12)
		 * gives UNKNOWN.
		 */
		companion object {
			val basicTypes = setOf(CASH, CARD, CHEQUE, QR_PAYMENT)
			val withdrawalTypes = setOf(CASH)
			val digitalPaymentTypes = setOf(CARD, QR_PAYMENT)

			// Ids are matched on their lower 16 bits only; no match gives UNKNOWN.
			fun fromId(id: Long) =
				PaymentMethod.entries.find { it.id.toShort() == id.toShort() } ?: UNKNOWN
		}
	}
}
