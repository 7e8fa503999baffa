package app.bill.presentation

import android.os.Looper
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bills.usecase.CheckoutTest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/**
 * J59: an item of a finished bill is cancelled from the document detail's view model, as the graph
 * builds it: the detail offers the item's whole quantity, the fiscal module (its stand-in) gets the
 * cancellation document and the item is stored as cancelled; then it offers nothing more.
 * CheckoutTest's setup is shared (country, cash payment type, drawer, module, cashier).
 */
@RunWith(AndroidJUnit4::class)
class DocumentDetailTest {

    private val checkout = CheckoutTest()
    private val component get() = checkout.component
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun start() = checkout.start()

    @After
    fun stop() {
        scope.cancel()
        checkout.stop()
    }

    private fun waitFor(what: String, state: () -> Any? = { null }, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what (${state()})" }
            // The main looper's clock moves on too: a new bill's id waits on it for the next second.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun anItemOfAFinishedBillIsCancelledAtTheModuleAndThenOffersNothingMore() {
        val c = component
        val bill = runBlocking {
            checkout.bill().also {
                c.addSelectedPaymentToBillUseCase.addSelectedPayment(it.id.value, checkout.cash, 12.5, 1)
                c.checkoutUseCase.observeBill(it.id.value).toList()
            }
        }
        val viewModel = DocumentDetailGraph.factory(c).create(bill.id.value)
        scope.launch { viewModel.uiState.collect {} }
        val item = runBlocking { c.billItemRepository.getItemsFlow(bill.id.value).first()!!.single() }

        viewModel.askCancelItem(item)
        waitFor("the cancellation question") { viewModel.uiState.value.billItemCancelUiState != null }
        val question = viewModel.uiState.value.billItemCancelUiState!!
        assertEquals(item.quantity, question.maxCancellationQuantity, 0.0)

        viewModel.cancelItem(question.billItemId, question.maxCancellationQuantity)
        waitFor("the item's cancellation", { viewModel.pendingState.value to checkout.module.documents.map { it.type } }) {
            viewModel.pendingState.value is ItemActionState.Success
        }
        assertEquals("2", checkout.module.documents.last().type)
        val cancelled = runBlocking { c.billItemRepository.observeItems(item.id.value).first()!! }
        assertEquals(item.quantity, cancelled.cancelledQuantity, 0.0)

        viewModel.askCancelItem(cancelled)
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(200)
        assertNull(viewModel.uiState.value.billItemCancelUiState)
    }
}
