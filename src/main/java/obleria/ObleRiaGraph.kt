/*
 * Builds the parked-documents view models by hand from the app graph, keyed by class, so a factory
 * can pick a constructor by the requested type and pass it the SavedStateHandle.
 */
package obleria

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppComponent
import app.navigation2.NavigatorForwarderG
import app.parked.detail.ParkedDetailDependencies
import app.parked.detail.ParkedDetailVmDelegateImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import parked.listanddetail.ObleRiaAndDetailViewModel
import sale.parked.OpenBillInSaleUseCase

/**
 * The parked documents of the documents hub (DocumentsRoute.ParkedDocuments) from the object graph:
 * the list on a phone, and the list beside the detail on a tablet.
 */
internal object ObleRiaGraph {

    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        // A lambda, not a value: each call makes a new OpenBillInSaleUseCase with a fresh
        // forwarder, so every delegate gets its own instance.
        val openInSale = { OpenBillInSaleUseCase(NavigatorForwarderG(navigationManagerProvider.get()), billRepositoryImpl) }
        mapOf(
            ObleRiaScreenViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                // The screen view model and its list delegate share one scope on the main
                // dispatcher; the SupervisorJob keeps one failed child from cancelling the others.
                ObleRiaScreenViewModel(
                    scope, handle, navigationManagerProvider.get(),
                    ObleRiaVmDelegateImpl(scope, handle, billRepositoryImpl, openInSale()),
                )
            },
            ObleRiaAndDetailViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                // The view model and both delegates share one scope and one handle, so the list
                // and the detail read the same saved arguments; the detail also reads bill items
                // and persons.
                ObleRiaAndDetailViewModel(
                    navigationManagerProvider.get(),
                    ObleRiaVmDelegateImpl(scope, handle, billRepositoryImpl, openInSale()),
                    ParkedDetailVmDelegateImpl(
                        scope, handle, ParkedDetailDependencies(billRepositoryImpl, billItemRepository, personLookup), openInSale(),
                    ),
                    scope,
                )
            },
        )
    }
}
