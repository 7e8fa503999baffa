package sync

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.networkAvailable
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice

/**
 * J132: the program's synchronization (the timer's trigger) stores the address book's company of
 * the server stand-in (stubs/data/address-book.json) as a company customer row.
 */
@RunWith(AndroidJUnit4::class)
class AddressBookSyncTest {

    private val standIn = startApiStandIn()
    private val app = ApplicationProvider.getApplicationContext<FiskalProMobileApplication>()

    @After
    fun stop() = stopApiStandIn(standIn)

    @Test
    fun theAddressBooksCompanyIsStored() {
        app.useActivatedDevice()
        val component = app.component
        component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        app.networkAvailable()
        val rows = awaitValue("company customers", failure = { "the stand-in served ${standIn.requests}" }) {
            component.billDatabase.companyCustomerViewQueries.selectAll().executeAsList().takeIf { it.isNotEmpty() }
        }
        assertEquals("87654321", rows.single().company_id)
        assertEquals("SK", rows.single().country_code)
    }
}
