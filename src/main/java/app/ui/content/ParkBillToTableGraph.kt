/*
 * Builds, from the app's object graph, the factories that create the view models for parking a
 * bill under a name or on a table (from the list or the map), and for joining it with another bill
 * on its table. Each factory takes the screen's SavedStateHandle and assembles its use cases
 * afresh through the local builder functions, while the repositories and stores come from the
 * graph.
 */
package app.ui.content

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.bills.GridLayoutSettings
import app.billing.aggregate.BillItemsAggregator
import app.billing.update.UpdateOrderRemovalUseCase
import app.bills.usecase.DeleteBillUseCase
import app.velritra.ui.BillsTableJoinViewModel
import bill.order.OrderCreationInProgressUseCase
import billing.park.BillRepositoryHolder
import billing.park.JoinBillsUseCase
import bills.LorreRelLockBillUseCase
import bills.PrepareBillUseCase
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
import parking.parkbill.ParkBillWithNameViewModel
import sale.overview.usecase.IsTablesMapEnabledUseCase
import sale.overview.usecase.NavigateToSaleUseCase

/**
 * The view models of parking a bill under a name, on a table and of joining it with a bill on its table
 * from the object graph: the tables by group
 * (SaleRoute.ParkBillToTable) and the floor map (SaleRoute.ParkBillToTableMap), each over a
 * delegate that parks the bill on the chosen table or opens the join of its bills.
 */
internal object ParkBillToTableGraph {

    /**
     * with(graph) lets the builders below read the graph's repositories and stores by their bare
     * names; the result maps each view model class to a lambda taking the SavedStateHandle.
     */
    fun viewModelFactories(graph: AppComponent): Map<Class<out ViewModel>, (SavedStateHandle) -> ViewModel> = with(graph) {
        // Builds a new parking chain on every call: order creation with a shop-scoped number,
        // unlocking, and parking on the primary device through a receipt sync repository.
        fun parkBill(): ParkBillUseCase {
            val shopNumbers = CreateNewShopScopedOrderNumberUseCase(billOrderRepository)
            val canUnlock = LorreRelCanUnlockBillUseCase(billRepositoryImpl)
            return ParkBillUseCase(
                billRepositoryImpl,
                CreateNewOrderForBillUseCase(billItemRepository, billOrderRepository, PrintStatusChecker(settingsStore), shopNumbers, DateMatrixUtils),
                LorreRelUnlockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore, canUnlock, lorreRelRepository),
                settingsStore,
                ParkBillOnPrimaryDeviceUseCase(ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository), lorreRelRepository),
            )
        }
        // Wraps parking for both table screens; the scope passed in is the view model's own, so
        // the delegate's work runs in the same scope as the view model's.
        fun delegate(scope: CoroutineScope, navigator: SaleNavigatorForwarder): ParkBillToTableVmDelegateImpl {
            val park = parkBill()
            return ParkBillToTableVmDelegateImpl(
                scope,
                TableBillPair(tablesRepository, billRepositoryImpl),
                HasTableOtherBillsUseCase(ParkedBillsQuery(billRepositoryImpl)),
                navigator,
                park,
                NavigateToSaleUseCase(navigator, IsTablesMapEnabledUseCase(settingsStore)),
            )
        }
        // Builds the join chain: locking and unlocking bills, a bill deletion use case with its
        // own order creation, and bill preparation.
        fun joinBills(): JoinBillsUseCase {
            val createOrder = CreateNewOrderForBillUseCase(
                billItemRepository, billOrderRepository, PrintStatusChecker(settingsStore), CreateNewShopScopedOrderNumberUseCase(billOrderRepository), DateMatrixUtils,
            )
            // One receipt sync repository serves both the deletion's primary-device parking and
            // PrepareBillUseCase within this join.
            val receiptSync = ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository)
            // The fully qualified BillRepositoryHolder names pick between same-named classes in
            // different packages; the one from billing.park is the import that the join view model
            // uses.
            val deleteBill = DeleteBillUseCase(
                settingsStore, billRepositoryImpl, billItemRepository, app.bills.usecase.BillRepositoryHolder(lorreRelRepository),
                UpdateOrderRemovalUseCase(billItemRepository, billOrderRepository), createOrder, OrderCreationInProgressUseCase(billOrderRepository),
                ParkBillOnPrimaryDeviceUseCase(receiptSync, lorreRelRepository),
            )
            return JoinBillsUseCase(
                LorreRelLockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore),
                LorreRelUnlockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore, LorreRelCanUnlockBillUseCase(billRepositoryImpl), lorreRelRepository),
                billItemRepository, deleteBill,
                PrepareBillUseCase(billRepositoryImpl, bills.BillRepositoryHolder(lorreRelRepository), receiptSync, settingsStore),
            )
        }
        // Keys are the view model classes; each lambda builds that view model's whole dependency
        // chain when it is called.
        mapOf(
            // Joining the bill with another one on its table (SaleRoute.ParkedBillsTableJoin).
            BillsTableJoinViewModel::class.java to { handle ->
                BillsTableJoinViewModel(
                    handle, navigationManagerProvider.get(), BillRepositoryHolder(billRepositoryImpl), BillItemsAggregator, joinBills(), parkBill(),
                    NavigateToSaleUseCase(SaleNavigatorForwarder(navigationManagerProvider.get()), IsTablesMapEnabledUseCase(settingsStore)),
                )
            },
            // Parking the bill under a name (SaleRoute.ParkBillWithName).
            ParkBillWithNameViewModel::class.java to { handle ->
                val navigator = SaleNavigatorForwarder(navigationManagerProvider.get())
                // Gets its own ParkBillUseCase and a navigator used only for returning to the
                // sale.
                ParkBillWithNameViewModel(
                    handle, navigationManagerProvider.get(), billRepositoryImpl, parkBill(),
                    NavigateToSaleUseCase(navigator, IsTablesMapEnabledUseCase(settingsStore)),
                )
            },
            ParkBillToTableViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                // The same forwarder goes to the view model and to the parking delegate, so both
                // navigate through one instance.
                val navigator = SaleNavigatorForwarder(navigationManagerProvider.get())
                // The scope is shared by the view model, its back-navigation delegate and the
                // parking delegate; SupervisorJob keeps one failing child from cancelling the
                // others.
                ParkBillToTableViewModel(
                    scope, handle, navigator, GridLayoutSettings(preferenceStorage),
                    BackNavigationVmDelegateImpl(scope, navigationManagerProvider.get()), delegate(scope, navigator),
                )
            },
            ParkBillToTableMapScreenViewModel::class.java to { handle ->
                val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
                // Unlike the list screen, the delegate here gets its own forwarder, and the map
                // layout and the selected table group are read from preference storage.
                ParkBillToTableMapScreenViewModel(
                    scope, handle, delegate(scope, SaleNavigatorForwarder(navigationManagerProvider.get())),
                    TablesMapConfigurationDataSource(preferenceStorage, SerializerHolder()), SelectedTableGroupStore(preferenceStorage),
                    tablesRepository, navigationManagerProvider.get(),
                )
            },
        )
    }
}
