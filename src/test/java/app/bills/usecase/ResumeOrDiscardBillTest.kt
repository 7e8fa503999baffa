package app.bills.usecase

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.bill.BillType
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import pos.bill.action.BillAction
import sale.overview.overviewScreenViewModel
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles
import stubs.FiscalModuleStandIn

/**
 * J42: the sale screen starts a bill; opened again, it resumes that unfinished bill with its item;
 * the unfinished-bill dialog's Delete discards it and the sale goes on with a new bill.
 */
@RunWith(AndroidJUnit4::class)
class ResumeOrDiscardBillTest {

    private val module = FiscalModuleStandIn()
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() {
        module.close()
        stopApiStandIn(standIn)
    }

    @Test
    fun anUnfinishedBillIsResumedByTheNextSaleAndDiscardedByItsDialog() = runBlocking<Unit> {
        app.syncArticles(module)
        app.logInCashier()
        val bills = app.component.billRepositoryImpl
        val first = app.component.overviewScreenViewModel(SavedStateHandle())
        val started = awaitValue("the sale's bill") { first.billId.value }
        app.component.billItemRepository.createItem(started.value, 1.2, "Voda")

        val again = app.component.overviewScreenViewModel(SavedStateHandle())
        assertEquals(started, awaitValue("the resumed bill") { again.billId.value })

        again.onAction(BillAction.ConfirmationAction.Delete)
        // A bill made within the same second as the last waits a second for its number on the main looper's clock.
        awaitValue("the sale's new bill", clockStep = Duration.ofMillis(200)) { again.billId.value?.takeIf { it != started } }
        // The discarded bill is no unfinished bill any more (the new one has no items yet, so none is).
        assertEquals(null, bills.getLastIncompleteBillIdFlow(BillType.Sale).first())
    }
}
