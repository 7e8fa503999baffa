package sale.overview

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.R
import app.articles.events.ArticleEvent
import app.catalog2.CatalogItem
import app.provider.articles.Article
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stubs.FiscalModuleStandIn
import ordersale.result.ArticleSelectResult
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles

/**
 * The sale view model as the object graph builds it opens a bill for the logged-in
 * cashier; opening an article group of the synchronized catalogue and tapping its article puts the
 * article on that bill in the bill store.
 */
@RunWith(AndroidJUnit4::class)
class SaleAddArticleTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aTappedArticleOfAGroupIsAddedToTheNewBill() {
        // Robolectric plays no sound resource unless it is told one: the add plays the sale sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()

        val viewModel = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = awaitValue("the sale's bill") { viewModel.billId.value }

        val group = viewModel.marking.visibleItems.value
            .filterIsInstance<CatalogItem.NamedCatalogItem.Group>().single { it.id == 1L }
        viewModel.onOverviewAction(ArticleEvent.ArticleClicked(group))
        val article = viewModel.marking.selectedCategoryProducts().single()
        viewModel.onOverviewAction(ArticleEvent.ArticleClicked(article))

        val item = awaitValue("the article on the bill") {
            app.component.billItemRepository.getItemsFlow(billId.value).first()?.singleOrNull()
        }
        assertEquals("101", item.plu)
        assertEquals(1.0, item.quantity, 0.0)
    }

    /**
     * The article search and the quantity limit: the article that the search screen hands back goes on the bill;
     * the answer of the quantity prompt above the device's limit is refused with a message and adds
     * nothing.
     */
    @Test
    fun aSearchedArticleIsAddedAndAQuantityOverTheLimitIsRefused() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()
        val viewModel = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = awaitValue("the sale's bill") { viewModel.billId.value }
        val items = app.component.billItemRepository.getItemsFlow(billId.value)

        viewModel.onOverviewAction(ArticleEvent.SearchArticleResult(ArticleSelectResult.Success(Article.ArticleId(102))))
        val item = awaitValue("the searched article on the bill") { items.first()?.singleOrNull() }
        assertEquals(102L, item.articleId?.value)

        viewModel.onOverviewAction(
            ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm(1000.0, Article.ArticleId(101)),
        )
        awaitValue("the quantity message") {
            viewModel.infoMessageRepository.messages.value?.takeIf { it.messageRes == R.string.sale_quantity_not_allowed }
        }
        assertEquals(listOf(item.id), runBlocking { items.first() }?.map { it.id })
    }
}
