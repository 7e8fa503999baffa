package app.documents.external

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.keyboard.EnterAction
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
import stubs.ApiStandIn

/**
 * The external documents page of the documents hub, through the view model that the graph builds:
 * a search that finds nothing (ExternalDocumentsFromHubTest finds, opens and pays a document).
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
