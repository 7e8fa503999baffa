package app.documents.external

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.documents.ui2.ExternalDocumentListScreenUiState
import app.keyboard.EnterAction
import app.navigation3.NavigationCommand
import galmerio.GalmeRioUiState
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.kit.feature.documents.DocumentsRoute
import sk.aldatra.kit.feature.evvovio.common.presentation.EvvoVioRoute
import stubs.ApiStandIn

/**
 * The external documents page of the documents hub, through the view model that the graph builds:
 * the search goes to the server stand-in, a found document opens in the detail and is paid as an
 * invoice.
 */
@RunWith(AndroidJUnit4::class)
class ExternalDocumentsTest {

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication

    @Before
    fun startServer() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
    }

    @After
    fun stopServer() = stopApiStandIn(standIn)

    /** [awaitValue] that tells, on a time-out, what the stand-in served. */
    private fun <T : Any> await(what: String, read: suspend () -> T?): T =
        awaitValue(what, failure = { "the stand-in served ${standIn.requests}" }, read = read)

    private fun search(viewModel: ExternalDocumentsViewModel, companyId: String) {
        viewModel.onAction(UpdateCompanyId(TextFieldValue(companyId)))
        viewModel.onAction(OnCompanyIdKeyboardEvent(EnterAction))
    }

    @Test
    fun aSearchListsTheCompanysDocumentsAndOneOpensAndIsPaidAsAnInvoice() {
        val component = app.component
        val viewModel = component.viewModelFactories.getValue(ExternalDocumentsViewModel::class.java)(SavedStateHandle())
            as ExternalDocumentsViewModel
        var screen: ExternalDocumentListScreenUiState? = null
        var detail: GalmeRioUiState? = null
        val commands = mutableListOf<NavigationCommand>()
        viewModel.viewModelScope.launch { viewModel.screenState.collect { screen = it } }
        viewModel.viewModelScope.launch { viewModel.selectedDocumentFlow.collect { detail = it } }
        viewModel.viewModelScope.launch { component.navigationManagerProvider.get().events().collect { commands += it } }

        search(viewModel, "36123456")
        val found = await("documents") { screen?.externalDocuments?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("FA-2026-0117", "FA-2026-0142"), found.map { it.documentListItemUiState.title })
        assertTrue(standIn.requests.contains("POST /documents/v1.0/searchexternal"))

        viewModel.onAction(ExternalDocumentsEvent.OnDocumentClicked(found[1].id))
        val shown = await("detail") { detail }
        assertEquals("FA-2026-0142", shown.documentNumber)
        assertEquals("Stand-in Utilities Inc.", shown.companyName)
        await("detail route") { commands.filterIsInstance<NavigationCommand.Destination>().firstOrNull { it.route == DocumentsRoute.ExternalDocument } }

        viewModel.onAction(ExternalDocumentsEvent.OnProcessDocumentClicked)
        val invoice = await("invoice route") {
            commands.filterIsInstance<NavigationCommand.Destination>().mapNotNull { it.route as? EvvoVioRoute.Invoice }.firstOrNull()
        }
        assertEquals("2026142", invoice.reference)
        assertEquals(19.9, invoice.amount!!, 0.001)
    }

    @Test
    fun aSearchThatFindsNothingShowsTheEmptyMessageOnce() {
        val viewModel = app.component.viewModelFactories.getValue(ExternalDocumentsViewModel::class.java)(SavedStateHandle())
            as ExternalDocumentsViewModel
        val infoMessages = mutableListOf<Any?>()
        viewModel.viewModelScope.launch { viewModel.screenState.collect { infoMessages += it.infoMessageUiState } }

        search(viewModel, "99999999")
        val message = await("empty message") { infoMessages.lastOrNull() }
        assertNotNull(message)
        assertTrue(viewModel.screenState.value.externalDocuments.isEmpty())
        viewModel.onAction(ExternalDocumentsEvent.InfoMessageResult)
        await("dismissed message") { if (infoMessages.last() == null) Unit else null }
        assertEquals(1, infoMessages.filterNotNull().distinct().size)
    }
}
