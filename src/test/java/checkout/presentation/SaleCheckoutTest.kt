/*
 * Goes from the sale overview's view model to the checkout and then to the whole-bill discount,
 * following the navigation commands rather than the screens. checkoutOfTheSale puts 1.1 of article
 * 101 on the sale's bill and subscribes to navigation events before firing the pay action. It
 * builds the checkout view model from the route it catches and waits for the total. The test
 * repeats the same catch-then-build pattern for the discount route, confirms 150 % and expects an
 * error with no discount stored.
 */
package checkout.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.Bill
import app.billpayment.event.PaymentEvent
import app.navigation3.NavigationCommand
import drarono.DraroNoViewModel
import drarono.actions.DiscountAction
import sale.discount.DiscountType
import app.articles.events.ArticleEvent
import app.bills.usecase.CheckoutTest
import app.provider.articles.Article
import config.ValueType
import fenvatec.FenvaTecEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.serialization.json.Json
import ordersale.result.ArticleSelectResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowMediaPlayer
import sale.overview.overviewScreenViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.syncArticles
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * From the sale's view model: the sale's pay action opens checkout for its bill (the route the
 * sale graph navigates to), whose whole-bill discount refuses a percentage over 100 (the walk from
 * home through the checkout: SaleCheckoutFromHomeTest). CheckoutTest's setup is shared (country, drawer, module, cashier).
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
class SaleCheckoutTest {

    internal val checkout = CheckoutTest()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun start() = checkout.start()

    @After
    fun stop() = checkout.stop()

    /** The sale's bill with 1.1 x the water at 1.20 (1.32, off the cash grid) and the checkout that its pay action opens. */
    internal fun CoroutineScope.checkoutOfTheSale(): Triple<Bill.BillId, SaleRoute.Checkout, BaseCheckoutScreenViewModel> {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
        app.syncArticles(checkout.module)
        app.logInCashier()
        // Cash rounding on (the device setting that the rounding config reads).
        checkout.component.settingsDatabase.result.insert(FenvaTecEntity("history", "true", ValueType.BOOL.number, Clock.System.now(), false))

        val sale = app.component.overviewScreenViewModel(SavedStateHandle())
        val billId = awaitValue("the sale's bill") { sale.billId.value }
        // 1.1 × 1.20 gives the 1.32 that the checkout later waits for.
        sale.onOverviewAction(ArticleEvent.ConfirmableArticleEvent.QuantityEvent.QuantityConfirm(1.1, Article.ArticleId(101)))
        awaitValue("the article on the bill") { app.component.billItemRepository.getItemsFlow(billId.value).first()?.singleOrNull() }

        // UNDISPATCHED runs the collector up to its first suspension right away, so it is
        // subscribed before the pay action fires; an event emitted before collection starts could
        // go unseen.
        val opened = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            app.component.navigationManagerProvider.get().events()
                .first { (it as? NavigationCommand.Destination)?.route is SaleRoute.Checkout }
                .let { (it as NavigationCommand.Destination).route as SaleRoute.Checkout }
        }
        sale.onOverviewAction(ArticleEvent.Checkout)
        // getCompleted is experimental API, hence the class's OptIn; polling isCompleted keeps the
        // wait under awaitValue's timeout.
        val route = awaitValue("the checkout route") { if (opened.isCompleted) opened.getCompleted() else null }
        assertEquals(billId, route.billId)

        val viewModel = checkout.component.viewModelFactories.getValue(CheckoutCompactScreenViewModel::class.java)(
            SavedStateHandle(
                mapOf(
                    "billId" to Json.encodeToString(Bill.BillId.serializer(), route.billId),
                    "afterCheckoutDestination" to route.afterCheckoutDestination,
                ),
            ),
        ) as BaseCheckoutScreenViewModel
        // Waits for exactly 1.32, the unrounded total of 1.1 × 1.20.
        awaitValue("the bill's total") { viewModel.remainingAmountState.value.takeIf { it == 1.32 } }
        return Triple(billId, route, viewModel)
    }

    /** The checkout's discount action opens the whole-bill discount, which refuses 150 % (the screen's path: BillDiscountAndPreliminaryFromSaleTest). */
    @Test
    fun theWholeBillDiscountRefusesAPercentageOver100() = runBlocking {
        // The route is not needed here, so the destructuring skips it.
        val (billId, _, viewModel) = checkoutOfTheSale()
        val opened = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) {
            app.component.navigationManagerProvider.get().events()
                .first { (it as? NavigationCommand.Destination)?.route is SaleRoute.DraroNo }
        }
        viewModel.onAction(PaymentEvent.AddDiscount)
        // The same pre-subscribed pattern as for the checkout, narrowed to the discount route so
        // that its bill id can build the discount view model.
        val route = (awaitValue("the discount's route") { if (opened.isCompleted) opened.getCompleted() else null } as NavigationCommand.Destination).route as SaleRoute.DraroNo
        val discount = checkout.component.viewModelFactories.getValue(DraroNoViewModel::class.java)(
            SavedStateHandle(mapOf("billId" to Json.encodeToString(Bill.BillId.serializer(), route.billId))),
        ) as DraroNoViewModel
        val bills = checkout.component.billRepositoryImpl
        // The dialog's state, as its screen collects it.
        val shown = launch(Dispatchers.Default) { discount.state.collect {} }

        // 150 % is over the 100 % limit, so the confirmation must be refused.
        discount.onAction(DiscountAction.InputConfirmed(DiscountType.Percentage, 150.0))
        awaitValue("the refusal") { discount.state.value.infoMessageError }
        // The refusal must leave the stored bill's discount null.
        assertEquals(null, bills.observeBill(billId.value).first()!!.discount)
        // runBlocking waits for its children and a state collect never ends, so without this
        // cancel the test would not return.
        shown.cancel()
    }
}
