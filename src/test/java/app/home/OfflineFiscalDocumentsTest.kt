package app.home

import android.app.Application
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import marking.ClientContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.FiscalModuleStandIn
import ui.common.SnackbarResult
import ui.error.ErrorVisibility

/**
 * J101/J104: home's offline-documents item, on home's view model as the graph builds it, checks the
 * fiscal module (its stand-in), keeps the module's count of documents not yet sent and offers to send
 * them; once sent and the message closed, the module is checked again and none are counted.
 */
@RunWith(AndroidJUnit4::class)
class OfflineFiscalDocumentsTest {

    private val module = FiscalModuleStandIn()
    private val component = (ApplicationProvider.getApplicationContext<Application>() as ClientContext).component

    @After
    fun stop() = module.close()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 120_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theModulesOfflineDocumentsAreCountedSentAndCountedAgain() {
        component.settingsStore.setPrinterIp("127.0.0.1")
        component.settingsStore.setPrinterPort(module.port.toString())
        module.offlineDocuments = 2
        val home = component.viewModelFactories.getValue(HomeScreenViewModel::class.java)(SavedStateHandle()) as HomeScreenViewModel
        fun count() = runBlocking { home.offlineCount.first() }

        home.onAction(HomeScreenEvent.OfflineFiscalDocumentsClick)
        waitFor { home.dialogState.value == ErrorVisibility.Visible(2) }
        assertEquals(2, count())

        home.onAction(HomeScreenEvent.OfflineFiscalDocumentsConfirm)
        waitFor { home.infoMessage.value != null }
        assertEquals(0, module.offlineDocuments)
        assertEquals(ErrorVisibility.Hidden, home.dialogState.value)

        home.onAction(HomeScreenEvent.InfoMessageResult(SnackbarResult.DISMISSED))
        waitFor { count() == 0 }
        assertEquals(null, home.infoMessage.value)
    }
}
