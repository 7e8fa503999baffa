/*
 * Wires the sale overview's view model by hand from the component's repositories, settings and
 * devices. One coroutine scope, one message controller and one info-message repository are created
 * first and passed to the delegates and to the view model, so they all work on the same instances.
 * Use cases are then built from the bottom up. Several of them (order removal, order creation,
 * parking on the primary device, unlocking, parking, split parking) are each handed to more than
 * one consumer. The marking, elreTro and parking delegates come next, and the view model's
 * constructor takes them last.
 */
package sale.overview

import androidx.lifecycle.SavedStateHandle
import app.alerts.MessageDialogController
import app.billing.update.RemoveBillItemUseCase
import app.billing.update.UpdateBillItemQuantityUseCase
import app.billing.update.UpdateOrderRemovalUseCase
import app.billing5.UserSessionGuard
import app.billprint.SendBillStatusDisplayCommandsUseCase
import app.bills.discount.IsItemDiscountEnabledUseCase
import app.bills.observer.SecondaryDisplayBillStatusObserver
import app.bills.usecase.BillItemUpdateUseCase
import app.bills.usecase.DeleteBillUseCase
import app.bills.usecase.DistributionDocumentRestrictionsUseCase
import app.bills.usecase.GetBillItemSecondaryActionsUseCase
import app.bills.usecase.GetLastUnfinishedBillIdUseCase
import app.bills.validation.MaxQuantityValidator
import app.di.AppComponent
import app.navigation2.SaleNavigatorForwarder
import app.presentation.viewmodel.OpenDrawerVmDelegateImpl
import app.sale.parking.SaleParkingVmDelegateImpl
import app.tables.config.SerializerHolder
import app.tables.config.TablesMapConfigurationDataSource
import app.ui.toast.ToastMessenger
import bill.order.CreateNewOrderForBillUseCase
import bill.order.CreateNewShopScopedOrderNumberUseCase
import bill.order.DateMatrixUtils
import bill.order.OrderCreationInProgressUseCase
import bill.order.PrintStatusChecker
import bill.sections.BillSectionBuilder
import billing.park.JoinBillsUseCase
import billing.park.ParkBillOnPrimaryDeviceUseCase
import billing.park.ParkBillUseCase
import billing.park.UnparkBillUseCase
import bills.LorreRelCanUnlockBillUseCase
import bills.LorreRelLockBillUseCase
import bills.LorreRelUnlockBillUseCase
import bills.PrepareBillUseCase
import bills.data.repository.ReceiptSyncRepository
import change.ChangeCalculator
import customer.lookup.SearchCustomerUseCase
import distribution2.DesignationSyncChecker
import elretro.Delayer
import elretro.ParkSplitBillUseCase
import fenrotec.ElreTroVmDelegateImpl
import fiscal.SendOpenDrawerCommandUseCase
import info.DialogSaleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import navigation.Navigator
import sale.marking.overview.MarkingOverviewVmDelegateImpl
import sale.overview.usecase.IsTablesMapEnabledUseCase
import sale.overview.usecase.RestartSaleUseCase
import sale.overview.usecase.ScanArticleUseCase
import sale.overview.usecase.ShouldPrepareTablesMapConfigurationUseCase
import sale.overview.usecase.SoundPlayerHolder
import sale.usecase.PrepareTablesMapConfigurationUseCase
import sound.SoundPlayer
import util.compression.CompressionUtils

/**
 * Builds the sale screen's view model, with its delegates (the article pane, bill splitting,
 * parking, the drawer), from the object graph; AppComponent's view-model map calls it.
 */
internal fun AppComponent.overviewScreenViewModel(handle: SavedStateHandle): OverviewScreenViewModel {
    // SupervisorJob keeps one failed child coroutine from cancelling the others, and
    // Main.immediate runs work at once when the caller is already on the main thread. The three
    // delegates, the drawer delegate, the secondary display observer and the view model all launch
    // in this one scope.
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    // Wraps the provider's current navigation manager. This forwarder goes to elreTro, the
    // checkout navigation use case and the view model, while the marking delegate also gets the
    // Navigator object directly.
    val navigator = SaleNavigatorForwarder(navigationManagerProvider.get())
    // Passed twice to the marking delegate and once to the view model, so all of them read and
    // write the same message state.
    val view = MessageDialogController()
    // Shared by the marking delegate and the view model.
    val infoMessages = DialogSaleRepository()
    // The same instance goes to deleteBill and to the view model.
    val orderCreationInProgress = OrderCreationInProgressUseCase(billOrderRepository)
    // Shared by deleteBill and RemoveBillItemUseCase.
    val updateOrderRemoval = UpdateOrderRemovalUseCase(billItemRepository, billOrderRepository)
    // Reused by deleteBill and parkBill. The print status checker and the order-number use case
    // built inline here belong to this use case alone.
    val createOrder = CreateNewOrderForBillUseCase(
        billItemRepository, billOrderRepository, PrintStatusChecker(settingsStore),
        CreateNewShopScopedOrderNumberUseCase(billOrderRepository), DateMatrixUtils,
    )
    // Shared by parking on the primary device and by the bill preparation inside JoinBillsUseCase.
    val receiptSync = ReceiptSyncRepository(billRepository, billRepositoryImpl, billOrderRepository)
    // Both deleteBill and parkBill take this one instance.
    val parkOnPrimary = ParkBillOnPrimaryDeviceUseCase(receiptSync, lorreRelRepository)
    // Needs updateOrderRemoval, createOrder, orderCreationInProgress and parkOnPrimary, so those
    // must be declared above it. It is passed on to JoinBillsUseCase and to the view model.
    val deleteBill = DeleteBillUseCase(
        settingsStore, billRepositoryImpl, billItemRepository, app.bills.usecase.BillRepositoryHolder(lorreRelRepository),
        updateOrderRemoval, createOrder, orderCreationInProgress, parkOnPrimary,
    )
    // The graph's bill manager: the checkout (its preliminary receipt) reads the bill that the sale selected.
    val restrictions = DistributionDocumentRestrictionsUseCase(billRepositoryImpl, settingsStore)
    // Its can-unlock check is built inline. The unlock use case itself goes to parkBill and to
    // JoinBillsUseCase.
    val unlockBill = LorreRelUnlockBillUseCase(
        billRepositoryImpl, serialNumberRepository, settingsStore, LorreRelCanUnlockBillUseCase(billRepositoryImpl), lorreRelRepository,
    )
    // This instance feeds both parkSplitBill and the parking delegate.
    val parkBill = ParkBillUseCase(billRepositoryImpl, createOrder, unlockBill, settingsStore, parkOnPrimary)
    // Creates a fresh Delayer for each view model. The split parking reaches both the parking
    // delegate and the view model.
    val parkSplitBill = ParkSplitBillUseCase(billRepositoryImpl, parkBill, elreTroSettingsStorage, Delayer())
    // Passed to the view model and to the tables-map preparation, so both decide with the same
    // check.
    val shouldPrepareTablesMap = ShouldPrepareTablesMapConfigurationUseCase(settingsStore, IsTablesMapEnabledUseCase(settingsStore))
    // Used only by the document-reference validation in the marking delegate.
    val designationSync = DesignationSyncChecker(deviceService, countryRepository)
    // Used only by the quantity update use case.
    val maxQuantity = MaxQuantityValidator(settingsStore)
    // Gets the screen's saved state handle and the shared scope, message controller and info
    // messages. Each SoundPlayer(application) call here makes a separate player.
    val marking = MarkingOverviewVmDelegateImpl(
        scope, articleRepository, billManager, Navigator, view, billItemAdder, app.bills.validation.IsDocumentReferenceValidUseCase(designationSync), handle, infoMessages,
        view, ToastMessenger(application), SoundPlayerHolder(SoundPlayer(application)), SearchCustomerUseCase(contactsRepository),
        addLantaZoCustomerIdToBillUseCase,
        ScanArticleUseCase(
            app.scanning.PreferredScanUseCase(
                ioCoroutineDispatcher, barcodeScanner, app.evsavan.NativeProtocolBarcodeScanner(nativeProtocolClient), settingsStore,
                app.tables.config.SnackbarNotifier(SoundPlayer(application)),
            ),
            articleRepository, app.tables.config.SnackbarNotifier(SoundPlayer(application)), plu.Ean13PluDataUseCaseHolder(), SearchCustomerUseCase(contactsRepository),
        ),
        sale.overview.usecase.IsLocatorModeEnabledUseCase(billRepositoryImpl, settingsStore),
        navigateToCheckoutUseCase(navigator),
    )
    // Takes the shared scope, bill manager and forwarder. RestartSaleUseCase asks the provider for
    // the navigation manager again instead of using the forwarder.
    val elreTro = ElreTroVmDelegateImpl(
        scope, billRepositoryImpl, billItemRepository, billManager, navigator, startElreTroUseCase, elreTroSettingsStorage,
        moveBillItemToBillUseCase, settingsStore, RestartSaleUseCase(navigationManagerProvider.get()),
        JoinBillsUseCase(
            LorreRelLockBillUseCase(billRepositoryImpl, serialNumberRepository, settingsStore), unlockBill, billItemRepository,
            deleteBill, PrepareBillUseCase(billRepositoryImpl, bills.BillRepositoryHolder(lorreRelRepository), receiptSync, settingsStore),
        ),
        stopElreTroUseCase,
    )
    // Receives the parkBill and parkSplitBill built above, so parking and split parking run
    // through the same instances used elsewhere.
    val parking = SaleParkingVmDelegateImpl(
        scope, billOrderRepository, billRepositoryImpl, billManager, settingsStore, elreTroSettingsStorage, parkBill,
        UnparkBillUseCase(billRepositoryImpl, billItemRepository), parkSplitBill,
    )
    // The arguments are positional, so their order must match the constructor. The three delegates
    // come last, together with the drawer delegate built here on the shared scope.
    return OverviewScreenViewModel(
        scope, handle, infoMessages, authRepository, billRepositoryImpl, navigator, articleRepository, settingsStore,
        billOrderRepository, elreTroSettingsStorage, billManager,
        BillItemUpdateUseCase(billRepositoryImpl, authRepository), UserSessionGuard(authRepository), deleteBill,
        GetLastUnfinishedBillIdUseCase(billRepositoryImpl),
        UpdateBillItemQuantityUseCase(billItemRepository, billOrderRepository, maxQuantity, restrictions),
        RemoveBillItemUseCase(billItemRepository, updateOrderRemoval),
        GetBillItemSecondaryActionsUseCase(billItemRepository, settingsStore),
        SecondaryDisplayBillStatusObserver(
            SendBillStatusDisplayCommandsUseCase(nativeProtocolClient, countryConfigMapper), ChangeCalculator(), rounder, settingsStore, billRepositoryImpl,
            billItemRepository, billPaymentRepository, CompressionUtils, scope,
        ),
        parkSplitBill, BillSectionBuilder, shouldPrepareTablesMap,
        PrepareTablesMapConfigurationUseCase(
            lorreRelRepository, TablesMapConfigurationDataSource(preferenceStorage, SerializerHolder()), shouldPrepareTablesMap,
        ),
        orderCreationInProgress, restrictions, IsItemDiscountEnabledUseCase(settingsStore), ioCoroutineDispatcher,
        marking, elreTro, parking, OpenDrawerVmDelegateImpl(scope, SendOpenDrawerCommandUseCase(nativeProtocolClient)),
        countryRepository, view, billItemRepository,
    )
}
