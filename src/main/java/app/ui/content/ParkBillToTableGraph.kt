package app.ui.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bills.GridLayoutSettings
import app.di.AppComponent
import app.navigation2.SaleNavigatorForwarder
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.tables.config.SelectedTableGroupStore
import app.tables.config.SerializerHolder
import app.tables.config.TablesMapConfigurationDataSource
import bill.order.CreateNewOrderForBillUseCase
import bill.order.CreateNewShopScopedOrderNumberUseCase
import bill.order.DateMatrixUtils
import bill.order.PrintStatusChecker
import billing.park.HasTableOtherBillsUseCase
import billing.park.ParkBillOnPrimaryDeviceUseCase
import billing.park.ParkBillUseCase
import billing.park.ParkedBillsQuery
import billing.park.TableBillPair
import bills.LorreRelCanUnlockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.data.repository.ReceiptSyncRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import sale.overview.usecase.IsTablesMapEnabledUseCase
import sale.overview.usecase.NavigateToSaleUseCase

/**
 * The view models of parking a bill on a table (J49) from the object graph: the tables by group
 * (SaleRoute.ParkBillToTable) and the floor map (SaleRoute.ParkBillToTableMap), each over a
 * delegate that parks the bill on the chosen table or opens the join of its bills.
 */
internal object ParkBillToTableGraph {

    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        fun delegate(scope: CoroutineScope, navigator: SaleNavigatorForwarder): ParkBillToTableVmDelegateImpl {
            val shopNumbers = CreateNewShopScopedOrderNumberUseCase(billOrderRepository)
            val canUnlock = LorreRelCanUnlockBillUseCase(billRepositoryImpl)
            val park = ParkBillUseCase(
                billRepositoryImpl,
                CreateNewOrderForBillUseCase(billItemRepository, billOrderRepository, PrintStatusChecker(settingsStore), shopNumbers, DateMatrixUtils),
                LorreRelUnlockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore, canUnlock, lorreRelRepository),
                settingsStore,
                ParkBillOnPrimaryDeviceUseCase(ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository), lorreRelRepository),
            )
            return ParkBillToTableVmDelegateImpl(
                scope,
                TableBillPair(tablesRepository, billRepositoryImpl),
                HasTableOtherBillsUseCase(ParkedBillsQuery(billRepositoryImpl)),
                navigator,
                park,
                NavigateToSaleUseCase(navigator, IsTablesMapEnabledUseCase(settingsStore)),
            )
        }
        mapOf(
            ParkBillToTableViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                val navigator = SaleNavigatorForwarder(navigationManagerProvider.get())
                ParkBillToTableViewModel(
                    scope, handle, navigator, GridLayoutSettings(preferenceStorage),
                    BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()), delegate(scope, navigator),
                )
            },
            ParkBillToTableMapScreenViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                ParkBillToTableMapScreenViewModel(
                    scope, handle, delegate(scope, SaleNavigatorForwarder(navigationManagerProvider.get())),
                    TablesMapConfigurationDataSource(preferenceStorage, SerializerHolder()), SelectedTableGroupStore(preferenceStorage),
                    tablesRepository, navigationManagerProvider.get(),
                )
            },
        )
    }
}
