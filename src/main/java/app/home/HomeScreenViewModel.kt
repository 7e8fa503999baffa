/*
 * Drives the home screen by merging sixteen flows into one HomeScreenUiState and turning user
 * events into state changes and navigation. A menu click fills the shared activeProcesses set, and
 * runStartupChecks reads that set to decide which checks to run. Those checks are the fiscal
 * module state, the daily closure and the location update. Any check that needs the user's
 * attention sets one of the dialog flows and stops, so navigation happens only when every required
 * check passes. Lifecycle callbacks start background work on resume, and the init block resolves
 * unfinished bills once per instance. Routes reach navigationManager through coroutines launched
 * in viewModelScope.
 */
package app.home

import ui.resources.StringResource

import app.settings4.SettingsStore

import logging.LogEventHandler

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.stateInWhileSubscribed
import app.payment.result.PaymentResult
import ui.common.ActionVariant
import devicetype.GetDeviceTypeUseCase
import devicetype.GetDeviceTypeUseCase.DeviceType
import app.usecase.LocationUpdateRequiredUseCase
import app.usecase.GetMainMenuItemsUseCase
import closure.usecase.CheckNorroRelUseCase
import closure.usecase.NorroRelResult
import app.billprint.ResolveFiscalModuleStateUseCase
import app.billprint.ResolveFiscalModuleStateUseCase.FiscalModuleState
import bills.payment.UnfinishedBillsResolver
import appmanagement.usecase.CheckPendingAppOperationsUseCase
import fiscal.CheckFiscalModuleStateUseCase
import app.device3.DeviceTypeDetector
import app.drawer.DrawerItemUiState
import app.events.EventSink
import app.home.HomeScreenEvent.DrawerMenuItemClick
import app.home.HomeScreenEvent.MenuItemClick
import app.home.HomeScreenEvent.OfflineFiscalDocumentsClick
import app.home.HomeScreenEvent.Logout
import app.home.HomeScreenEvent.Back
import app.home.HomeScreenEvent.ConfirmDialogConfirm
import app.home.HomeScreenEvent.ConfirmDialogCancel
import app.home.HomeScreenEvent.LocationUpdateOpen
import app.home.HomeScreenEvent.LocationUpdateConfirm
import app.home.HomeScreenEvent.DaldenorBlockedClick
import app.home.HomeScreenEvent.OfflineFiscalDocumentsCancel
import app.home.HomeScreenEvent.OfflineFiscalDocumentsConfirm
import app.home.HomeScreenEvent.SyncTriggerEvent
import app.home.HomeScreenEvent.DepositEvent
import app.home.HomeScreenEvent.CancelEvents
import app.home.HomeScreenUiState.FiscalModuleStatusUiState
import app.home.HomeScreenUiState.LocationUpdateRequired
import app.management.runtime.RuntimeAppManagementLaunchData
import app.menu.LocationUpdateRequiredResult
import app.navigation3.NavOptionsBuilder
import app.presentation.viewmodel.OfflineFiscalDocumentsVmDelegate
import app.routes.HomeRoute
import app.scanning.api.ScannerBackend
import app.viewmodel.SettingsViewModelDelegate
import feature.location.presentation.LocationRoute
import ui.infomessage.InfoMessageUiState
import app.menu.MainMenuItems
import app.routes.Route
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sk.aldatra.kit.feature.auth.presentation.AuthRoute
import sk.aldatra.kit.feature.sale.common.presentation.SaleRoute

/**
 * Also implements OfflineFiscalDocumentsVmDelegate by delegating every call to
 * offlineFiscalDocumentsDelegate. This is why methods such as cancelSendOfflineFiscalDocuments can
 * be called here directly. The class is also a DefaultLifecycleObserver, so its on* callbacks run
 * only after an owner registers it.
 */
class HomeScreenViewModel internal constructor(
    internal val navigationManager: EventSink,
    internal val locationRepository: ScannerBackend,
    internal val deviceTypeProvider: GetDeviceTypeUseCase,
    internal val locationUseCase: LocationUpdateRequiredUseCase,
    getMainMenuItemsUseCase: GetMainMenuItemsUseCase,
    internal val norroRelUseCase: CheckNorroRelUseCase,
    internal val daldenorUseCase: ResolveFiscalModuleStateUseCase,
    internal val startupUseCase: UnfinishedBillsResolver,
    internal val appInfoRepository: CheckPendingAppOperationsUseCase,
    internal val authRepository: SettingsViewModelDelegate,
    internal val settingsRepository: SettingsStore,
    internal val remoteSettingsRepository: SettingsStore,
    internal val fiscalDocumentSync: CheckFiscalModuleStateUseCase,
    internal val offlineFiscalDocumentsDelegate: OfflineFiscalDocumentsVmDelegate,
    vmScope: CoroutineScope,
) : ViewModel(vmScope), DefaultLifecycleObserver, OfflineFiscalDocumentsVmDelegate by offlineFiscalDocumentsDelegate {

    /**
     * Created on first use and tagged with the class name. It is called like a function with log
     * objects such as FiscalModuleBlockedLog.
     */
    internal val eventSink by lazy { LogEventHandler("HomeScreenViewModel") }

    /**
     * Source flow for the debounced loading indicator. In uiState it is OR-ed with the loading
     * flow at index 13, so either one turning true marks the screen as loading.
     */
    internal val isLoading = MutableStateFlow(false)

    // Loading is shown only when it lasts longer than a second
    internal val debouncedLoading = isLoading.debounce { if (it) 1000L else 0L }

    /**
     * Cleared by SyncTriggerEvent. It is combined into uiState at index 1, but no field of
     * HomeScreenUiState is built from that index.
     */
    internal val selectedLocation = MutableStateFlow<LocationUpdateRequiredResult?>(null)
    /**
     * Holds an Error or Warning from the fiscal module check. DaldenorBlockedClick resets it to
     * null.
     */
    internal val daldenorState = MutableStateFlow<FiscalModuleStatusUiState?>(null)
    /**
     * Evaluated once, when the instance is built, and used as the flow at index 3 of the combine.
     */
    internal val menuItems = getMainMenuItemsUseCase()
    /**
     * Copies route, text and image from each static drawer entry. The LocationRoute entry is
     * filtered out later unless the device is portable.
     */
    internal val drawerItems = MutableStateFlow(
        MainMenuItems.drawerItems.map { DrawerItemUiState(it.route, it.text, it.image) }
    )
    /**
     * Non-null while the location update dialog should show. It also carries the route to continue
     * to after the dialog.
     */
    internal val locationState = MutableStateFlow<LocationUpdateRequired?>(null)
    /**
     * Set by the daily closure check and cleared by DepositEvent and CancelEvents. It feeds
     * norroRelRequiredDialogDisplayed.
     */
    internal val logoutDialogVisible = MutableStateFlow(false)
    /**
     * Controls the restore-data confirmation dialog that is opened from the closures drawer item.
     */
    internal val confirmDialogVisible = MutableStateFlow(false)
    /**
     * Tracks the coroutine running runStartupChecks, so a second menu click is ignored while the
     * checks are active.
     */
    internal var loadJob: Job? = null

    /**
     * Takes priority over the info message at index 14 when uiState picks infoMessageUiState.
     */
    internal val alertState = MutableStateFlow<InfoMessageUiState?>(null)

    // For returning info about app management launches from the HomeViewModel
    internal val feedbackState = MutableStateFlow(
RuntimeAppManagementLaunchData()
    )

    /**
     * Starts at zero and is not read by any method in this class.
     */
    internal var lastUpdateTime = 0L

    // Set of blocking conditions for the current navigation process
    internal val activeProcesses = mutableSetOf<BlockingCondition>()

    /**
     * combine over a vararg list gives an untyped array. Each value is cast by its position: 0
     * loading, 2 fiscal state, 3 menu, 4 drawer, 5 info string, 6 device type, 7 location, 8
     * closure dialog, 9 confirm dialog, 10 alert, 11 feedback, 12 offline count, 13 loading, 14
     * info message, 15 dialog state. Reordering the flow list without updating the indices breaks
     * these casts.
     */
    val uiState: StateFlow<HomeScreenUiState> = combine(
        debouncedLoading,
        selectedLocation,
        daldenorState,
        menuItems,
        drawerItems,
        MutableStateFlow("2.2.3 (prod portal)"),
        flow { emit(deviceTypeProvider()) }.stateInWhileSubscribed(viewModelScope, false),
        locationState,
        logoutDialogVisible,
        confirmDialogVisible,
        alertState,
        feedbackState,
        offlineCount,
        loading,
        infoMessage,
        dialogState
    ) { values ->
        @Suppress("UNCHECKED_CAST")
        val drawerItems = values[4] as List<DrawerItemUiState>
        // Index 3 is menuItems. The cast is unchecked because combine gives the values back as an
        // untyped array.
        @Suppress("UNCHECKED_CAST")
        val menuItems = values[3] as List<menu.MenuItemUiState>
        // Starts as false, the initial value of stateInWhileSubscribed, until deviceTypeProvider
        // returns. Until then no DeviceType matches, so the LocationRoute drawer item stays
        // hidden. For example, on a PORTABLE device the item appears as soon as the provider
        // emits.
        val deviceType = values[6]


        // isLoading is true if either loading source is true. infoMessageUiState falls back to
        // index 14 only when alertState is null. The drawer keeps LocationRoute entries only for
        // DeviceType.PORTABLE.
        HomeScreenUiState(
            isLoading = values[0] as Boolean || values[13] as Boolean,
            fiscalModuleStatusUiState = values[2] as FiscalModuleStatusUiState?,
            menuList = menuItems,
            drawerList = (drawerItems.filter { it.route != LocationRoute || deviceType == DeviceType.PORTABLE }),
            locationUpdateRequired = values[7] as LocationUpdateRequired?,
            // The daily closure requirement is shown through this dialog.
            norroRelRequiredDialogDisplayed = values[8] as Boolean,
            restoreDataConfirmLaunched = values[9] as Boolean,
            applicationInfo = values[5] as String,
            infoMessageUiState = values[10] as InfoMessageUiState? ?: values[14] as InfoMessageUiState?,
            appManagementLaunchData = values[11] as RuntimeAppManagementLaunchData,
            sendOfflineFiscalDocumentsDialogState = values[15] as ui.error.ErrorVisibility,
            offlineFiscalDocumentsCount = values[12] as Int?,
        )
    }.stateInWhileSubscribed(viewModelScope, HomeScreenUiState())

    /**
     * Runs once per ViewModel instance, without waiting for any lifecycle callback.
     */
    init {
        // Load unfinished bills on initialization
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled together with the ViewModel.
            startupUseCase.resolveUnfinishedBills()
        }
    }

    /**
     * Intentionally empty. Creation work is done in init instead.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    /**
     * Only delegates to the default implementation.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    /**
     * Runs on every resume, so both jobs below are started again each time the owner returns to
     * the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        // checkAppManagement is launched only when DeviceTypeDetector reports that the model is
        // not supported.
        if (!DeviceTypeDetector.isSupportedModel) {
            // Launched in its own coroutine, so it does not delay the fiscal document sync below.
            viewModelScope.launch {
                // Called from inside the launched coroutine, separately from the sync below.
                checkAppManagement()
            }
        }
        // Started on every resume, whatever the device model.
        viewModelScope.launch {
            // The use case is invoked with no arguments. Its result is not used here.
            fiscalDocumentSync()
        }
    }

    /**
     * Empty: nothing is paused when the owner pauses.
     */
    override fun onPause(owner: LifecycleOwner) {
    }

    /**
     * Only delegates to the default implementation.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Empty. Coroutines started in viewModelScope follow the ViewModel's own lifetime, not this
     * callback.
     */
    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Navigates to the given route
     * @param route The target route to navigate to
     * @param navOptions Optional navigation options
     */
    internal fun fetchLocation(route: Route, navOptions: (NavOptionsBuilder.() -> Unit)?): Job {
        // Returns the launched job right away. Callers such as runStartupChecks do not wait for
        // the route to be emitted.
        return viewModelScope.launch {
            // A null navOptions means default navigation with no back stack changes.
            navigationManager.emitBlock(route, navOptions)
        }
    }

    /**
     * Manages navigation flow through a sequence of asynchronous checks:
     * 1. Fiscal module status
     * 2. Daily closure requirements
     * 3. Location update requirements
     *
     * @param route The target route to navigate to after checks
     * @param navOptions Optional navigation options
     */
    internal suspend fun runStartupChecks(route: Route, navOptions: (NavOptionsBuilder.() -> Unit)?) {
        /**
         * Only check the fiscal status if it is required for the target route
         */
        if (activeProcesses.contains(BlockingCondition.DaldenorState)) {
            // Reached only when the target route added DaldenorState to activeProcesses.
            eventSink(CheckingFiscalModuleStatusLog)
            // Any state other than Blocked, Error or Warning falls to the else branch, and the
            // checks go on.
            when (val state = daldenorUseCase()) {
                is FiscalModuleState.Blocked -> {
                    // A blocked module sends the user to SaleRoute.DaldenorBlocked instead of the
                    // requested route.
                    eventSink(FiscalModuleBlockedLog)
                    // Emitted directly inside this coroutine, unlike fetchLocation, which launches
                    // a new one.
                    navigationManager.emitBlock(SaleRoute.DaldenorBlocked, null)
                    // Stops here, so the closure and location checks are skipped.
                    return
                }

                is FiscalModuleState.Error -> {
                    // Logs the full state before only its errorMessage is copied into the UI
                    // state.
                    eventSink(FiscalModuleErrorLog(state))
                    // DaldenorState stays in the set, so the next run started from this set checks
                    // the fiscal module again.
                    daldenorState.value = FiscalModuleStatusUiState.Error(state.errorMessage)
                    // Stops before the later checks, so navigation does not happen.
                    return
                }

                is FiscalModuleState.Warning -> {
                    // A warning does not block at once. It is shown as a dialog that remembers the
                    // route.
                    eventSink(FiscalModuleWarningLog(warning = state))
                    // Keeps the route so that DaldenorBlockedClick can pass it on when the dialog
                    // is closed.
                    daldenorState.value = FiscalModuleStatusUiState.Warning(state, route)
                    activeProcesses.remove(BlockingCondition.DaldenorState) // Remove as it is handled
                    // With DaldenorState removed, a later run over the same set skips the fiscal
                    // check and goes on to the closure check.
                    return
                }

                else -> {
                    eventSink(FiscalModuleOkLog)
                }
            }
        }

        /**
         * Only check the daily closure if it is required for the target route
         */
        if (activeProcesses.contains(BlockingCondition.NorroRel)) {
            // Checked only for documents and sale routes, the ones that add NorroRel.
            val result = norroRelUseCase()
            // Any result other than Required lets the checks continue.
            if (result == NorroRelResult.Required) {
                // Logged before the dialog flag is set.
                eventSink(NorroRelRequiredLog)
                // The daily closure requirement is shown through the logout dialog. NorroRel
                // stays in the set.
                logoutDialogVisible.value = true
                // Stops the run, so neither the location check nor navigation takes place.
                return
            } else {
                // The check passed, so the flow goes on to the location check.
                eventSink(NorroRelNotRequiredLog)
            }
        }
        /**
         * Only check the location update if it is required for the target route
         */
        if (activeProcesses.contains(BlockingCondition.LocationUpdate)) {
            // Runs for sale, documents, financial reports and profile, the routes that add
            // LocationUpdate.
            val locationUpdateRequired = locationUseCase()
            // When no update is required, the code falls through to navigation.
            if (locationUpdateRequired.required) {
                // Stores both the location and the route. LocationUpdateConfirm later passes this
                // value on.
                locationState.value =
                    LocationUpdateRequired(
                        locationUpdateRequired.location, route
                    )
                // Removed so that the same set does not raise the location prompt again.
                activeProcesses.remove(BlockingCondition.LocationUpdate) // Remove as it is handled
                // The user now decides through the location dialog, so navigation waits.
                return
            }
        }

        // Proceed to navigate to next destination
        fetchLocation(route, navOptions)
    }

    /**
     * Handles all UI events and actions for the HomeScreen.
     * Uses a when expression to process different event types and update the UI accordingly.
     *
     * @param action The event representing different user interactions
     */
    fun onAction(action: HomeScreenEvent) {
        // Menu clicks run through the blocking checks. Drawer clicks and dialog events act
        // directly.
        when (action) {
            is OfflineFiscalDocumentsClick -> checkOfflineFiscalDocumentsCount(true)
            is DrawerMenuItemClick -> {
                // The route is compared against fixed MainMenuItems routes to pick the branch.
                val targetRoute = action.item.route
                // Any route that matches none of the listed items is navigated to with default
                // options.
                when (targetRoute) {
                    // Opens the closures list filtered by Status(false) plus the default filter.
                    MainMenuItems.closuresListItem.route -> fetchLocation(
                        FiscalRoute.ClosuresList.create(
                            setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)
                        ),
                        null
                    )

                    // Does not navigate. It only opens the restore-data confirmation dialog.
                    MainMenuItems.closuresItem.route -> confirmDialogVisible.value = true

                    // Home needs two emissions: HomeRoute itself, then the item's route with
                    // NavigateDestinationOptionsLambda.
                    MainMenuItems.homeItem.route -> {
                        // HomeRoute and the home item's route are emitted from two separate
                        // coroutines. The second emission pops up to and including HomeRoute.
                        viewModelScope.launch {
                            // Emitted in its own coroutine, separate from the emission started by
                            // fetchLocation below.
                            navigationManager.emitBlock(HomeRoute, null)
                        }
                        // Uses NavigateDestinationOptionsLambda instead of null, unlike the other
                        // drawer items.
                        fetchLocation(targetRoute, NavigateDestinationOptionsLambda)
                    }

                    else -> fetchLocation(targetRoute, null)
                }
            }

            /**
             * Handles the click on a menu item in the HomeScreen.
             */
            is MenuItemClick -> {
                // Ignore the click while a previous navigation is still running
                if (loadJob?.isActive == true) {
                    // The click is logged and dropped rather than queued.
                    eventSink(NavigationBusyMessage)
                    // Returns before activeProcesses is cleared, so the running checks keep their
                    // set.
                    return
                }
                // Stays null for every route except the dashboard.
                var navigation: (NavOptionsBuilder.() -> Unit)? = null

                // The route decides which blocking conditions are added below.
                val targetRoute = action.item.route
                // The dashboard launches an extra coroutine and gets its own navigation options.
                if (targetRoute == MainMenuItems.dashboardItem.route) {
                    // Runs separately from, and at the same time as, the startup checks.
                    viewModelScope.launch {
                        // The coroutine object is built with this ViewModel and invoked at once.
                        HomeMenuItemClickCoroutine(this@HomeScreenViewModel)()
                    }
                    // NavOptionsInitializer is applied to the builder when navigation happens.
                    navigation = { NavOptionsInitializer(this) }
                }
                // Clearing first means that conditions left from an earlier route, such as
                // NorroRel after a closure prompt, do not carry over to this click.
                activeProcesses.clear() // Clear previous processes
                // These are the menu items that have a chance to be blocked by the daldenor and daily closure checks
                if (targetRoute in listOf(
                        MainMenuItems.documentsItem.route,
                        MainMenuItems.saleItem.route,
                        MainMenuItems.saleAfterCheckoutItem.route
                    )
                ) {
                    // Example: saleItem gets DaldenorState, NorroRel and LocationUpdate, so all
                    // three checks run in that order.
                    activeProcesses.add(BlockingCondition.DaldenorState)
                    // Added together with DaldenorState for the same three routes.
                    activeProcesses.add(BlockingCondition.NorroRel)
                }
                // These are the menu items that have a chance to be blocked by the location check
                if (targetRoute in listOf(
                        MainMenuItems.saleItem.route,
                        MainMenuItems.saleAfterCheckoutItem.route,
                        MainMenuItems.documentsItem.route,
                        MainMenuItems.financialReportsItem.route,
                        MainMenuItems.profileItem.route
                    )
                ) {
                    // Example: financialReportsItem and profileItem get only this condition, so
                    // only the location check runs for them.
                    activeProcesses.add(BlockingCondition.LocationUpdate)
                }
                // Log the click on the menu item
                eventSink(NavigationFeatureCheckMessage(targetRoute, this@HomeScreenViewModel))

                // Assigned before the checks finish. loadJob stays active until runStartupChecks
                // returns, not until the route is emitted.
                loadJob = viewModelScope.launch {
                    // An empty set skips every check and goes straight to fetchLocation.
                    runStartupChecks(targetRoute, navigation)
                }
            }

            is HomeScreenEvent.SynchronizationResult -> alertState.update {
                // The when is exhaustive over PaymentResult, so adding a new result requires a new
                // branch here.
                when (action.result) {
                    // Success shows a success message.
                    PaymentResult.SUCCESS -> InfoMessageUiState(
                        type = ActionVariant.SuccessVariant,
                        message = StringResource(resId = R.string.support_continue),
                    )

                    // Failure and network error both use the default single-action variant with
                    // different texts.
                    PaymentResult.FAILURE -> InfoMessageUiState(
                        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        message = StringResource(resId = app.feature.qrdplus.resources.R.string.support_manual_data_sync_error),
                    )

                    // Shown when synchronisation fails on the network.
                    PaymentResult.NETWORK_ERROR -> InfoMessageUiState(
                        type = ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        message = StringResource(resId = R.string.support_sync_network_error),
                    )

                    // Cancelling clears any alert instead of showing one.
                    PaymentResult.CANCEL -> null
                }
            }


            is HomeScreenEvent.AppManagementActivityStarted -> {
                // Replaces the launch data with a fresh default instance once the activity has
                // started.
                feedbackState.update {
// A new default instance.
RuntimeAppManagementLaunchData()
                }
            }

            is HomeScreenEvent.InfoMessageResult -> {
                // Only the local alert is cleared here. The delegate's message is closed by the
                // next call.
                alertState.update {
                    // With this null, infoMessageUiState can fall back to the message at index 14.
                    null
                }
                // Closes the info message and dialog
                closeOfflineFiscalDocumentsInfoMessage()
            }

            is Logout, is Back -> onLogoutClick()
            // Hides the dialog before the restore-data coroutine starts.
            ConfirmDialogConfirm -> {
                // The dialog closes at once, whatever the outcome of the restore.
                confirmDialogVisible.value = false
                // The restore work runs without blocking the event handler.
                viewModelScope.launch {
                    // Built with this ViewModel and invoked in the new coroutine.
                    HomeRestoreDataCoroutine(this@HomeScreenViewModel)()
                }
            }

            // Only closes the dialog. No restore is started.
            ConfirmDialogCancel -> confirmDialogVisible.value = false
            // Clears the dialog and opens the location screen. The stored route is dropped.
            LocationUpdateOpen -> {
                // Cleared first so that the dialog does not show again on return.
                locationState.value = null
                // Uses default navigation options.
                fetchLocation(LocationRoute, null)
            }

            // Does nothing when no location prompt is pending.
            LocationUpdateConfirm -> locationState.value?.let {
                // Passes the pending LocationUpdateRequired, including its route, to the
                // coroutine.
                viewModelScope.launch {
                    // The coroutine object also receives this launch's CoroutineScope when
                    // invoked.
                    HomeLocationUpdateCancelCoroutine(this@HomeScreenViewModel, it)(this)
                }
            }

            // Handles the fiscal status dialog for both the Error and Warning states.
            DaldenorBlockedClick -> {

                // Only a Warning carries a callback route. For an Error the state is just cleared.
                daldenorState.value?.let { warningState ->
                    if (warningState is FiscalModuleStatusUiState.Warning) {
                        // A Warning with a null callbackRoute launches nothing.
                        warningState.callbackRoute?.let { route ->
                            viewModelScope.launch {
                                // Receives the route stored when runStartupChecks raised the
                                // warning.
                                fiscalModuleStatusDialogCancel(route)
                            }
                        }
                    }
                }
                // Cleared at once. The warning and its route were already captured above.
                daldenorState.value = null
            }

            // Forwarded to the offline fiscal documents delegate.
            OfflineFiscalDocumentsCancel -> cancelSendOfflineFiscalDocuments()
            // Forwarded to the delegate.
            OfflineFiscalDocumentsConfirm -> onSendOfflineFiscalDocumentsConfirm()
            // Only resets selectedLocation to null.
            SyncTriggerEvent -> {
                // Resets it to null.
                selectedLocation.value = null
            }

            // Closes the daily closure dialog without navigating. NorroRel stays in
            // activeProcesses.
            DepositEvent -> {
                // Hides the closure dialog.
                logoutDialogVisible.value = false
            }

            // Same effect as DepositEvent.
            CancelEvents -> logoutDialogVisible.value = false
        }
    }

    /**
     * Handles the click on the logout button in the HomeScreen.
     */
    fun onLogoutClick() {
        // The reset runs in its own coroutine, separate from the navigation job started below.
        viewModelScope.launch {
            // Reset through the settings delegate.
            authRepository.reset()
        }
        // After login the target is HOME.
        fetchLocation(AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME)) {
            // Pops the back stack up to HomeRoute.
            popUpToRoute = HomeRoute
            // Including HomeRoute itself, so Back from the login screen does not return to this
            // screen.
            inclusive = true
        }

    }
}
