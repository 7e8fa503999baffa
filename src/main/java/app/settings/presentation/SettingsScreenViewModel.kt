/*
 * Backs the settings screen by tracking which settings category is open, whether an administrator
 * authorization is pending and whether the screen is still loading, and it merges these three
 * flows into one UI state. Each group of settings belongs to a controller passed into the
 * constructor. The on…Action handlers switch on the action type and forward each case to that
 * controller's store, repository or state flows. Construction picks the first category from the
 * navigation route, sets the upload controller inactive and, if connectivity is available at that
 * moment, downloads settings once. onCleared sets it active again and stops device search, and
 * loadDeviceState copies stored values into the editable text fields.
 */
package app.settings.presentation

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import appmanagement.viewmodel.AppManagementEvent
import appmanagement.viewmodel.CheckAppOperationsVmDelegate
import app.management.runtime.RuntimeAppManagementLaunchData
import appmanagement.viewmodel.checkAppManagement
import appmanagement.viewmodel.onCheckAppOperationsClick
import app.presentation.viewmodel.BackNavigationVmDelegateImpl
import app.settings.ClosuresPaymentsSettingsVmDelegateImpl
import app.settings.SettingsAction
import app.state2.StateHolder
import app.lantazo.InfoMessageDismiss
import app.lantazo.LantaZoClick
import app.lantazo.SalesEvents as LantaZoAction
import app.lantazo.SettingsActionJob
import app.lantazo.LantaZoSettingsDelegate
import ui.common.ActionVariant
import app.settings.document.DocumentSettingsAction
import app.settings.document.DocumentSettingsVmDelegateImpl
import app.settings.document.SetDistributionDocumentEditProhibitedLambda
import app.settings.document.SetDistributionQuantityRestrictionOptionLambda
import app.settings.document.SetIxviVexWithoutParkingLambda
import app.settings.document.SetOrderOptionLambda
import app.settings.document.SetupTablesMapLambda
import app.compose.stateInWhileSubscribed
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
import connection.ConnectionAction as LorreRelSettingsAction
import app.events.EventSink
import app.settings.peripherals.PeripheralsAction
import app.settings.peripherals.PeripheralsSettingsVmDelegateImpl
import app.settings.peripherals.PrinterConnectionState
import ui.resources.StringResource
import app.sync.settings2.SettingsRoute
import sale.settings.presentation.SaleSettingsAction
import sale.settings.presentation.SaleSettingsVmDelegateImpl
import device.DeviceStatus
import app.settings.securityaccess.SecurityAccessRightsSettingsEvent
import app.settings.securityaccess.SecurityAccessRightsSettingsVmDelegateImpl
import app.settings.securityaccess.TimeoutOption
import app.settings3.isLocalOrRemoteServer
import app.settings3.isLocalServer
import config.Setting
import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import sk.aldatra.kit.feature.settings.presentation.model.SettingsCategory
import app.sync.settings.UploadController
import app.sync.settings.UploadSettingsComponents
import app.sync.settings.DownloadSettingsUseCase
import app.connectivity.ConnectionState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import app.util.Patterns

/**
 * vmScope is handed to the ViewModel constructor, so it becomes viewModelScope: every launch and
 * launchIn below runs in it and is cancelled when the ViewModel is cleared. The controllers are
 * exposed as internal so the screen can read their state flows directly, while writes go through
 * the handlers below.
 */
internal class SettingsScreenViewModel(
    savedStateHandle: SavedStateHandle,
    vmScope: CoroutineScope,
    private val settingsSynchronizationService: UploadController,
    networkConnectivityRepository: StateHolder,
    settingsRestoreController: UploadSettingsComponents,
    internal val sessionController: BackNavigationVmDelegateImpl,
    internal val printerController: CheckAppOperationsVmDelegate,
    internal val filterController: ClosuresPaymentsSettingsVmDelegateImpl,
    internal val serialController: PeripheralsSettingsVmDelegateImpl,
    internal val orderController: DocumentSettingsVmDelegateImpl,
    internal val printController: SaleSettingsVmDelegateImpl,
    internal val timeoutController: SecurityAccessRightsSettingsVmDelegateImpl,
    internal val deviceInfoController: LantaZoSettingsDelegate,
    internal val navigationManager: EventSink
) : ViewModel(vmScope) {

    /**
     * Starts true, so the first uiState reports loading. Only the coroutine launched at the end of
     * init sets it to false.
     */
    internal val loading = MutableStateFlow(true)
    /**
     * Decoded once from the SavedStateHandle as the typed SettingsRoute.Settings route. Its
     * authorizeAdminSettings flag and subCategory decide in init which category opens first.
     */
    internal val navArgs = savedStateHandle.toRoute<SettingsRoute.Settings>()
    /**
     * Null when the route carries no subcategory. When non-null, clearSelection treats Back as
     * leaving the whole screen rather than returning to an empty selection.
     */
    private val initialCategory = navArgs.subCategory?.category
    /**
     * Null means no category is open. Only init, restoreCategory, selectCategory and
     * clearSelection write it.
     */
    private val selectedCategoryFlow = MutableStateFlow<SettingsCategory?>(null)
    /**
     * Only restoreCategory sets this to true, and nothing in this class sets it back to false.
     */
    internal val isAuthorizationPending = MutableStateFlow(false)

    /**
     * All three inputs are StateFlows, so combine emits as soon as it is collected and again
     * whenever any of them changes. For example, opening GENERAL after loading has finished gives
     * SettingsScreenUiState(GENERAL, false, false). The default SettingsScreenUiState() is the
     * value until the combined flow produces one.
     */
    val uiState: StateFlow<SettingsScreenUiState> =
        combine(
            selectedCategoryFlow,
            isAuthorizationPending,
            loading
        ) { category, authorizationPending, isLoading ->
            SettingsScreenUiState(category, authorizationPending, isLoading)
        }.stateInWhileSubscribed(viewModelScope, SettingsScreenUiState())

    init {
        settingsSynchronizationService.setActive(false)
        // The first matching branch wins. With authorizeAdminSettings true and category X,
        // restoreCategory opens X and marks authorization pending. GENERAL without the flag opens
        // directly. Any other non-null category only navigates to SettingsRoute.SettingsPin and
        // leaves nothing selected. A null category does nothing.
        when {
            navArgs.authorizeAdminSettings -> restoreCategory()

            initialCategory == SettingsCategory.GENERAL ->
                selectedCategoryFlow.update { SettingsCategory.GENERAL }

            initialCategory != null -> authorizeAdministratorSettings()
        }
        // Online, the screen first takes the settings changed on the server since the last download.
        viewModelScope.launch {
            // first() reads only the current connectivity state. If the device is not Available at
            // that instant, no download is tried later while this ViewModel lives.
            if (networkConnectivityRepository.state.first() is ConnectionState.Available) {
                // The use case is built from the restore controller's storage, config, api and
                // repository, invoked with null, and drained with collect(). The screen ignores
                // the emitted values and waits only for the flow to finish.
                with(settingsRestoreController) { DownloadSettingsUseCase(storage, config, api, repository) }(null).collect()
            }
        }
        // Mapping to a Boolean and dropping repeats means setActive(false) runs when a category
        // opens or the selection is cleared, not when switching from one category to another. The
        // initial null yields one false emission at start.
        selectedCategoryFlow
            .map { it != null }
            .distinctUntilChanged()
            .onEach { settingsSynchronizationService.setActive(false) }
            .launchIn(viewModelScope)
        // An open category runs the waiter link's search for hosts while a remote server is chosen.
        selectedCategoryFlow.map { it != null }.distinctUntilChanged().onEach(SettingsToggleCollector(this)::invoke).launchIn(viewModelScope)
        // Clears the loading flag that was set at construction. From then on uiState reports not
        // loading.
        viewModelScope.launch {
            loading.value = false
        }
    }

    /**
     * Marks authorization as pending and reopens the category from the route. If the route had no
     * subcategory, only the pending flag changes.
     */
    fun restoreCategory() {
        isAuthorizationPending.update { true }
        initialCategory?.let { category -> selectedCategoryFlow.update { category } }
    }

    /**
     * Replaces the open category. Selecting the category that is already open emits nothing,
     * because a StateFlow ignores values equal to its current one.
     */
    fun selectCategory(type: SettingsCategory) {
        selectedCategoryFlow.update { type }
    }

    /**
     * Reverses the init step by setting the upload controller active, then cancels it. It always
     * turns off the order controller's search, but it stops the device search service only when
     * the host's animation style is a local or remote server.
     */
    override fun onCleared() {
        settingsSynchronizationService.setActive(true)
        settingsSynchronizationService.cancel()
        orderController.settingsSource.apply {
            setSearchActive(false)
            with(host) {
                if (getAnimationStyle().isLocalOrRemoteServer()) deviceSearch.service.stopSearch()
            }
        }
    }

    /**
     * Emits the SettingsRoute.SettingsPin route through the event sink inside viewModelScope,
     * because emitBlock is called from a coroutine. No category is selected here. Only the
     * restoreCategory path opens a non-GENERAL initial category.
     */
    fun authorizeAdministratorSettings() {
        viewModelScope.launch {
            navigationManager.emitBlock(SettingsRoute.SettingsPin, null)
        }
    }

    /** The settings list's top-bar action: opens the settings search ([SettingSearchNavigator]). */
    suspend fun loadSettings() = SettingSearchNavigator(this)()

    fun stopSession() {
        sessionController.navigateBack()
    }

    /**
     * Back behaviour: if nothing is open, or the screen was entered directly on a category, the
     * screen is left through stopSession. In every case the selection is then cleared. For
     * example, opened with initialCategory X, Back from X exits instead of showing an empty
     * selection.
     */
    fun clearSelection() {
        if (selectedCategoryFlow.value == null || initialCategory != null) {
            stopSession()
        }
        selectedCategoryFlow.value = null
    }

    /**
     * Fills the text fields from stored values with the cursor collapsed at the end. For example,
     * a stored port "8080" gives selection 4..4, so typing appends. Integer settings go through
     * toString first.
     */
    fun loadDeviceState() {
        with(serialController) {
            printerIpFlow.update {
                val ip = settingsStore.getPrinterIp()
                TextFieldValue(text = ip, selection = TextRange(ip.length))
            }
            printerPortFlow.update {
                val port = settingsStore.getPrinterPort()
                TextFieldValue(text = port, selection = TextRange(port.length))
            }
        }
        with(orderController) {
            settingsSource.apply {
                stringSetting.update {
                    val text = host.getUserName()
                    TextFieldValue(text = text, selection = TextRange(text.length))
                }
                intSettingOne.update {
                    val text = host.getOfflineSlots().toString()
                    TextFieldValue(text = text, selection = TextRange(text.length))
                }
                intSettingTwo.update {
                    val text = host.getSessionTimeout().toString()
                    TextFieldValue(text = text, selection = TextRange(text.length))
                }
            }
        }
        // Built without a selection, so the cursor starts at the beginning, which is Compose's
        // default TextRange.Zero.
        with(orderController) {
            state.value =
                TextFieldValue(repository.getPrinterSetting().toString())
        }

        // A positive count selects TIMEOUT and shows the number. Zero or a negative value selects
        // DISABLED with an empty field, which matches onTimeoutAction storing 0 for DISABLED.
        val retryCount = with(timeoutController) { settingsStore.retryCountValue }
        if (retryCount > 0) {
            with(timeoutController.optionState) { value = TimeoutOption.TIMEOUT }
            with(timeoutController.timeoutState) { value = TextFieldValue(retryCount.toString()) }
        } else {
            with(timeoutController.optionState) { value = TimeoutOption.DISABLED }
            with(timeoutController.timeoutState) { value = TextFieldValue("") }
        }
    }

    /**
     * Each print setting is written straight to the controller's settingsRepository. No local
     * state is updated here.
     */
    fun onPrintAction(action: SaleSettingsAction) {
        with(printController) {
            when (action) {
                is SaleSettingsAction.SetSaleScreenDefault ->
                    settingsRepository.setRefreshPolicy(action.option)

                is SaleSettingsAction.SetArticleAdditionBeepEnabled ->
                    settingsRepository.setShowAvatars(action.enabled)
            }
        }
    }

    /**
     * The option and the text field are stored together as one number through setMaxItems. Text
     * that is not a number counts as 0, the same value DISABLED stores.
     */
    fun onTimeoutAction(action: SecurityAccessRightsSettingsEvent) {
        with(timeoutController) {
            when (action) {
                is SecurityAccessRightsSettingsEvent.SetOption -> {
                    optionState.value = action.option
                    val minutes = when (action.option) {
                        TimeoutOption.DISABLED -> 0
                        // Switching to TIMEOUT reuses whatever the field already holds. A field of
                        // "15" stores 15, while an empty field stores 0.
                        TimeoutOption.TIMEOUT -> timeoutState.value.text.toIntOrNull() ?: 0
                    }
                    settingsStore.setMaxItems(minutes)
                }

                is SecurityAccessRightsSettingsEvent.SetTimeout -> {
                    // The field keeps any text the user typed, but the stored value is parsed. For
                    // example, "1a" stays visible while 0 is stored.
                    timeoutState.value = action.minutes
                    val minutes = action.minutes.text.toIntOrNull() ?: 0
                    settingsStore.setMaxItems(minutes)
                }
            }
        }
    }

    /**
     * The two checks run as coroutines in the printer controller's own scope, not viewModelScope.
     * The other two events only edit that controller's uiState.
     */
    fun onPrinterAction(action: AppManagementEvent) {
        with(printerController) {
            when (action) {
                AppManagementEvent.CheckAppManagement -> scope.launch { checkAppManagement() }
                AppManagementEvent.OnCheckAppOperationsClick -> scope.launch { onCheckAppOperationsClick() }
                // Replaces any previous launch data with a new RuntimeAppManagementLaunchData
                // instance.
                AppManagementEvent.OnAppManagementActivityStarted ->
                    uiState.update { it.copy(appManagementLaunchData = RuntimeAppManagementLaunchData()) }

                AppManagementEvent.OnClearAppOperationsInfoMessage ->
                    uiState.update { it.copy(appOperationsInfoMessage = null) }
            }
        }
    }

    fun onFilterAction(action: SettingsAction) {
        with(filterController) {
            when (action) {
                is SettingsAction.SetNorroRelMode -> settingsDeps.setLayoutMode(action.option)
                is SettingsAction.SetAutomaticDrawerOptionEnabled -> {
                    // Copies the stored hidden set, edits the copy and writes the whole set back.
                    // Adding an option already present, or removing one that is absent, leaves the
                    // set unchanged. For example, enabling B on {A} writes {A, B}.
                    val set = settingsDeps.getHiddenSet().toMutableSet()
                    if (action.enabled) {
                        set += action.option
                    } else {
                        set -= action.option
                    }
                    settingsDeps.setHiddenItems(set)
                }

                is SettingsAction.SetDrawerAccumulationEnabled ->
                    settingsDeps.setNotify(action.enabled)
            }
        }
    }

    /**
     * Peripheral actions update either settingsStore directly or the serial controller's flows for
     * the printer fields, the dialog and the info message.
     */
    fun onSerialAction(action: PeripheralsAction) {
        with(serialController) {
            when (action) {
                is PeripheralsAction.SetPrinterType -> settingsStore.setSyncMode(when (action.type) {
                    is PrinterConnectionState.Interpreter -> Setting.PrinterType.PrinterTypeOption.INTERPRETER
                    PrinterConnectionState.Usb -> Setting.PrinterType.PrinterTypeOption.USB_ANDROID
                })

                is PeripheralsAction.SetPrinterIp -> action.ip.also { ip ->
                    if (ip.text.matches(Patterns.DIGITS_AND_DOT)) printerIpFlow.update { ip }
                }

                is PeripheralsAction.SetPrinterPort -> action.port.also { port ->
                    if (port.text.matches(Patterns.DIGITS_ONLY)) printerPortFlow.update { port }
                }

                is PeripheralsAction.SetPrinterProtocol -> {
                    // The protocol change is launched in the serial controller's scope, so this
                    // handler returns before it completes.
                    scope.launch {
                        setPrinterProtocol(action.printer, action.selectedProtocol)
                    }
                }

                is PeripheralsAction.OnDisabledWeighingScaleModeClick -> {
                    infoMessageState.value = InfoMessageUiState(
                        ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        StringResource(resId = 2131756584)
                    )
                }

                is PeripheralsAction.SetWeighingScaleMode ->
                    settingsStore.setNotificationChannel(action.mode)

                is PeripheralsAction.SetWeighingInputMode ->
                    settingsStore.setAnimations(action.mode == WeighingInputMode.AUTOMATIC_SCALE_READ)

                is PeripheralsAction.OnDisabledPrinterClick ->
                    infoMessageState.value = InfoMessageUiState(
                        ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        StringResource(resId = 2131756640)
                    )

                is PeripheralsAction.DialogAction -> when (action) {
                    is PeripheralsAction.DialogAction.Edit ->
                        selectedPrinterState.value = action.printer

                    is PeripheralsAction.DialogAction.Confirm -> {
                        scope.launch {
                            confirmPrinterIp(action.ipAddress)
                        }
                    }

                    PeripheralsAction.DialogAction.DismissDialog ->
                        selectedPrinterState.value = null
                }

                // Clearing the message state removes the info message raised by either
                // disabled-click branch above.
                PeripheralsAction.OnInfoMessageResult ->
                    infoMessageState.value = null
            }
        }
    }

    fun onOrderAction(action: DocumentSettingsAction) {
        with(orderController) {
            when (action) {
                // The list has scrolled to the mobile waiter settings and blinked them.
                is DocumentSettingsAction.LorreRelBlinkAnimationFinished ->
                    isLoading.value = false

                is DocumentSettingsAction.OnOrderDisabledClick -> when {
                    !repository.isOfflineMode() ->
                        showInfoMessage(StringResource(resId = 2131756592))

                    settingsState.value.selectedParkingOption != Setting.Parking.ParkingOption.ON_TABLE ->
                        showInfoMessage(StringResource(resId = 2131756603))

                    !repository.isCardAndChequeReturnAllowed() -> showInfoMessage(StringResource(resId = 2131756593))
                    repository.getAnimationStyle().isLocalOrRemoteServer() ->
                        showInfoMessage(StringResource(resId = 2131756584))
                }

                is DocumentSettingsAction.SetDistributionDocumentEditProhibited ->
                    SetDistributionDocumentEditProhibitedLambda(this, action.enabled)()

                is DocumentSettingsAction.SetSecondaryVatMode -> {
                    repository.setRetention(action.mode)
                }

                is DocumentSettingsAction.SetParkingOptionDisabledClick -> when {
                    !repository.isOfflineMode() ->
                        showInfoMessage(StringResource(resId = 2131756592))

                    repository.getAnimationStyle().isLocalServer() ->
                        showInfoMessage(StringResource(resId = 2131756051))
                }

                is DocumentSettingsAction.SetTablesMapEnabled -> {
                    repository.setConfirmDelete(action.enabled)
                }

                is DocumentSettingsAction.SetTablesMapEnabledDisabledClick -> when {
                    !repository.isOfflineMode() ->
                        showInfoMessage(StringResource(resId = 2131756592))

                    settingsState.value.selectedParkingOption != Setting.Parking.ParkingOption.ON_TABLE ->
                        showInfoMessage(StringResource(resId = 2131756603))
                }

                is DocumentSettingsAction.OnInfoMessageResult ->
                    infoMessage.value = null

                is DocumentSettingsAction.SetParkingOption ->
                    repository.setParkingOption(action.option)

                is DocumentSettingsAction.SetDistributionQuantityRestrictionOptionDisabledClick ->
                    showInfoMessage(StringResource(resId = 2131756591))

                is DocumentSettingsAction.SetDistributionQuantityRestrictionOption ->
                    SetDistributionQuantityRestrictionOptionLambda(this, action.option)()

                is DocumentSettingsAction.SetOrderOption ->
                    SetOrderOptionLambda(this, action.option)()

                is DocumentSettingsAction.OnOrderPrintInfoIconClick ->
                    infoMessage.value = InfoMessageUiState(
                        ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        StringResource(resId = 2131756584)
                    )

                is DocumentSettingsAction.SetupTablesMapDisabledClick ->
                    infoMessage.value = InfoMessageUiState(
                        ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        StringResource(null, 2131756590)
                    )

                is DocumentSettingsAction.SetupTablesMap ->
                    scope.launch { SetupTablesMapLambda(this@with)() }

                is DocumentSettingsAction.SetOrderPrintWithoutParkingEnabled ->
                    SetIxviVexWithoutParkingLambda(this, action.enabled)()

                is DocumentSettingsAction.SetRenteVelOptionEnabled ->
                    repository.setDrawerAccumulationEnabled(action.enabled)

                is DocumentSettingsAction.LorreRelSettings -> settingsSource.apply {
                    // settingsSource is the receiver here, so stringSetting, intSettingOne and
                    // intSettingTwo below are the flows that loadDeviceState fills from the host.
                    when (val settingsAction = action.lorreRelSettingsAction) {
                        is LorreRelSettingsAction.SetOption -> {
                            val mode = settingsAction.option
                            // Server connection modes only work with parking on tables
                            if (listOf(
                                    Setting.MobileWaiter.MobileWaiterOption.LOCAL_SERVER,
                                    Setting.MobileWaiter.MobileWaiterOption.REMOTE_SERVER
                                ).contains(mode)
                            ) {
                                host.setParkingOption(Setting.Parking.ParkingOption.ON_TABLE)
                            }
                            host.setConnectionMode(mode)
                        }

                        is LorreRelSettingsAction.SetRemoteIp -> {
                            val value = settingsAction.ip
                            if (value.text.matches(Patterns.DIGITS_AND_DOT)) stringSetting.update { value }
                        }

                        is LorreRelSettingsAction.SetRemotePort -> {
                            val value = settingsAction.port
                            if (value.text.matches(Patterns.DIGITS_ONLY)) intSettingOne.update { value }
                        }

                        is LorreRelSettingsAction.SetLocalPort -> {
                            val value = settingsAction.port
                            if (value.text.matches(Patterns.DIGITS_ONLY)) intSettingTwo.update { value }
                        }

                        is LorreRelSettingsAction.SetDiscoveredService -> {
                            stringSetting.update {
                                val address = settingsAction.ip
                                TextFieldValue(text = address, selection = TextRange(address.length))
                            }
                            val port = settingsAction.port.toString()
                            intSettingOne.update {
                                TextFieldValue(text = port, selection = TextRange(port.length))
                            }
                        }

                        is LorreRelSettingsAction.AllowSecondaryDevice -> {
                            val secondaryDeviceId = settingsAction.deviceId
                            val repository = deviceRepository.dataSource
                            CoroutineScope(repository.dispatcher).launch {
                                repository.changeDeviceStatus(secondaryDeviceId, DeviceStatus.ALLOWED)
                            }
                        }

                        is LorreRelSettingsAction.DenySecondaryDevice -> {
                            val secondaryDeviceId = settingsAction.deviceId
                            val repository = deviceRepository.dataSource
                            CoroutineScope(repository.dispatcher).launch {
                                repository.changeDeviceStatus(secondaryDeviceId, DeviceStatus.DENIED)
                            }
                        }

                        is LorreRelSettingsAction.ResetSecondaryDevice -> {
                            val secondaryDeviceId = settingsAction.deviceId
                            val repository = deviceRepository.dataSource
                            // Like accept, the reset runs in its own scope and outlives the
                            // ViewModel; the device asks again, as a new one does.
                            CoroutineScope(repository.dispatcher).launch {
                                repository.changeDeviceStatus(secondaryDeviceId, DeviceStatus.PENDING)
                            }
                        }
                    }
                }


                is DocumentSettingsAction.SetDocumentCopyOption ->
                    repository.setFilter(action.option)

                is DocumentSettingsAction.SetAutomaticPrintingDelay -> {
                    val delay = action.delay.text.toIntOrNull()
                    if (delay != null) {
                        repository.setPrinterSetting(delay)
                        state.value = action.delay
                    }
                }
            }
        }
    }

    /**
     * Device-info actions write to the controller's settingsStore or set its message state, except
     * the external toggle, which runs as a job.
     */
    fun onDeviceInfoAction(action: LantaZoAction) {
        with(deviceInfoController) {
            when (action) {
                is LantaZoAction.SetLantaZoEnabled ->
                    settingsStore.setVibrateOn(action.enabled)

                is LantaZoAction.SetLantaZoExternalEnabled ->
                    scope.launch { SettingsActionJob(this@with, action)(this) }

                is LantaZoAction.SetOption ->
                    settingsStore.setDefaultView(action.option)

                // LantaZoClick and InfoMessageDismiss are single objects, so they are matched by
                // equality without is.
                LantaZoClick ->
                    state.value = InfoMessageUiState(
                        ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        StringResource(resId = 2131755393)
                    )

                InfoMessageDismiss ->
                    state.value = InfoMessageUiState(
                        ActionVariant.SingleActionVariant.DefaultSingleActionVariant,
                        StringResource(resId = 2131755392)
                    )

                is LantaZoAction.OnInfoMessageResult ->
                    state.value = null
            }
        }
    }
}
