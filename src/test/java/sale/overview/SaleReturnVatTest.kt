package sale.overview

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.articles.events.ArticleEvent
import app.articles.events.ConfirmArticleWithDocument
import app.bill.BillItem
import app.navigation3.NavigationCommand
import app.soldenor.UpdateVatViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import marking.MarkingAction
import navigation.Destination
import navigation.Navigator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import sale.presentation.SecondaryActionItem
import sale.presentation.SelectBillItemSecondaryActionViewModel
import sk.aldatra.fiskalpromobile.android.openSaleFromHome
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.startAtHome
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import stubs.FiscalModuleStandIn

/**
 * The sale screen's return-mode button and J35. From home's Sales the button (the toolbar's seven
 * 72 dp buttons need a screen wider than Robolectric's default 320 dp) reaches the sale's view model.
 * Through the view models that the graph builds: in return mode the next article asks for the sold
 * document's reference and goes on the bill as a return; a returned item's secondary actions offer
 * Edit VAT, whose dialog lists the synchronized VAT groups, and the chosen group is stored on the item.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1280dp")
class SaleReturnVatTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        scope.cancel()
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun theReturnModeButtonReachesTheSaleViewModel() {
        val events = java.util.Collections.synchronizedList(mutableListOf<Any>())
        scope.launch { Navigator.requests.collect { events.add(it.destination) } }
        compose.startAtHome(app, module).use {
            compose.openSaleFromHome(app, "Nápoje")
            compose.onNodeWithContentDescription(app.text("checkout_reset_quantity")).performClick()
            awaitValue("the toggle at the view model") { events.firstOrNull { it == Destination.ArticleAction(ArticleEvent.ToggleReturnMode) } }
        }
    }

    @Test
    fun aReturnedItemsVatIsChangedFromItsSecondaryActions() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()
        val viewModel = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = awaitValue("the sale's bill") { viewModel.billId.value }
        val items = app.component.billItemRepository.getItemsFlow(billId.value)

        viewModel.onOverviewAction(ArticleEvent.ToggleReturnMode)
        viewModel.onOverviewAction(ArticleEvent.MarkingConfirmInput("101"))
        // Where the company's country asks for it, a return first asks for the sold document's reference.
        val item = awaitValue("the returned item") {
            (viewModel.marking.pendingEvent.value as? MarkingAction.InputDocumentReference)
                ?.let { viewModel.onOverviewAction(ConfirmArticleWithDocument(it.articleId, "1/2/3/4")) }
            items.first()?.singleOrNull()
        }
        assertEquals(-1.0, item.quantity, 0.0)
        assertEquals(23.0, item.vatGroupRate, 0.0)

        val routes = mutableListOf<Any>()
        scope.launch {
            app.component.navigationManagerProvider.get().events().collect { (it as? NavigationCommand.Destination)?.route?.let(routes::add) }
        }
        val handle = { SavedStateHandle(mapOf("billItemId" to Json.encodeToString(BillItem.BillItemId.serializer(), item.id))) }
        val actions = app.component.viewModelFactories.getValue(SelectBillItemSecondaryActionViewModel::class.java)(handle()) as SelectBillItemSecondaryActionViewModel
        awaitValue("Edit VAT offered") { actions.itemsFlow.value.takeIf { SecondaryActionItem.UPDATE_VAT in it } }
        actions.onActionClick(SecondaryActionItem.UPDATE_VAT)
        assertEquals(item.id, awaitValue("the VAT route") { routes.filterIsInstance<SaleRoute.UpdateBillItemVat>().firstOrNull() }.billItemId)

        val vat = app.component.viewModelFactories.getValue(UpdateVatViewModel::class.java)(handle()) as UpdateVatViewModel
        scope.launch { vat.uiState.collect {} }
        val group = awaitValue("the VAT groups") { vat.uiState.value.vatState.firstOrNull { it.index.value == 3 } }
        vat.onVatClick(group)
        awaitValue("the chosen VAT on the item") { items.first()?.singleOrNull()?.takeIf { it.vatGroupRate == 5.0 && it.vatGroupIndex.value == 3 } }
        listOf(viewModel, actions, vat).forEach { it.viewModelScope.cancel() }
    }
}
