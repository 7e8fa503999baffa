package app.closures.overview

import androidx.lifecycle.SavedStateHandle
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import app.closures.model.ClosureType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import sk.aldatra.fiskalpromobile.android.awaitValue
import kotlin.time.Duration.Companion.hours

/** CheckoutTest's setup, then its bill of 12.50 paid in cash and printed at the module stand-in. */
internal fun CheckoutTest.startWithASale() {
    start()
    runBlocking {
        val bill = bill()
        component.addSelectedPaymentToBillUseCase.addSelectedPayment(bill.id.value, cash, 12.5, 1)
        component.checkoutUseCase.observeBill(bill.id.value).toList()
    }
}

/** Shows the closure of [type] from the overview's view model, then prints it; returns the lines that it showed. */
internal fun CheckoutTest.showThenPrint(type: ClosureType, before: (OverviewScreenViewModel) -> Unit = {}): String {
    val viewModel = component.viewModelFactories.getValue(OverviewScreenViewModel::class.java)(SavedStateHandle())
        as OverviewScreenViewModel
    val collecting = MainScope().launch { viewModel.overviewUiState.collect {} }
    before(viewModel)
    viewModel.onAction(OverviewScreenAction.ShowClosure(type))
    val lines = awaitValue("the $type closure") { viewModel.overviewUiState.value.closureDialogUiState?.lines?.takeIf { it.isNotEmpty() } }
    val printouts = module.requests.count { it == "FTOPEN30" }
    viewModel.onAction(OverviewScreenAction.PrintClosure(type))
    awaitValue("the printout") { viewModel.overviewUiState.value.infoMessageUiState }
    assertEquals(null, viewModel.overviewUiState.value.errorMessage)
    assertEquals(printouts + 1, module.requests.count { it == "FTOPEN30" })
    collecting.cancel()
    return lines.toString()
}

/**
 * After a sale of 12.50 paid in cash, the closures overview's PLU closure of an interval around
 * it lists the sold item with its price and prints at the fiscal-module stand-in.
 */
@RunWith(AndroidJUnit4::class)
class PluClosureAfterSaleTest {

    private val checkout = CheckoutTest()

    @Before
    fun start() = checkout.startWithASale()

    @After
    fun stop() = checkout.stop()

    @Test
    fun thePluClosureOfTheIntervalListsTheSoldItemAndPrints() {
        val now = Clock.System.now()
        val zone = TimeZone.currentSystemDefault()
        val lines = checkout.showThenPrint(ClosureType.PLU) { viewModel ->
            viewModel.onAction(OverviewScreenAction.HideAction)
            viewModel.onAction(OverviewScreenAction.ConfirmDateTimePickerDialog(OverviewSlot.FIRST, (now - 1.hours).toLocalDateTime(zone)))
            viewModel.onAction(OverviewScreenAction.ConfirmDateTimePickerDialog(OverviewSlot.SECOND, (now + 1.hours).toLocalDateTime(zone)))
        }
        assertTrue(lines, lines.contains("Coffee") && lines.contains("12.50"))
    }
}
