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
import android.os.Environment
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import sk.aldatra.fiskalpromobile.android.launchLauncherActivity
import sk.aldatra.fiskalpromobile.android.mode.standard.StandardActivity
import sk.aldatra.fiskalpromobile.android.storeModuleAddress
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import stubs.FiscalModuleStandIn

/**
 * The synchronization as the program runs it: the start screen creates the synchronization service,
 * the Application's timer sends its trigger, and the code lists, the articles with their images, the VAT
 * groups, the customers, the bank accounts, the device settings and the device's info come from the
 * server stand-in into the stores.
 */
@RunWith(AndroidJUnit4::class)
class SynchronizationTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var standIn: ApiStandIn
    private val module = FiscalModuleStandIn()
    private lateinit var app: FiskalProMobileApplication

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        // The device that the stand-in knows as activated (stubs/data/devices.json).
        app.useActivatedDevice()
    }

    @After
    fun stopServer() {
        module.close()
        stopApiStandIn(standIn)
    }

    private fun startSynchronization(): AppComponent {
        val component = app.component
        component.synchronizationService
        app.fiskalProMobileSynchronizationService.accept(500)
        app.networkAvailable()
        return component
    }

    /** [awaitValue] that tells, on a time-out, what the stand-in served. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, failure = { "the stand-in served ${standIn.requests.takeLast(40)}" }, read = read)

    @Test
    fun theStartsSynchronizationFillsTheStores() {
        // The fiscal module's address, whose serial number the VAT groups' request names.
        app.storeModuleAddress(module)
        ActivityScenario.launch<StandardActivity>(launchLauncherActivity()).use {
            compose.waitForText(app.text("scan_id_section"))
            // The Application's timer, its 60 minutes shortened, and the network that its runs wait for.
            app.fiskalProMobileSynchronizationService.accept(500)
            app.networkAvailable()
            val component = app.component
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
            // Article 101 has image 7 (stubs/data/articles.json), stored under the name that the next run compares with; 102 has none.
            val pictures = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "FiskalPro")
            await("the image") { File(pictures, "A_101_7.png").takeIf { it.isFile && it.length() > 0 } }
            assertTrue(pictures.list()!!.none { it.startsWith("A_102_") })
            await("VAT groups") {
                (component.codeListsLocalDataSource.melnoNiaQuery.first { it !is LoadState.Loading } as? LoadState.Success<*>)?.data
                    ?.let { it as List<*> }?.takeIf { it.isNotEmpty() }
            }
            // The customers: the stand-in's person and the address book's company (the device setting confirm is on).
            await("person customers") { component.billDatabase.personCustomerViewQueries.selectAll().executeAsList().takeIf { it.isNotEmpty() } }
            val companies = await("company customers") { component.billDatabase.companyCustomerViewQueries.selectAll().executeAsList().takeIf { it.isNotEmpty() } }
            assertEquals("87654321", companies.single().company_id)
            val accounts = await("bank accounts") {
                (component.companyRepository.observeBankAccounts().first { it !is LoadState.Loading } as? LoadState.Success)?.data?.takeIf { it.isNotEmpty() }
            }
            assertEquals(2, accounts.size)
            // The device settings (the largest quantity of a bill item) and the device's company, shop and POS.
            assertEquals(999.0, await("device settings") { component.settingsStore.getScale().takeIf { it > 0 } }, 0.0)
            assertEquals("Demo s.r.o.", await("company") { component.companyRepository.companyDetailFlow.first() }.name)
            assertEquals("Predajňa 1", await("shop") { component.deviceService.config.lastShopName.first() })
            assertEquals("Pokladnica 1", await("POS") { component.deviceService.config.lastPosName.first() })
            // The timer's runs asked for no image of the article that has none (a failed download ends a run's images).
            assertTrue(standIn.requests.toString(), standIn.requests.none { it.endsWith("/.png") })
        }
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
