/*
 * Renders DistributionScreen at a tablet size with a view model from the app's graph, opens the
 * sort dialog from its button and checks that choosing number sorting closes the dialog and sets
 * the view model's input type. setUp calls startApiStandIn, marks the device activated and paired,
 * adds a VAT group and logs a cashier in. It then loads documents before building the view model,
 * so the screen starts with data. tearDown stops the API again.
 */
package distribution

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.currency.MonetaryFormatter
import app.dimens.Theme
import app.user.User
import distribution.overview.DistributionScreen
import distribution.overview.DistributionScreenViewModel
import distribution.ui.SortUiState
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import login.LoginState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.useActivatedDevice
import stubs.ApiStandIn

/** The overview's sort button (a tablet labels it) and its dialog (DistributionToBillFromHomeTest downloads and merges from home). */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp")
class DistributionOverviewActionsTest {

    @get:Rule
    val compose = createComposeRule()

    private lateinit var standIn: ApiStandIn
    private lateinit var app: FiskalProMobileApplication
    private lateinit var viewModel: DistributionScreenViewModel

    @Before
    fun setUp() {
        standIn = startApiStandIn()
        app = ApplicationProvider.getApplicationContext()
        app.useActivatedDevice()
        val component = app.component
        component.activationsSettings.settings.putString("pairingId", "1")
        val now = Clock.System.now()
        // The group spans 365 days either side of now at a rate of 20.0, so it applies on whatever
        // day the test runs.
        component.billDatabase.billPaymentQrInfoQueries.addVatGroup(1, now - 365.days, now + 365.days, 20.0)
        // The cast to MutableStateFlow lets the test put a logged-in cashier in place without
        // going through a login.
        @Suppress("UNCHECKED_CAST")
        (component.authRepository.state as MutableStateFlow<LoginState>).value =
            LoginState.LoggedIn(User.UserId(1), "1", "Cashier")
        // Blocks the test thread until the documents are loaded, before the view model reads them.
        runBlocking { component.documentSyncer.loadDocuments() }
        // MonetaryFormatter's members are reached through the class, so they are shared; clearing
        // currencyFlow lets initFormatter set it up afresh with a null currency.
        MonetaryFormatter.currencyFlow = null
        MonetaryFormatter.initFormatter(MutableStateFlow(null), component.ioCoroutineScope)
        viewModel = component.viewModelFactories.getValue(DistributionScreenViewModel::class.java)(SavedStateHandle())
            as DistributionScreenViewModel
        compose.setContent { Theme { DistributionScreen(viewModel) } }
    }

    @After
    fun tearDown() = stopApiStandIn(standIn)

    /**
     * Looks a string resource up by name at run time; an unknown name gives id 0, for which
     * getString throws.
     */
    private fun text(name: String): String =
        app.getString(app.resources.getIdentifier(name, "string", app.packageName))

    @Test
    fun theSortButtonOpensTheDialogWhoseChoiceSortsTheList() {
        compose.onNodeWithText(text("documents_sort")).performClick()
        // The dialog counts as open once its number option is drawn.
        compose.waitUntil(120_000) { compose.onAllNodesWithText(text("inputTypeNumber")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(text("inputTypeNumber")).performClick()
        // Waits for the view model itself to report the dialog closed before the chosen input type
        // is checked.
        compose.waitUntil(120_000) { !viewModel.state.value.sortUiState.sortingDialogDisplayed }
        assertEquals(SortUiState.InputType.Number, viewModel.sortInputType.value)
    }
}
