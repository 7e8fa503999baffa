package app.bills.validation

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.articles.events.ArticleEvent
import app.articles.events.ConfirmArticle
import app.bill.BillType
import app.provider.articles.Article
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import marking.MarkingAction
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sale.overview.overviewScreenViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import stubs.FiscalModuleStandIn

/**
 * The sale opened in return mode (the route's isPayback, as the login's SALE_RETURN opens it)
 * makes a return bill; an article added with a quantity answer asks for the return's confirmation,
 * and once confirmed it is stored with that quantity, negated.
 */
@RunWith(AndroidJUnit4::class)
class ReturnModeTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun aConfirmedReturnIsStoredWithTheAnsweredQuantity() = runBlocking<Unit> {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(module)
        app.logInCashier()
        val sale = app.component.overviewScreenViewModel(SavedStateHandle(mapOf("isPayback" to true)))
        val billId = awaitValue("the return's bill") { sale.billId.value }
        assertEquals(BillType.SaleReturn, app.component.billRepositoryImpl.observeBill(billId.value).first()?.type)
        val article = Article.ArticleId(101)

        sale.onOverviewAction(ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm(2.0, article))
        // The stand-in's device needs no document reference, so the return's confirmation is asked.
        assertEquals(MarkingAction.ConfirmArticlePrice(article), awaitValue("the return's confirmation") { sale.marking.pendingEvent.value })
        sale.onOverviewAction(ConfirmArticle(article))

        val item = awaitValue("the returned article") {
            app.component.billItemRepository.getItemsFlow(billId.value).first()?.singleOrNull()
        }
        assertEquals("101", item.plu)
        // A return's item goes on the bill with the quantity negated.
        assertEquals(-2.0, item.quantity, 0.0)
    }
}
