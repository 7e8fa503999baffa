/*
 * Feeds CompanyCustomersFlow a flow of loading, one address-book row and a network failure. It
 * checks that three states come out in that order, with the row mapped to a customer and the
 * loading and failure states passed through as they were.
 */
package contacts.data

import app.billing2.CompanyCustomerViewEntity
import app.status.LoadState
import app.status.PaymentError
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CompanyCustomersFlowTest {

    @Test
    fun addressBookRowsBecomeCustomersAndFailuresPassThrough() = runBlocking {
        val row = CompanyCustomerViewEntity(
            "row-1", 3L, null, 9L, 2L, "Shop Ltd", "+421", "a@b.c", 5.0, null,
            "Main 1", "Town", "01001", "North", "12345678", "SK", "SK2020", "SK",
        )
        val states = CompanyCustomersFlow(
            flowOf(LoadState.Loading, LoadState.Success(listOf(row)), LoadState.Failure(PaymentError.RemoteError.NetworkUnavailable)),
        ).toList()

        assertEquals(LoadState.Loading, states[0])
        // single fails unless the one row gave exactly one customer.
        val customer = (states[1] as LoadState.Success<List<customer.CompanyCustomer>>).data.single()
        assertEquals("row-1", customer.id)
        // 2L is the row's fifth constructor argument, so this pins which field branchNumber comes
        // from.
        assertEquals(2L, customer.branchNumber)
        assertEquals("SK2020", customer.vatNumber)
        assertEquals(LoadState.Failure(PaymentError.RemoteError.NetworkUnavailable), states[2])
    }
}
