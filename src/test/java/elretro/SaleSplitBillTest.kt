package elretro

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.articles.events.ArticleEvent
import app.navigation3.NavigationCommand
import app.provider.articles.Article
import fenrotec.ElreTroAction
import java.time.Duration
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import ordersale.result.ArticleSelectResult
import sale.overview.OverviewActionHandler
import sale.overview.overviewScreenViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute
import stubs.FiscalModuleStandIn

/**
 * J43 from the sale screen: its split action keeps the sale's bill as the bill being split and opens
 * a new sale; an item tapped there moves from the split bill to the new one.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class SaleSplitBillTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun theSalesSplitActionMovesATappedItemToANewBill() = runBlocking {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()
        val items = app.component.billItemRepository
        val sale = app.component.overviewScreenViewModel(SavedStateHandle())
        val original = awaitValue("the sale's bill") { sale.billId.value }
        sale.onOverviewAction(ArticleEvent.SearchArticleResult(ArticleSelectResult.Success(Article.ArticleId(101))))
        awaitValue("the first article") { items.getItemsFlow(original.value).first()?.takeIf { it.size == 1 } }
        sale.onOverviewAction(ArticleEvent.SearchArticleResult(ArticleSelectResult.Success(Article.ArticleId(102))))
        val roll = awaitValue("both articles") { items.getItemsFlow(original.value).first()?.takeIf { it.size == 2 } }.single { it.plu == "102" }

        val restarted = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            app.component.navigationManagerProvider.get().events()
                .first { (it as? NavigationCommand.Destination)?.route == SaleRoute }
        }
        OverviewActionHandler(sale)(ElreTroAction.OnElreTroClicked)
        awaitValue("the new sale") { if (restarted.isCompleted) restarted.getCompleted() else null }
        assertEquals(original, app.component.elreTroSettingsStorage.fenroTecFlow.first())

        val split = app.component.overviewScreenViewModel(SavedStateHandle())
        // A bill made within the same second as the last waits a second for its number on the main looper's clock.
        val newBill = awaitValue("the new sale's bill", clockStep = Duration.ofMillis(200)) { split.billId.value?.takeIf { it != original } }
        OverviewActionHandler(split)(ElreTroAction.MoveBillItemToNewBill(roll.id))

        awaitValue("the moved item") { items.getItemsFlow(newBill.value).first()?.singleOrNull()?.takeIf { it.plu == "102" } }
        assertEquals(listOf("101"), items.getItemsFlow(original.value).first()!!.map { it.plu })
    }
}
