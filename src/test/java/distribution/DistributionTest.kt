package distribution

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.currency.MonetaryFormatter
import app.navigation3.NavigationCommand
import app.sync4.SyncResult
import app.user.User
import distribution.document.DistributionDocumentScreenViewModel
import distribution.document.HandleDocumentReleaseDialogCoroutine
import distribution.model.DistributionDocument
import distribution.overview.DistributionScreenViewModel
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import stubs.ApiStandIn

/**
 * Distribution through the graph that the app builds: the documents are downloaded from the server
 * stand-in (getparked) and searched, one becomes a bill, another is released (updateparkedstatus).
 */
@RunWith(AndroidJUnit4::class)
class DistributionTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication

    @Before
    fun setUp() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        val component = app.component
        component.activationsSettings.settings.putString("pairingId", "1")
        // The VAT group that the VAT group code list brings for index 1.
        val now = Clock.System.now()
        component.billDatabase.billPaymentQrInfoQueries.addVatGroup(1, now - 365.days, now + 365.days, 20.0)
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
    }

    @After
    fun tearDown() = stopApiStandIn(standIn)

    private fun detail(id: String) = app.component.viewModelFactories
        .getValue(DistributionDocumentScreenViewModel::class.java)(
            SavedStateHandle(mapOf("id" to Json.encodeToString(DistributionDocument.Id.serializer(), DistributionDocument.Id(id)))),
        ) as DistributionDocumentScreenViewModel

    @Test
    fun documentsAreDownloadedSearchedBilledAndReleased() = runBlocking {
        val component = app.component
        val repository = component.distributionRepository

        val result = withTimeout(120_000) { component.documentSyncer.loadDocuments() }
        assertEquals(SyncResult.SyncDocumentsInserted(2), result)
        assertTrue(standIn.requests.contains("POST /documents/v1.0/getparked"))
        // Both downloaded documents are marked downloaded on the server.
        assertEquals(mapOf("dist-0001" to 2, "dist-0002" to 2), standIn.distributionStatus.toMap())
        assertEquals(setOf("dist-0001", "dist-0002"), repository.getAllDocuments("").first().map { it.id.value }.toSet())

        // The overview's list, as its view model loads it for the search text.
        MonetaryFormatter.currencyFlow = null
        MonetaryFormatter.initFormatter(MutableStateFlow(null), component.ioCoroutineScope)
        val overview = component.viewModelFactories.getValue(DistributionScreenViewModel::class.java)(SavedStateHandle())
            as DistributionScreenViewModel
        assertEquals(setOf("DL-0001", "DL-0002"), overview.documentsFlow.first().documents.map { it.documentNumber }.toSet())
        overview.searchQuery.value = "DL-0002"
        assertEquals(listOf("DL-0002"), overview.documentsFlow.first().documents.map { it.documentNumber })
        overview.searchQuery.value = "no such document"
        assertTrue(overview.documentsFlow.first().documents.isEmpty())

        // The bill, from the document's detail as its view model builds it.
        val commands = mutableListOf<NavigationCommand>()
        val collecting = launch(Dispatchers.Unconfined) { component.navigationManagerProvider.get().events().collect { commands += it } }
        val billed = detail("dist-0001")
        billed.navigateToSale(checkNotNull(repository.getDocument("dist-0001").first()))
        val sale = commands.filterIsInstance<NavigationCommand.Destination>().map { it.route }.filterIsInstance<SaleRoute.Overview>().single()
        val billId = checkNotNull(sale.billId)
        assertEquals(SaleRoute.AfterCheckoutDestination.DISTRIBUTION, sale.afterCheckoutDestination)
        val bill = component.billRepositoryImpl.observeBill(billId.value).filterNotNull().first()
        // The bill update (given SQL) writes pairingUid and the allowed payment types, not the reference.
        assertEquals(listOf(0, 1), bill.allowedPaymentTypes)
        assertEquals("dist-0001", bill.pairingUid)
        val items = component.billItemRepository.getItemsFlow(billId.value).filterNotNull().first()
        assertEquals(listOf("Bread"), items.map { it.name })
        assertEquals(5.0, items.single().quantity, 0.0)
        assertEquals(2.5, items.single().unitPriceInclVat, 0.0)

        // The release, from the other document's detail: the server keeps it as ready to download.
        val released = detail("dist-0002")
        released.HandleDocumentReleaseDialogCoroutine()
        assertEquals(null, released.errorMessage.value)
        assertEquals(0, standIn.distributionStatus["dist-0002"])
        assertFalse(repository.getAllDocuments("").first().any { it.id.value == "dist-0002" })
        collecting.cancel()
    }
}
