/*
 * Checks that the mapper, emitting into a downstream collector, merges joined payment-type rows
 * sharing an id into one payment type carrying each row's subtype, and passes a failure on
 * unchanged.
 */
package paymenttypes

import app.billing2.PaymentTypeViewEntity
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import payment2.PaymentType
import payment2.SubPaymentType

class PaymentTypesMapperTest {

    /**
     * Only id, name and the subtype columns vary; the subtype's third value is its id as a double,
     * so 7 becomes 7.0.
     */
    private fun row(id: Long, name: String, subId: Long?, subName: String?) =
        PaymentTypeViewEntity(id, name, true, "C$id", 1.0, false, false, false, null, subId, subName, subId?.toDouble())

    @Test
    fun joinedRowsBecomeOnePaymentTypeWithItsSubTypes() = runBlocking {
        val received = mutableListOf<LoadState<List<PaymentType>, PaymentError>>()
        val mapper = PaymentTypesMapper(FlowCollector { received += it })

        // Two Card rows (subtypes 7 and 8) and one Cash row without a subtype.
        mapper.emit(LoadState.Success(listOf(row(2, "Card", 7, "Visa"), row(2, "Card", 8, "Amex"), row(1, "Cash", null, null))))
        mapper.emit(LoadState.Failure(PaymentError.RemoteError.NotFound))

        val types = (received[0] as LoadState.Success<List<PaymentType>>).data
        assertEquals(listOf(PaymentType.PaymentMethod.CARD, PaymentType.PaymentMethod.CASH), types.map { it.type })
        assertEquals(listOf(SubPaymentType(7, "Visa", 7.0), SubPaymentType(8, "Amex", 8.0)), types[0].subPaymentTypes)
        // The Cash row's null subtype gives an empty list.
        assertEquals(emptyList<SubPaymentType>(), types[1].subPaymentTypes)
        assertEquals(LoadState.Failure(PaymentError.RemoteError.NotFound), received[1])
    }
}
