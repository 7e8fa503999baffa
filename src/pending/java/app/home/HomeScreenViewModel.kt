package app.home

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.menu.MainMenuItems
import app.support.SupportUtils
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

class HomeScreenViewModel(
    private val navigationManager: EventSink,
    private val locationRepository: ScannerBackend,
    private val deviceTypeProvider: GetDeviceTypeUseCase,
    private val locationUseCase: LocationUpdateRequiredUseCase,
    getMainMenuItemsUseCase: GetMainMenuItemsUseCase,
    private val norroRelUseCase: CheckNorroRelUseCase,
    private val daldenorUseCase: ResolveFiscalModuleStateUseCase,
    private val startupUseCase: UnfinishedBillsResolver,
    private val appInfoRepository: CheckPendingAppOperationsUseCase,
    private val authRepository: SettingsViewModelDelegate,
    private val settingsRepository: CoinCallbackAdapter,
    private val remoteSettingsRepository: SettingsStore,
    private val fiscalDocumentSync: CheckFiscalModuleStateUseCase,
    private val offlineFiscalDocumentsDelegate: OfflineFiscalDocumentsVmDelegate,
    vmScope: CoroutineScope,
) : ViewModel(vmScope), DefaultLifecycleObserver, OfflineFiscalDocumentsVmDelegate by offlineFiscalDocumentsDelegate {

    private val eventSink by lazy { LogEventHandler("HomeScreenViewModel") }

    private val isLoading = MutableStateFlow(false)

    // Loading is shown only when it lasts longer than a second
    private val debouncedLoading = isLoading.debounce { if (it) 1000L else 0L }

    private val selectedLocation = MutableStateFlow<LocationUpdateRequiredResult?>(null)
    private val daldenorState = MutableStateFlow<FiscalModuleStatusUiState?>(null)
    /**
     * The use case is called once, at construction. Its returned flow feeds the UI state from then
     * on.
     */
    private val menuItems = getMainMenuItemsUseCase()
    private val drawerItems = MutableStateFlow(
        MainMenuItems.drawerItems.map { MenuItemUiModel(it.route, it.titleResId, it.icon) }
    )
    private val locationState = MutableStateFlow<LocationUpdateRequired?>(null)
    private val logoutDialogVisible = MutableStateFlow(false)
    private val confirmDialogVisible = MutableStateFlow(false)
    private var loadJob: Job? = null

    private val alertState = MutableStateFlow<InfoMessageUiState?>(null)

    // For returning info about app management launches from the HomeViewModel
    private val feedbackState = MutableStateFlow(
        RuntimeAppManagementLaunchData(
            isMigrationActivityStarted = false,
            isPackageCertInstallationActivityStarted = false
        )
    )

    private var lastUpdateTime = 0L

    // Set of blocking conditions for the current navigation process
    private val activeProcesses = mutableSetOf<BlockingCondition>()

    /**
     * Four of the sixteen sources (offlineCount, loading, infoMessage, dialogState) come from the
     * offline-documents delegate. A new value from any source rebuilds the whole state.
     */
    val uiState: StateFlow<HomeScreenUiState> = SupportUtils.combine16Flows(
        debouncedLoading,
        selectedLocation,
        daldenorState,
        menuItems,
        drawerItems,
        MutableStateFlow("2.2.3 (prod portal)"),
        flow { emit(deviceTypeProvider.getDeviceType()) }.stateInWhileSubscribed(viewModelScope, false),
        locationState,
        logoutDialogVisible,
        confirmDialogVisible,
        alertState,
        feedbackState,
        offlineCount,
        loading,
        infoMessage,
        dialogState
    ) { loading, selectedLocation, daldenorState, menuItems, drawerItems, appVersion, deviceType, locationState, logoutDialogVisible, confirmDialogVisible, alertState, feedbackState, offlineCount, loadingSend, infoMessageOffline, dialogState ->

        HomeScreenUiState(
            isLoading = loading || loadingSend,
            selectedLocation = selectedLocation,
            daldenorState = daldenorState,
            menuItems = menuItems,
            drawerItems = (drawerItems.filter { it.route != LocationRoute || deviceType == DeviceType.PORTABLE }),
            locationState = locationState,
            appVersion = appVersion,
            infoMessage = alertState ?: infoMessageOffline,
            feedbackState = feedbackState,
            logoutDialogVisible = logoutDialogVisible,
            confirmDialogVisible = confirmDialogVisible,
            dialogState = dialogState,
            offlineCount = offlineCount
        )
    }.stateInWhileSubscribed(viewModelScope, HomeScreenUiState())

    init {
        // Load unfinished bills on initialization
        viewModelScope.launch {
            // This runs once per ViewModel instance, not on every resume.
            startupUseCase.resolveUnfinishedBills()
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    /**
     * The pending app-operations check runs only on models that are not supported. The fiscal sync
     * runs on every resume. Each runs in its own coroutine, so neither waits for the other.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (!DeviceTypeDetector.isSupportedModel) {
            viewModelScope.launch {
                appInfoRepository()
            }
        }
        viewModelScope.launch {
            fiscalDocumentSync()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    /**
     * Navigates to the given route
     * @param route The target route to navigate to
     * @param navOptions Optional navigation options
     */
    private fun fetchLocation(route: Route, navOptions: (NavOptionsBuilder.() -> Unit)?): Job {
        return viewModelScope.launch {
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
    private suspend fun runStartupChecks(route: Route, navOptions: (NavOptionsBuilder.() -> Unit)?) {
        /**
         * Only check the fiscal status if it is required for the target route
         */
        if (activeProcesses.contains(BlockingCondition.DaldenorState)) {
            eventSink { CheckingFiscalModuleStatusLog }
            when (val state = daldenorUseCase()) {
                is FiscalModuleState.Blocked -> {
                    eventSink { FiscalModuleBlockedLog }
                    // A blocked fiscal module sends the user to the blocked screen instead of the
                    // requested route.
                    navigationManager.emitBlock(SaleRoute.DaldenorBlocked, null)
                    return
                }

                is FiscalModuleState.Error -> {
                    eventSink { FiscalModuleErrorLog(state.messageResId) }
                    // DaldenorState stays in the set, so the next run started from this set checks
                    // the fiscal module again.
                    daldenorState.value = FiscalModuleStatusUiState.Error(state.messageResId)
                    return
                }

                is FiscalModuleState.Warning -> {
                    eventSink { FiscalModuleWarningLog(state = state) }
                    // The route is kept in the warning state so the dialog can continue to it.
                    daldenorState.value = FiscalModuleStatusUiState.Warning(state, route)
                    // A later run that reuses this set skips the fiscal check. A menu click
                    // rebuilds the set, so it brings the check back.
                    activeProcesses.remove(BlockingCondition.DaldenorState) // Remove as it is handled
                    return
                }

                else -> {
                    eventSink { FiscalModuleOkLog }
                }
            }
        }

        /**
         * Only check the daily closure if it is required for the target route
         */
        if (activeProcesses.contains(BlockingCondition.NorroRel)) {
            val result = norroRelUseCase()
            if (result == NorroRelResult.Required) {
                eventSink { NorroRelRequiredLog }
                // The daily closure requirement is shown through the logout dialog. NorroRel
                // stays in the set.
                logoutDialogVisible.value = true
                return
            } else {
                eventSink { NorroRelNotRequiredLog }
            }
        }
        /**
         * Only check the location update if it is required for the target route
         */
        if (activeProcesses.contains(BlockingCondition.LocationUpdate)) {
            val locationUpdateRequired = locationUseCase()
            if (locationUpdateRequired.required) {
                // The target route travels with the pending location prompt so the flow can resume
                // after the prompt.
                locationState.value =
                    LocationUpdateRequired(
                        locationUpdateRequired.location, route
                    )
                activeProcesses.remove(BlockingCondition.LocationUpdate) // Remove as it is handled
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
        when (action) {
            is OfflineFiscalDocumentsClick -> checkOfflineFiscalDocumentsCount(true)
            is DrawerMenuItemClick -> {
                val targetRoute = action.item.route
                when (targetRoute) {
                    MainMenuItems.closuresListItem.route -> fetchLocation(
                        FiscalRoute.ClosuresList.create(
                            setOf(ClosuresFilter.Status(false), ClosuresFilter.Default)
                        ),
                        null
                    )

                    MainMenuItems.closuresItem.route -> confirmDialogVisible.value = true

                    MainMenuItems.homeItem.route -> {
                        // HomeRoute and the home item's route are emitted from two separate
                        // coroutines. The second emission carries HomeNavOptions.
                        viewModelScope.launch {
                            navigationManager.emitBlock(HomeRoute, null)
                        }
                        fetchLocation(targetRoute, HomeNavOptions)
                    }

                    else -> fetchLocation(targetRoute, null)
                }
            }

            /**
             * Handles the click on a menu item in the HomeScreen.
             */
            is MenuItemClick -> {
                // Navigation options stay null for every item except the dashboard.
                var navigation: (NavOptionsBuilder.() -> Unit)? = null

                val targetRoute = action.item.route
                if (targetRoute == MainMenuItems.dashboardItem.route) {
                    viewModelScope.launch {
                        refreshUserProfile()
                    }
                    navigation = NavOptionsInitializer
                }
                activeProcesses.clear() // Clear previous processes
                // These are the menu items that have a chance to be blocked by the daldenor and daily closure checks
                if (targetRoute in listOf(
                        MainMenuItems.documentsItem.route,
                        MainMenuItems.saleItem.route,
                        MainMenuItems.saleAfterCheckoutItem.route
                    )
                ) {
                    activeProcesses.add(BlockingCondition.DaldenorState)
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
                    activeProcesses.add(BlockingCondition.LocationUpdate)
                }
                // Log the click on the menu item
                eventSink { HomeMenuItemNavigationLog(targetRoute, this) }

                // Ignore the click while a previous navigation is still running
                if (loadJob?.isActive == true) {
                    eventSink { NavigationBusyMessage }
                    return
                }
                loadJob = viewModelScope.launch {
                    runStartupChecks(targetRoute, navigation)
                }
            }

            is HomeScreenEvent.SynchronizationResult -> alertState.update {
                when (action.result) {
                    SyncResult.SUCCESS -> InfoMessageUiState(
                        infoMessage = SuccessVariant,
                        buttonTextResId = StringResource(resId = R.string.support_continue),
                    )

                    SyncResult.FAILURE -> InfoMessageUiState(
                        infoMessage = FailureVariant,
                        buttonTextResId = StringResource(resId = app.feature.qrdplus.resources.R.string.support_manual_data_sync_error),
                    )

                    SyncResult.NETWORK_ERROR -> InfoMessageUiState(
                        infoMessage = FailureVariant,
                        buttonTextResId = StringResource(resId = R.string.support_sync_network_error),
                    )

                    // Cancelling a sync clears any shown message instead of replacing it.
                    SyncResult.CANCEL -> null
                }
            }


            is HomeScreenEvent.AppManagementActivityStarted -> {
                // Both launch flags are reset to false, whatever their previous value.
                feedbackState.update {
                    RuntimeAppManagementLaunchData(
                        isMigrationActivityStarted = false,
                        isPackageCertInstallationActivityStarted = false,
                    )
                }
            }

            is HomeScreenEvent.InfoMessageResult -> {
                // Clearing the alert alone would let the offline-documents message show through,
                // because alerts take precedence. The next call closes that message too.
                alertState.update {
                    null
                }
                // Closes the info message and dialog
                closeOfflineFiscalDocumentsInfoMessage()
            }

            is Logout, is Back -> onLogoutClick()
            // The dialog is hidden right away, before the restore finishes.
            ConfirmDialogConfirm -> {
                confirmDialogVisible.value = false
                viewModelScope.launch {
                    restoreData()
                }
            }

            ConfirmDialogCancel -> confirmDialogVisible.value = false
            LocationUpdateOpen -> {
                // The prompt is cleared before navigating, so it does not reappear when the user
                // returns.
                locationState.value = null
                fetchLocation(LocationRoute, null)
            }

            // Nothing happens if no location prompt is pending. The pending value carries the
            // route to continue to.
            LocationUpdateConfirm -> locationState.value?.let {
                viewModelScope.launch {
                    locationUpdateCancel(it)
                }
            }

            DaldenorBlockedClick -> {

                // Only a warning carries a route to continue to. Any other state is simply
                // dismissed.
                daldenorState.value?.let { warningState ->
                    if (warningState is FiscalModuleStatusUiState.Warning) {
                        warningState.callbackRoute?.let { route ->
                            viewModelScope.launch {
                                daldenorDialogCancel(route)
                            }
                        }
                    }
                }
                // The state is cleared right away. The launched coroutine keeps its own captured
                // warning.
                daldenorState.value = null
            }

            OfflineFiscalDocumentsCancel -> cancelSendOfflineFiscalDocuments()
            OfflineFiscalDocumentsConfirm -> confirmSendOfflineFiscalDocuments()
            SyncTriggerEvent -> {
                selectedLocation.value = null
            }

            DepositEvent -> {
                logoutDialogVisible.value = false
            }

            CancelEvents -> logoutDialogVisible.value = false
        }
    }

    /**
     * Handles the click on the logout button in the HomeScreen.
     */
    fun onLogoutClick() {
        viewModelScope.launch {
            // The reset runs in a separate coroutine, and navigation does not wait for it to
            // finish.
            authRepository.reset()
        }
        // Popping up to and including HomeRoute removes home from the back stack, so Back from
        // login cannot return to it.
        fetchLocation(AuthRoute.Login(AuthRoute.AfterLoginDestination.HOME)) {
            popUpToRoute = HomeRoute
            inclusive = true
        }

    }
}
