package app.parked.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppComponent
import app.navigation2.NavigatorForwarderG
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import sale.parked.OpenBillInSaleUseCase

/**
 * The parked bill's detail in the documents hub (DocumentsRoute.ParkedDocuments) from the object
 * graph: the bill, its items and its cashier, and the way back into the sale with it.
 */
internal object ParkedDetailGraph {

    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        mapOf(
            ParkedDetailViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                ParkedDetailViewModel(
                    scope, handle, navigationManagerProvider.get(),
                    ParkedDetailVmDelegateImpl(
                        scope, handle, ParkedDetailDependencies(billRepositoryImpl, billItemRepository, personLookup),
                        OpenBillInSaleUseCase(NavigatorForwarderG(navigationManagerProvider.get()), billRepositoryImpl),
                    ),
                )
            },
        )
    }
}
