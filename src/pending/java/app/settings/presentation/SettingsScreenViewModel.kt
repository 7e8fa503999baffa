package app.settings.presentation

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import appmanagement.viewmodel.AppManagementEvent
import appmanagement.viewmodel.CheckAppOperationsVmDelegate
import appoperations.AppOperationsInfo
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.settings.ClosuresPaymentsSettingsVmDelegateImpl
import app.settings.SettingsAction
import app.state2.StateHolder
import app.lantazo.LantaZoAction
import lantazo.LantaZoExternalInfoClick
import lantazo.LantaZoInfoClick
import app.lantazo.LantaZoSettingsDelegate
import ui.common.ActionVariant
import app.settings.document.DocumentSettingsAction
import app.settings.document.DocumentSettingsVmDelegateImpl
import flowutil.stateInWhileSubscribed
import ui.infomessage.InfoMessageUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lorrerel.LorreRelSettingsAction
import app.events.EventSink
import app.settings.peripherals.PeripheralsAction
import app.settings.peripherals.PeripheralsSettingsVmDelegateImpl
import app.settings.peripherals.PrinterConnectionState
import ui.resources.StringResource
import routes.SettingsRoutes
import sale.settings.presentation.SaleSettingsAction
import sale.settings.presentation.SaleSettingsVmDelegateImpl
import secondarydevicedata.AcceptSecondaryDeviceRepository
import secondarydevicedata.RemoveSecondaryDeviceRepository
import app.settings.securityaccess.SecurityAccessRightsSettingsEvent
import app.settings.securityaccess.SecurityAccessRightsSettingsVmDelegateImpl
import app.settings.securityaccess.TimeoutOption
import serverutil.isLocalOrRemoteServer
import serverutil.isLocalServerAsync
import config.Setting
import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import app.sync.settings.UploadController
import app.sync.settings.UploadSettingsComponents
import app.util.Patterns

/**
 * This class routes each settings action to the delegate that owns it. It also holds the selected
 * category, the authorization and loading flags, and pauses syncing while the screen is open.
 */
class SettingsScreenViewModel(
    savedStateHandle: SavedStateHandle,
    vmScope: CoroutineScope,
    private val settingsSynchronizationService: UploadController,
    networkConnectivityRepository: StateHolder,
    settingsRestoreController: UploadSettingsComponents,
    private val sessionController: BackNavigationVmDelegateImpl,
    private val printerController: CheckAppOperationsVmDelegate,
    private val filterController: ClosuresPaymentsSettingsVmDelegateImpl,
    private val serialController: PeripheralsSettingsVmDelegateImpl,
    private val orderController: DocumentSettingsVmDelegateImpl,
    private val printController: SaleSettingsVmDelegateImpl,
    private val timeoutController: SecurityAccessRightsSettingsVmDelegateImpl,
    private val deviceInfoController: LantaZoSettingsDelegate,
    private val navigationManager: EventSink
) : ViewModel(vmScope) {

    private val loading = MutableStateFlow(true)
    private val navArgs = savedStateHandle.toRoute<SettingsRoutes.SettingsRoute>()
    private val initialCategory = navArgs.subCategory?.category
    private val selectedCategoryFlow = MutableStateFlow<SettingsCategory?>(null)
    private val isAuthorizationPending = MutableStateFlow(false)

    /**
     * Subscribers see the default state until the three flows have been combined.
     */
    val uiState: StateFlow<SettingsScreenUiState> =
        combine(
            selectedCategoryFlow,
            isAuthorizationPending,
            loading
        ) { category, authorizationPending, isLoading ->
            SettingsScreenUiState(category, authorizationPending, isLoading)
        }.stateInWhileSubscribed(viewModelScope) { SettingsScreenUiState() }

    init {
        // Syncing stays paused while this screen is alive. onCleared turns it back on.
        settingsSynchronizationService.setActive(false)
        // Only one branch runs. The admin-authorization return path reopens the saved category.
        // GENERAL opens with no authorization. Any other requested category first routes to
        // administrator authorization. With no category, the list stays shown.
        when {
            navArgs.authorizeAdminSettings -> restoreCategory()

            initialCategory == SettingsCategory.GENERAL ->
                selectedCategoryFlow.update { SettingsCategory.GENERAL }

            // The category is not selected yet. It is applied by restoreCategory once
            // authorization returns.
            initialCategory != null -> authorizeAdministratorSettings()
        }
        viewModelScope.launch { networkConnectivityRepository.check(settingsRestoreController) }
        // Only the switch between the category list and an open category is observed.
        // distinctUntilChanged drops moves from one category to another. The StateFlow replays its
        // current value, so this also runs once at start.
        selectedCategoryFlow
            .map { it != null }
            .distinctUntilChanged()
            .onEach { settingsSynchronizationService.setActive(false) }
            .launchIn(viewModelScope)
        // Loading is cleared without waiting for the connectivity check launched above.
        viewModelScope.launch {
            loading.value = false
        }
    }

    /**
     * The pending flag is set before the category. With no requested category, only the flag
     * changes and the list stays shown.
     */
    fun restoreCategory() {
        isAuthorizationPending.update { true }
        initialCategory?.let { category -> selectedCategoryFlow.update { category } }
    }

    fun selectCategory(type: SettingsCategory) {
        selectedCategoryFlow.update { type }
    }

    /**
     * Syncing is re-enabled before the pending upload is cancelled. Device search is stopped only
     * for accounts on a local or remote server.
     */
    override fun onCleared() {
        settingsSynchronizationService.setActive(true)
        settingsSynchronizationService.cancel()
        orderController.settingsSource.apply {
            setSearchActive(false)
            with(host) {
                if (accountId.isLocalOrRemoteServer) deviceSearch.instance.stop()
            }
        }
    }

    fun authorizeAdministratorSettings() {
        viewModelScope.launch {
            navigationManager.emitObject(SettingsRoutes.AdministratorAuthorization, null)
        }
    }

    fun stopSession() {
        sessionController.navigateBack()
    }

    /**
     * If the list is already showing, or the screen was opened directly on a category, back leaves
     * the screen. The selection is reset to null in both cases.
     */
    fun clearSelection() {
        if (selectedCategoryFlow.value == null || initialCategory != null) {
            stopSession()
        }
        selectedCategoryFlow.value = null
    }

    /**
     * This overwrites any unsaved text in these fields with the stored values.
     */
    fun loadDeviceState() {
        with(serialController) {
            // Each text field gets its stored value with a collapsed selection at the end. For
            // example, port 8080 becomes "8080" with the cursor at index 4.
            printerIpFlow.update {
                val ip = repository.email
                TextFieldValue(text = ip, selection = TextRange(ip.length))
            }
            printerPortFlow.update {
                val port = repository.timeout.toString()
                TextFieldValue(text = port, selection = TextRange(port.length))
            }
        }
        with(orderController) {
            settingsSource.apply {
                stringSetting.update {
                    val text = host.userName
                    TextFieldValue(text = text, selection = TextRange(text.length))
                }
                intSettingOne.update {
                    val text = host.offlineSlots.toString()
                    TextFieldValue(text = text, selection = TextRange(text.length))
                }
                intSettingTwo.update {
                    val text = host.pageCount.toString()
                    TextFieldValue(text = text, selection = TextRange(text.length))
                }
            }
        }
        // No selection is given here, so the cursor starts at index 0, unlike the fields above.
        with(orderController) {
            settingsState.value =
                TextFieldValue(settingsStore.bookmarkCount.toString())
        }

        // Any value above 0 means a timeout is set. A value of 0 or below shows DISABLED with an
        // empty field, matching what onTimeoutAction stores for DISABLED.
        val retryCount = with(timeoutController) { settingsStore.retryCountValue }
        if (retryCount > 0) {
            with(timeoutController.option) { value = TimeoutOption.TIMEOUT }
            with(timeoutController.state) { value = TextFieldValue(retryCount.toString()) }
        } else {
            with(timeoutController.option) { value = TimeoutOption.DISABLED }
            with(timeoutController.state) { value = TextFieldValue("") }
        }
    }

    fun onPrintAction(action: SaleSettingsAction) {
        with(printController) {
            when (action) {
                is SaleSettingsAction.SetSaleScreenDefault ->
                    settingsStore.setRefreshPolicy(action.option)

                is SaleSettingsAction.SetArticleAdditionBeepEnabled ->
                    settingsStore.setShowAvatars(action.enabled)
            }
        }
    }

    fun onTimeoutAction(action: SecurityAccessRightsSettingsEvent) {
        with(timeoutController) {
            when (action) {
                is SecurityAccessRightsSettingsEvent.SetOption -> {
                    option.value = action.option
                    // DISABLED always stores 0. TIMEOUT reuses the current field text, so an empty
                    // or non-numeric field also stores 0.
                    val minutes = when (action.option) {
                        TimeoutOption.DISABLED -> 0
                        TimeoutOption.TIMEOUT -> state.value.text.toIntOrNull() ?: 0
                    }
                    settingsStore.setMaxItems(minutes)
                }

                is SecurityAccessRightsSettingsEvent.SetTimeout -> {
                    // The field keeps the raw text even when it does not parse. In that case 0 is
                    // stored: "abc" and "" both store 0, while "15" stores 15. The selected option
                    // is left unchanged.
                    state.value = action.minutes
                    val minutes = action.minutes.text.toIntOrNull() ?: 0
                    settingsStore.setMaxItems(minutes)
                }
            }
        }
    }

    fun onPrinterAction(action: AppManagementEvent) {
        with(printerController) {
            when (action) {
                // These delegate calls suspend, so they run on the delegate's own scope rather
                // than viewModelScope.
                AppManagementEvent.CheckAppManagement -> scope.launch { checkAppManagement() }
                AppManagementEvent.OnCheckAppOperationsClick -> scope.launch { onCheckAppOperationsClick() }
                AppManagementEvent.OnAppManagementActivityStarted ->
                    uiState.update { it.copy(appManagementLaunchData = null) }

                AppManagementEvent.OnClearAppOperationsInfoMessage ->
                    uiState.update { it.copy(appOperationsInfoMessage = AppOperationsInfo(false, false)) }
            }
        }
    }

    fun onFilterAction(action: SettingsAction) {
        with(filterController) {
            when (action) {
                is SettingsAction.SetNorroRelMode -> settingsStore.setSyncMode(action.option)
                is SettingsAction.SetAutomaticDrawerOptionEnabled -> {
                    // The set is copied, edited and written back as a whole. Adding an option
                    // already present, or removing one that is absent, stores the same set.
                    val set = settingsStore.hiddenSet.toMutableSet()
                    if (action.enabled) {
                        set += action.option
                    } else {
                        set -= action.option
                    }
                    settingsStore.setHiddenItems(set)
                }

                is SettingsAction.SetDrawerAccumulationEnabled ->
                    settingsStore.setNotify(action.enabled)
            }
        }
    }

    fun onSerialAction(action: PeripheralsAction) {
        with(serialController) {
            when (action) {
                is PeripheralsAction.SetPrinterType -> repository.printerType = when (action.type) {
                    is PrinterConnectionState.PrinterEndpointSettings -> Setting.PrinterType.PrinterTypeOption.INTERPRETER
                    PrinterConnectionState.Usb -> Setting.PrinterType.PrinterTypeOption.USB_ANDROID
                }

                is PeripheralsAction.SetPrinterIp -> action.ip.also { ip ->
                    if (ip.text.matches(Patterns.DIGITS_ONLY)) printerIpFlow.update { ip }
                }

                is PeripheralsAction.SetPrinterPort -> action.port.also { port ->
                    if (port.text.matches(Patterns.NUMERIC)) printerPortFlow.update { port }
                }

                is PeripheralsAction.SetPrinterProtocol -> {
                    scope.launch {
                        setPrinterProtocol(action.printer, action.selectedProtocol)
                    }
                }

                is PeripheralsAction.ScaleModeDisabledClick -> {
                    isTestMode.value = InfoMessageUiState(
                        ActionVariant.Acknowledge.Ok,
                        StringResource(resId = 2131756584)
                    )
                }

                is PeripheralsAction.SetWeighingScaleMode ->
                    repository.setNotificationChannel(action.mode)

                is PeripheralsAction.SetWeighingInputMode ->
                    repository.setDebug(action.mode == WeighingInputMode.AUTOMATIC_SCALE_READ)

                is PeripheralsAction.PrinterDisabledClick -> isTestMode.value = null

                is PeripheralsAction.DialogAction -> when (action) {
                    is PeripheralsAction.DialogAction.EditPrinter ->
                        selectedPrinterState.value = action.printer

                    is PeripheralsAction.DialogAction.ConfirmDialog -> {
                        scope.launch {
                            confirmPrinterIp(action.ipAddress)
                        }
                    }

                    // Clearing the selected printer closes the edit dialog without applying the
                    // IP.
                    PeripheralsAction.DialogAction.DismissDialog ->
                        selectedPrinterState.value = null
                }

                PeripheralsAction.InfoMessageResult ->
                    isTestMode.value = InfoMessageUiState(
                        ActionVariant.Acknowledge.Ok,
                        StringResource(resId = 2131756640)
                    )
            }
        }
    }

    fun onOrderAction(action: DocumentSettingsAction) {
        with(orderController) {
            when (action) {
                is DocumentSettingsAction.LorreRelBlinkAnimationFinished ->
                    scope.launch { lorreRelSettingsEffect() }

                is DocumentSettingsAction.OnOrderDisabledClick -> when {
                    !settingsStore.isOfflineMode ->
                        showInfoMessage(StringResource(resId = 2131756592))

                    documentSettingsState.value.selectedParkingOption != Setting.Parking.ParkingOption.ON_TABLE ->
                        showInfoMessage(StringResource(resId = 2131756603))

                    !settingsStore.isCompactMode -> showInfoMessage(StringResource(resId = 2131756593))
                    settingsStore.accountId.isLocalOrRemoteServer ->
                        showInfoMessage(StringResource(resId = 2131756584))
                }

                is DocumentSettingsAction.SetDistributionDocumentEditProhibited -> {
                    settingsStore.setParkingOption(action.option)
                }

                is DocumentSettingsAction.SetSecondaryVatMode -> {
                    settingsStore.setRetention(action.mode)
                }

                is DocumentSettingsAction.SetOrderOptionDisabledClick -> when {
                    !settingsStore.isOfflineMode ->
                        showInfoMessage(StringResource(resId = 2131756592))

                    settingsStore.accountId.isLocalServerAsync ->
                        showInfoMessage(StringResource(resId = 2131756051))
                }

                is DocumentSettingsAction.SetTablesMapEnabled -> {
                    settingsStore.setConfirmDelete(action.enabled)
                }

                is DocumentSettingsAction.SetTablesMapEnabledDisabledClick -> when {
                    !settingsStore.isOfflineMode ->
                        showInfoMessage(StringResource(resId = 2131756592))

                    documentSettingsState.value.selectedParkingOption != Setting.Parking.ParkingOption.ON_TABLE ->
                        showInfoMessage(StringResource(resId = 2131756603))
                }

                is DocumentSettingsAction.ClearInfoMessage ->
                    infoMessageState.value = null

                is DocumentSettingsAction.SetParkingOption ->
                    scope.launch { setDistributionQuantityRestrictionOption(action.option) }

                is DocumentSettingsAction.SetDistributionQuantityRestrictionOptionDisabledClick ->
                    showInfoMessage(StringResource(resId = 2131756591))

                is DocumentSettingsAction.SetDistributionDocumentEditProhibitedLambda ->
                    scope.launch { setDistributionDocumentEditProhibited(action.enabled) }

                is DocumentSettingsAction.SetOrderOption ->
                    scope.launch { setOrderOption(action.option) }

                is DocumentSettingsAction.OnOrderPrintInfoIconClick ->
                    infoMessageState.value = InfoMessageUiState(
                        ActionVariant.Acknowledge.Ok,
                        StringResource(resId = 2131756584)
                    )

                is DocumentSettingsAction.OnDocumentInfoIconClick ->
                    infoMessageState.value = InfoMessageUiState(
                        ActionVariant.Acknowledge.Ok,
                        StringResource(null, 2131756590, *arrayOf(), fallbackResId = 2131756565)
                    )

                is DocumentSettingsAction.SetIxviVexWithoutParking ->
                    scope.launch { setIxviVexWithoutParking(action.enabled) }

                is DocumentSettingsAction.SetRenteVelOptionEnabled ->
                    settingsStore.setDrawerAccumulationEnabled(action.enabled)

                is DocumentSettingsAction.LorreRelSettings -> settingsSource.apply {
                    when (val settingsAction = action.lorreRelSettingsAction) {
                        is LorreRelSettingsAction.SetConnectionMode -> {
                            val mode = settingsAction.mode
                            // Server connection modes only work with parking on tables
                            if (listOf(
                                    Setting.Connection.ConnectionMode.LOCAL_SERVER,
                                    Setting.Connection.ConnectionMode.REMOTE_SERVER
                                ).contains(mode)
                            ) {
                                // Parking is switched to ON_TABLE before the connection mode is
                                // stored. Other modes leave parking as it is.
                                host.setParkingOption(Setting.Parking.ParkingOption.ON_TABLE)
                            }
                            host.setConnectionMode(mode)
                        }

                        is LorreRelSettingsAction.SetStringSetting -> {
                            val value = settingsAction.value
                            // Input that does not match is dropped, so the field keeps its last
                            // accepted value.
                            if (value.text.matches(Patterns.DIGITS_ONLY)) stringSetting.update { value }
                        }

                        is LorreRelSettingsAction.SetIntSettingOne -> {
                            val value = settingsAction.value
                            if (value.text.matches(Patterns.NUMERIC)) intSettingOne.update { value }
                        }

                        is LorreRelSettingsAction.SetIntSettingTwo -> {
                            val value = settingsAction.value
                            if (value.text.matches(Patterns.NUMERIC)) intSettingTwo.update { value }
                        }

                        is LorreRelSettingsAction.SelectServer -> {
                            // A picked server fills both fields with the cursor at the end. It
                            // skips the pattern checks that typed input goes through.
                            stringSetting.update {
                                val address = settingsAction.address
                                TextFieldValue(text = address, selection = TextRange(address.length))
                            }
                            val port = settingsAction.port.toString()
                            intSettingOne.update {
                                TextFieldValue(text = port, selection = TextRange(port.length))
                            }
                        }

                        is LorreRelSettingsAction.AcceptSecondaryDevice -> {
                            val secondaryDeviceId = settingsAction.secondaryDeviceId
                            // This is an unchecked cast. If the repository is another type, it
                            // throws ClassCastException before any coroutine starts.
                            val repository = acceptSecondaryDevice.repository as AcceptSecondaryDeviceRepository
                            // This scope is built from the repository's dispatcher and is not a
                            // child of viewModelScope, so clearing the ViewModel does not cancel
                            // an accept that is already running.
                            CoroutineScope(repository.dispatcher).launch {
                                repository.accept(secondaryDeviceId)
                            }
                        }

                        is LorreRelSettingsAction.RejectSecondaryDevice -> {
                            val secondaryDeviceId = settingsAction.secondaryDeviceId
                            val repository = rejectSecondaryDevice.repository
                            // Like accept, the reject runs in its own scope and outlives the
                            // ViewModel.
                            CoroutineScope(repository.dispatcher).launch {
                                repository.reject(secondaryDeviceId)
                            }
                        }

                        is LorreRelSettingsAction.RemoveSecondaryDevice -> {
                            val secondaryDeviceId = settingsAction.secondaryDeviceId
                            val repository = removeSecondaryDevice.repository as RemoveSecondaryDeviceRepository
                            // Like accept, the remove runs in its own scope and outlives the
                            // ViewModel.
                            CoroutineScope(repository.dispatcher).launch {
                                repository.remove(secondaryDeviceId)
                            }
                        }
                    }
                }

                is DocumentSettingsAction.OnDialogDismissed ->
                    isDialogVisible.value = false

                is DocumentSettingsAction.SetDocumentOption ->
                    settingsStore.setDocumentOption(action.option)

                is DocumentSettingsAction.SetAutomaticPrintingDelay -> {
                    // Unlike the timeout field, text that fails to parse is dropped completely.
                    // The stored delay and the field both keep their previous values, so clearing
                    // the field to "" is ignored.
                    val delay = action.delay.text.toIntOrNull()
                    if (delay != null) {
                        settingsStore.setAutomaticPrintingDelay(delay)
                        settingsState.value = action.delay
                    }
                }
            }
        }
    }

    fun onDeviceInfoAction(action: LantaZoAction) {
        with(deviceInfoController) {
            when (action) {
                is LantaZoAction.SetLantaZoEnabled ->
                    settingsStore.setVibrateOn(action.enabled)

                is LantaZoAction.SetLantaZoExternalEnabled ->
                    scope.launch { setLantaZoExternalEnabled(action) }

                is LantaZoAction.SetOption ->
                    settingsStore.setLayoutMode(action.option)

                // LantaZoInfoClick and LantaZoExternalInfoClick are single objects,
                // so they are matched by equality without is.
                LantaZoInfoClick ->
                    state.value = InfoMessageUiState(
                        ActionVariant.Acknowledge.Ok,
                        StringResource(resId = 2131755393)
                    )

                LantaZoExternalInfoClick ->
                    state.value = InfoMessageUiState(
                        ActionVariant.Acknowledge.Ok,
                        StringResource(resId = 2131755392)
                    )

                is LantaZoAction.ClearInfoMessage ->
                    state.value = null
            }
        }
    }
}
