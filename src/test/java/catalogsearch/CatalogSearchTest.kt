package catalogsearch

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.cancel
import navigation.NavigationEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import stubs.FiscalModuleStandIn
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import sk.aldatra.fiskalpromobile.android.text
import sk.aldatra.fiskalpromobile.android.waitForText
import app.dimens.Theme

/**
 * The payment kiosk's article search as the object graph builds it opens a bill for the
 * cashier, lists the articles whose name matches the query (none for a query that matches
 * nothing, where the screen shows the no-results message), and a tapped result goes into the bill
 * store, after which the query is cleared.
 */
@RunWith(AndroidJUnit4::class)
class CatalogSearchTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aFoundArticleGoesIntoTheBill() {
        app.syncArticles(module)
        app.logInCashier()
        val viewModel = app.component.viewModelFactories
            .getValue(CatalogSearchViewModel::class.java)(SavedStateHandle()) as CatalogSearchViewModel
        compose.setContent { Theme { CatalogSearchScreen(viewModel) } }
        val billId = awaitValue("the kiosk's bill") { viewModel.billManager.getAccessToken() }

        // The search waits until the query has stood for 350 ms: the main looper's clock moves past it.
        viewModel.searchQuery.value = "nothing like this"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        awaitValue("no results") { viewModel.state.value.takeIf { it.noResultFoundVisible } }
        compose.waitForText(app.text("api_test_no_results"))
        viewModel.searchQuery.value = "Rož"
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val found = awaitValue("the found article") { viewModel.state.value.catalog.singleOrNull() }
        assertEquals(102L, found.id)

        viewModel.onAction(NavigationEvent.CatalogItemClick(found))

        val item = awaitValue("the article in the bill") {
            app.component.billItemRepository.getItemsFlow(billId).first()?.singleOrNull()
        }
        assertEquals(102L, item.articleId?.value)
        awaitValue("the cleared query") { viewModel.searchQuery.value.takeIf { it.isEmpty() } }
        // The view model's own scope ends with the test, so nothing of it runs on in a later test.
        viewModel.viewModelScope.cancel()
    }

}
