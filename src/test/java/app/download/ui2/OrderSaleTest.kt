package app.download.ui2

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubs.FiscalModuleStandIn
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles

/**
 * The order sale view model as the object graph builds it opens a bill for the cashier and
 * shows the synchronized article groups; a tapped article goes into the order (the bill store) and
 * shows in the order's bill, which enables the checkout.
 */
@RunWith(AndroidJUnit4::class)
class OrderSaleTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aTappedArticleGoesIntoTheOrder() {
        // Robolectric plays no sound resource unless it is told one: the add plays the sale sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()

        val viewModel = app.component.viewModelFactories
            .getValue(OrderSaleViewModel::class.java)(SavedStateHandle()) as OrderSaleViewModel
        // The screen collects the state; so does the test.
        viewModel.viewModelScope.launch { viewModel.state.collect {} }
        val billId = awaitValue("the order's bill") { viewModel.billManager.getAccessToken() }
        val shown = awaitValue("the selected group's articles") { viewModel.state.value.takeIf { it.articles.isNotEmpty() } }
        val article = shown.articles.first()

        viewModel.onAction(OrderSaleAction.AddBillItem(article))

        val item = awaitValue("the article in the order") {
            app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull()
        }
        assertEquals(article.id, item.articleId?.value)
        assertEquals(1.0, item.quantity, 0.0)
        val state = awaitValue("the order's bill on screen") { viewModel.state.value.takeIf { it.bill.isNotEmpty() } }
        assertEquals(item.name, state.bill.single().name)
        assertTrue(state.isCheckoutEnabled)
        // The view model's own scope ends with the test, so nothing of it runs on in a later test.
        viewModel.viewModelScope.cancel()
    }
}
