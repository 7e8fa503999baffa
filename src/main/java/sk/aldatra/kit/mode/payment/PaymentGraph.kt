package sk.aldatra.kit.mode.payment

import android.location.LocationManager
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The payment kiosk's view models (PaymentNavigationGraph's screens) from the object graph: the choice
 * of how to pay, the variable symbol, the QR scan, the device info, the inactivity countdown and the
 * price input of a catalogue article; the kiosk cash module's payment.
 */
internal object PaymentGraph {

    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        // The QR parser's location source, with the GPS state as the location settings read it.
        val gps = object : app.state.StateFlags {
            override val isEnabled: Boolean get() = application.getSystemService(LocationManager::class.java)?.isProviderEnabled(LocationManager.GPS_PROVIDER) == true
            override val isVisible: Boolean get() = isEnabled
        }
        val createInvoice = { app.documents.CreateInvoiceUseCase(billRepositoryImpl, billItemRepository, authRepository, stringResources) }
        mapOf(
            payment.selection.SelectionViewModel::class.java to { payment.selection.SelectionViewModel(navigationManagerProvider.get(), settingsStore) },
            norvoto.NorvoToViewModel::class.java to {
                norvoto.NorvoToViewModel(navigationManagerProvider.get(), searchExternalDocumentsUseCase, companyRepository, createInvoice())
            },
            app.payment.qrscan.QrScanViewModel::class.java to { handle ->
                app.payment.qrscan.QrScanViewModel(
                    navigationManagerProvider.get(), createInvoice(),
                    app.codec.RawDataParser(app.location2.LegacyLocationSource(application, gps), app.payment.QrPaymentParser(), app.payment.ParseOptions()),
                    settingsStore, companyRepository, app.documents.GetDocumentUseCase(documentsRepository),
                    app.documents.CreateBillFromDocumentUseCase(
                        billRepositoryImpl, billItemRepository, melnoNiaRepository, articleRepository, authRepository, createInvoice(),
                    ),
                    handle,
                )
            },
            app.ui.deviceinfo.DeviceInfoViewModel::class.java to {
                app.ui.deviceinfo.DeviceInfoViewModel(
                    settingsDeviceInfoUseCase, navigationManagerProvider.get(), CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
                )
            },
            inactivity.dialog.InactivityDialogViewModel::class.java to { inactivity.dialog.InactivityDialogViewModel(navigationManagerProvider.get()) },
            // The kiosk cash module's payment (KioskCashActivity), on the graph's coin machine and banknote recycler.
            app.ui.cancel.CashTransactionScreenViewModel::class.java to { handle ->
                app.ui.cancel.CashTransactionScreenViewModel(
                    handle, cashier.core.CoinController(coinMachine, banknoteMachine), banknote.CashDrumsManager(banknoteMachine),
                    fiscal.CheckFrStatUseCase(nativeProtocolClient), rounder,
                )
            },
        )
    }

    /** The price input of a catalogue article (PaymentRoute.PriceInput), created with its article and bill. */
    fun priceInputFactory(graph: AppComponent): priceinput.PriceInputViewModel.Factory = object : priceinput.PriceInputViewModel.Factory {
        override fun create(billId: String, autoAddEnabled: Boolean, articleId: Long) = priceinput.PriceInputViewModel(
            graph.articleRepository, graph.countryRepository, graph.billManager, graph.navigationManagerProvider.get(), graph.billItemAdder,
            app.billing4.IsBillEmptyUseCase(graph.billItemRepository), articleId, billId, autoAddEnabled,
        )
    }
}
