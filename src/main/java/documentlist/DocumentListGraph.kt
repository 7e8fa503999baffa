package documentlist

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bills.usecase.CancelBillItemUseCaseHolder
import app.di.AppComponent
import app.evsavan.NativeProtocolBarcodeScanner
import app.scanning.PreferredScanUseCase
import app.tables.config.SnackbarNotifier
import sound.SoundPlayer

/** The completed documents of the documents hub, searched or scanned, from the object graph. */
internal object DocumentListGraph {

    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        val scan = {
            PreferredScanUseCase(
                ioCoroutineDispatcher, barcodeScanner, NativeProtocolBarcodeScanner(nativeProtocolClient), settingsStore,
                SnackbarNotifier(SoundPlayer(application)),
            )
        }
        mapOf(
            DocumentListWithSearchBarCompactViewModel::class.java to {
                DocumentListWithSearchBarCompactViewModel(CancelBillItemUseCaseHolder(billRepositoryImpl), navigationManagerProvider.get(), scan())
            },
            // On a tablet the list only selects; the detail stands beside it.
            DocumentListWithSearchBarViewModel::class.java to {
                DocumentListWithSearchBarViewModel(CancelBillItemUseCaseHolder(billRepositoryImpl), scan())
            },
        )
    }
}
