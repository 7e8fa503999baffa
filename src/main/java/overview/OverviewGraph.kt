/*
 * Builds the financial operations menu's view model by hand from the app graph: a payment types
 * repository wrapped in PaymentRepositoryHolder, the use case for the menu items, and a navigation
 * manager.
 */
package overview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.AppComponent
import app.evvovio.PaymentRepositoryHolder
import domain.overviewmenu.GetOverviewMenuItemsUseCase
import payment.types.PaymentTypesSource
import paymenttypes.PaymentTypesRepositoryImpl

/** The financial operations menu (EvvoVioRoute.Overview) from the object graph. */
internal object OverviewGraph {

    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        mapOf(
            OverviewScreenViewModel::class.java to {
                // Each call of the factory builds a new repository and PaymentTypesSource for its
                // view model, while the dispatcher, API client, settings and code lists come from
                // the graph and the navigation manager from its provider.
                OverviewScreenViewModel(
                    PaymentRepositoryHolder(
                        PaymentTypesRepositoryImpl(
                            ioCoroutineDispatcher, PaymentTypesSource(apiClient), serialNumberRepository, projectConfig,
                            codeListsLocalDataSource, codeListsSettings,
                        ),
                    ),
                    GetOverviewMenuItemsUseCase(settingsStore, deviceService, countryConfigMapper),
                    navigationManagerProvider.get(),
                )
            },
        )
    }
}
