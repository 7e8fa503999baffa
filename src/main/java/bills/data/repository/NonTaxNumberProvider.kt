package bills.data.repository

import bills.data.BillsRequestHandler
import kotlinx.coroutines.flow.first
import payment2.PaymentType

/**
 * Generates a document number for the bill without tax. A separate counter is kept
 * for each payment method (keyed by its id), so each method's numbering starts from 1.
 * Each call increments and stores the counter and returns the new value.
 */
class NonTaxNumberProvider(private val sequenceStore: BillsRequestHandler) {

    suspend fun nextNumber(method: PaymentType.PaymentMethod): String {
        // The counter key is the method id as text. For example, id 3 uses key "3".
        val paymentMethodCountPreferenceKey = method.id.toString()
        // A missing counter counts as 0, so a method's first number is "1".
        val newNumber =
            (sequenceStore.getInt(paymentMethodCountPreferenceKey).first() ?: 0) + 1
        sequenceStore.putOrRemoveInt(
            paymentMethodCountPreferenceKey,
            newNumber,
        )
        return newNumber.toString()
    }
}
