package sync

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.di.AppComponent
import app.bill.Bill
import app.bill.BillType
import app.billing2.BillEntity
import app.di.API_URL_PROPERTY
import app.status.LoadState
import kotlinx.datetime.Clock
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import print.model.ReceiptStatus
import contacts.data.ContactsLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.networkAvailable
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import stubs.ApiStandIn

/**
 * The synchronization as the program runs it: the start screen creates the synchronization service,
 * the timer sends its trigger, and the code lists come from the server stand-in into the stores.
 */
@RunWith(AndroidJUnit4::class)
class SynchronizationTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        // The device that the stand-in knows as activated (stubs/data/devices.json).
        app.useActivatedDevice()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    private fun startSynchronization(): AppComponent {
        val component = app.component
        component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        app.networkAvailable()
        return component
    }

    /** [awaitValue] that tells, on a time-out, what the stand-in served. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, failure = { "the stand-in served ${standIn.requests}" }, read = read)

    @Test
    fun theTimersTriggerDownloadsTheCodeListsIntoTheStores() {
        val component = startSynchronization()
        // Inactive cashiers are not stored.
        val users = await("cashiers") { component.personLookup.createSession().first().takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Jana Nováková", "Peter Horváth"), users.map { it.name }.sorted())
        assertEquals("1111", users.first { it.personalNumber == "1" }.password)

        val texts = await("texts") { (component.textTypesRepository.textTypes.first() as? LoadState.Success)?.data?.takeIf { it.isNotEmpty() } }
        assertEquals(2, texts.size)

        await("printers") { component.printersRepository.printers.first().takeIf { it.size == 2 } }

        val paymentTypes = await("payment types") {
            (component.paymentTypesRepository.paymentTypesFlow.first { it !is LoadState.Loading } as? LoadState.Success)?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("CARD", "CASH"), paymentTypes.mapNotNull { it.code }.sorted())

        val articles = await("articles") {
            (component.articleRepository.getAllArticles().first { it !is LoadState.Loading } as? LoadState.Success)?.data?.takeIf { it.isNotEmpty() }
        }
        assertEquals(listOf("101", "102"), articles.map { it.plu }.sorted())
    }

    @Test
    fun aServerErrorFailsTheCodeListsAndTheNextTriggerTriesAgain() {
        standIn.failing += "/users/v2.0/getcashiers"
        val component = startSynchronization()
        await("second cashiers request") { standIn.requests.count { it == "POST /users/v2.0/getcashiers" }.takeIf { it >= 2 } }
        // A run stops at the first code list that fails: nothing stored, the lists after it not asked for.
        assertTrue(runBlocking { component.personLookup.createSession().first() }.isEmpty())
        assertTrue(standIn.requests.toString(), "POST /codelists/v2.0/gettexts" !in standIn.requests)
        standIn.failing.clear()
        await("cashiers") { component.personLookup.createSession().first().takeIf { it.isNotEmpty() } }
    }

    @Test
    fun aDocumentSavedOfflineIsSentOnceWhenTheNetworkReturns() {
        val component = startSynchronization()
        await("cashiers") { component.personLookup.createSession().first().takeIf { it.isNotEmpty() } }
        val port = java.net.URI(System.getProperty(API_URL_PROPERTY)).port
        standIn.stop()

        // A printed bill, saved while the server can't be reached.
        val id = java.util.UUID.randomUUID().toString()
        val now = Clock.System.now()
        component.billDatabase.billQueries.insertBill(
            BillEntity(
                Bill.BillId(id), null, "uuid-$id", "1", "", BillType.Sale, 1L, now, now, null, ReceiptStatus.PRINTED,
                null, null, null, null, null, false, null, null, 1, null, null, null, null, null, null, null, null,
                false, null, null, false, null, null, null, null,
            )
        )
        Thread.sleep(8_000)

        // The network returns: the next trigger sends the document, and the stamp keeps it from
        // being sent again.
        standIn.start(port)
        fun sent() = standIn.documents.count { it["SaveDocument"]?.jsonObject?.get("Id")?.jsonPrimitive?.content == id }
        await("sent document") { sent().takeIf { it > 0 } }
        Thread.sleep(3_000)
        assertEquals(1, sent())
    }
}
