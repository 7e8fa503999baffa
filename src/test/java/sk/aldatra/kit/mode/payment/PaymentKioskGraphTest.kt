package sk.aldatra.kit.mode.payment

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.navigation3.NavigationCommand
import norvoto.NorvoToAction
import norvoto.NorvoToViewModel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import sk.aldatra.fiskalpromobile.android.FiskalProMobileApplication
import sk.aldatra.fiskalpromobile.android.awaitValue
import sk.aldatra.fiskalpromobile.android.logInCashier
import sk.aldatra.fiskalpromobile.android.startApiStandIn
import sk.aldatra.fiskalpromobile.android.stopApiStandIn
import stubs.FiscalModuleStandIn
import sk.aldatra.fiskalpromobile.android.syncArticles

/**
 * The payment kiosk's variable symbol as the graph builds its view model: a symbol that finds no
 * document of the company opens the invalid-symbol screen (a found one: PaymentKioskFromStartTest).
 */
@RunWith(AndroidJUnit4::class)
class PaymentKioskGraphTest {

    // The start synchronizes with the server; the stand-in answers it.
    private val standIn = startApiStandIn()
    private val app: FiskalProMobileApplication = ApplicationProvider.getApplicationContext()
    private val routes = mutableListOf<Any?>()

    @After
    fun tearDown() = stopApiStandIn(standIn)

    private inline fun <reified T : ViewModel> viewModel(): T {
        val viewModel = app.component.viewModelFactories.getValue(T::class.java)(SavedStateHandle()) as T
        viewModel.viewModelScope.launch {
            app.component.navigationManagerProvider.get().events().collect {
                routes += (it as? NavigationCommand.Destination)?.route
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel
    }

    @Test
    fun anUnknownVariableSymbolIsInvalid() {
        // The synchronization stores the activated device's company (stubs/data/devices.json), whose
        // documents the server searches, and its numbering of new bills.
        FiscalModuleStandIn().use { app.syncArticles(it) }
        app.logInCashier()
        val viewModel = viewModel<NorvoToViewModel>()

        viewModel.onAction(NorvoToAction.OnValueChange("1"))
        viewModel.onAction(NorvoToAction.OnContinueButtonClick)
        awaitValue("the invalid symbol route") { routes.firstOrNull { it == PaymentRoute.NorvoTo.Invalid } }
    }
}
