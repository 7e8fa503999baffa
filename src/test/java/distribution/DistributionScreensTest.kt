/*
 * Draws the distribution overview and the designation field with the app's own graph and checks
 * what tapping and typing in them lead to. setUp prepares an activated device, a paired id, a VAT
 * group, a logged-in cashier, loaded documents and the formatter. It also starts recording each
 * navigation command the app's navigation manager emits into commands, which routes then reads.
 * The first test searches for one document, taps its row's action and expects a single route to
 * that document's detail. The second composes TextFieldWithError alone with an empty designation
 * and checks the action it confirms after two typed characters.
 */
package distribution

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.currency.MonetaryFormatter
import app.dimens.Theme
import app.navigation3.NavigationCommand
import app.user.User
import distribution.document.DistributionDocumentScreenViewModel
import distribution.document.DocumentScreen
import distribution.model.DistributionDocument
import distribution.overview.DistributionAction
import distribution.overview.DistributionScreen
import distribution.overview.DistributionScreenViewModel
import distribution.overview.TextFieldWithError
import distribution.overview.TransactionsScreenActions
import distribution.ui.EditDesignationDialogUiState
import distribution4.DistributionRoute
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import stubs.ApiStandIn

/** The distribution screens as the app draws them: the overview's list and the detail's button. */
@RunWith(AndroidJUnit4::class)
class DistributionScreensTest {

    @get:Rule
    val compose = createComposeRule()

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication
    /**
     * Filled by the collector launched in setUp and read through routes.
     */
    private val commands = mutableListOf<NavigationCommand>()

    @Before
    fun setUp() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        val component = app.component
        component.activationsSettings.settings.putString("pairingId", "1")
        val now = Clock.System.now()
        // A VAT group valid for 365 days before and after now, at 20.0.
        component.billDatabase.billPaymentQrInfoQueries.addVatGroup(1, now - 365.days, now + 365.days, 20.0)
        // The cast lets the test set the logged-in cashier directly.
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        // Documents are loaded before any view model is built, blocking the test thread until
        // done.
        runBlocking { component.documentSyncer.loadDocuments() }
        MonetaryFormatter.currencyFlow = null
        // currencyFlow was cleared just before, so the formatter is set up again with a null
        // currency.
        MonetaryFormatter.initFormatter(MutableStateFlow(null), component.ioCoroutineScope)
        // On Dispatchers.Unconfined the collector runs on the emitting thread, so each command is
        // appended as it is emitted without any looper being idled.
        CoroutineScope(Dispatchers.Unconfined).launch {
            component.navigationManagerProvider.get().events().collect { commands += it }
        }
    }

    @After
    fun tearDown() = stopApiStandIn(standIn)

    /**
     * Looks a string resource up by name; an unknown name gives id 0, for which getString throws.
     */
    private fun text(name: String): String =
        app.getString(app.resources.getIdentifier(name, "string", app.packageName))

    private fun waitForText(text: String) =
        compose.waitUntil(120_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Keeps only Destination commands, in the order they were emitted, and returns their routes.
     */
    private fun routes() = commands.filterIsInstance<NavigationCommand.Destination>().map { it.route }

    @Test
    fun theOverviewListsTheSearchedDocumentAndOpensItsDetail() {
        val viewModel = app.component.viewModelFactories.getValue(DistributionScreenViewModel::class.java)(SavedStateHandle())
            as DistributionScreenViewModel
        // Set before setContent, so the first composition already filters by the query.
        viewModel.searchQuery.value = "DL-0002"
        compose.setContent { Theme { DistributionScreen(viewModel) } }
        // The search field shows the query at once; the document's row comes with the list.
        val copy = text("transaction_action_document_copy_last_document")
        // The action is found by its content description; waiting for it means the list has loaded
        // with the searched row.
        compose.waitUntil(120_000) { compose.onAllNodesWithContentDescription(copy).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription(copy).performClick()
        // Idling the main looper on each check runs posted work, so the navigation the tap starts
        // can reach commands.
        compose.waitUntil(120_000) { shadowOf(Looper.getMainLooper()).idle(); routes().isNotEmpty() }
        // single fails if the tap led to more than one destination; the searched DL-0002 leads to
        // the detail of dist-0002.
        assertEquals(DistributionRoute.DocumentDetail(DistributionDocument.Id("dist-0002")), routes().single())
    }

    /** The designation field keeps what is typed, confirms it, and shows no error under a designation typed in it. */
    @Test
    fun aDesignationTypedInTheFieldIsConfirmedWithNoErrorUnderIt() {
        // Holds the last action the field reported; it stays null if none comes.
        var confirmed: DistributionAction? = null
        // An empty designation, so the empty hint asserted next is shown.
        compose.setContent { Theme { TextFieldWithError(EditDesignationDialogUiState(""), TransactionsScreenActions { confirmed = it }) } }
        compose.onNodeWithText(text("transaction_distribution_edit_designation_empty")).assertExists()
        // Two separate inputs append, so the field ends up holding D1.
        listOf("D", "1").forEach { compose.onNode(hasSetTextAction()).performTextInput(it) }
        // The IME action confirms whatever the field holds at that moment.
        compose.onNode(hasSetTextAction()).performImeAction()
        assertEquals(DistributionAction.DesignationChoice.Confirm("D1"), confirmed)
        // With D1 in the field, no error text is drawn under it.
        assertEquals(0, compose.onAllNodesWithText(text("transaction_distribution_edit_designation_error")).fetchSemanticsNodes().size)
    }
}
