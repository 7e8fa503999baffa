package app.catalog.presentation

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import catalog.Item
import catalog.navigation.CatalogNavAction
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import stubs.FiscalModuleStandIn

/**
 * The payment kiosk's catalogue as the object graph builds it opens a bill for the cashier and
 * shows the synchronized article groups; a group opens, a tapped article goes into the bill store,
 * back leaves the group, and back at the root with articles in the bill keeps the customer (and the
 * bill) on the catalogue.
 */
@RunWith(AndroidJUnit4::class)
class CatalogTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun anArticleOfAGroupGoesIntoTheBill() {
        app.syncArticles(module)
        app.logInCashier()
        val viewModel = app.component.viewModelFactories
            .getValue(CatalogViewModel::class.java)(SavedStateHandle()) as CatalogViewModel
        // The screen collects the state; so does the test.
        viewModel.viewModelScope.launch { viewModel.state.collect {} }
        val billId = awaitValue("the kiosk's bill") { viewModel.billManager.getAccessToken() }
        val group = awaitValue("a group at the root") {
            viewModel.state.value.selectedCatalog.filterIsInstance<Item.Group>().firstOrNull()
        }

        viewModel.onAction(CatalogNavAction.OnCatalogItemClick(group))
        val article = awaitValue("the group's articles") {
            viewModel.state.value.takeIf { it.selectedCatalogPath == listOf(group) }?.selectedCatalog?.filterIsInstance<Item.Article>()?.firstOrNull()
        }
        assertEquals(1, viewModel.state.value.catalogLevel)
        viewModel.onAction(CatalogNavAction.OnCatalogItemClick(article))
        val item = awaitValue("the article in the bill") {
            app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull()
        }
        assertEquals(article.id, item.articleId?.value)

        viewModel.onAction(CatalogNavAction.NavigateBack)
        awaitValue("the root again") { viewModel.state.value.takeIf { it.selectedCatalogPath.isEmpty() && group in it.selectedCatalog } }
        viewModel.onAction(CatalogNavAction.NavigateBack)
        // The bill holds an article: back at the root keeps it open, with its article.
        // Let the back action run to its end (it reads the bill on another thread) before looking.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertEquals(billId, viewModel.billManager.getAccessToken())
        awaitValue("the kept article") { app.component.billItemRepository.getItemsFlow(billId).first()?.takeIf { it.size == 1 } }
        // The view model's own scope ends with the test, so nothing of it runs on in a later test.
        viewModel.viewModelScope.cancel()
    }
}
