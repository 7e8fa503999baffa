/*
 * Builds the peripherals settings screen state and writes printer address edits back to the
 * settings store. The printer type from settingsStore.observeErrors() is combined with the IP and
 * port text flows into a PrinterConnectionState. That result is merged with the printer list, the
 * selected printer and several other store flows into one PeripheralsSettingsUiState, which is
 * kept as a StateFlow while subscribed. init starts two debounced writers for the IP and port text
 * and launches SyncPrintersJob once. The public suspend functions hand their work to job objects
 * that receive this delegate and run in its scope.
 */
package app.settings.peripherals

import androidx.compose.ui.text.input.TextFieldValue
import app.compose.stateInWhileSubscribed
import app.device3.DeviceTypeDetector
import app.settings3.isRemoteServer
import app.settings4.SettingsStore
import app.coroutines.combine as combine8Flows
import app.printer2.Printer
import config.Setting.PrinterType.PrinterTypeOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import printers.repository.PrintersRepository
import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import ui.infomessage.InfoMessageUiState

class PeripheralsSettingsVmDelegateImpl(
    internal val scope: CoroutineScope,
    internal val settingsStore: SettingsStore,
    internal val navigator: PrintersRepository,
) {

    private val logTag by lazy { PeripheralsSettingsVmDelegateImpl::class.java.simpleName }
    internal val logger by lazy(OrdersSettingsLogTag)
    internal val infoMessageState = MutableStateFlow<InfoMessageUiState?>(value = null)
    /**
     * Read once at construction. When true, it disables the IP and port fields, keeps the
     * Interpreter state even for the USB type, and is exposed as isPosDevice.
     */
    internal val isTestMode = DeviceTypeDetector.isSupportedModel

    /**
     * These are written by the UI; the init collectors persist only their text, so selection and
     * composition changes alone still cause a write.
     */
    internal val printerIpFlow = MutableStateFlow(TextFieldValue())
    internal val printerPortFlow = MutableStateFlow(TextFieldValue())

    internal val selectedPrinterState = MutableStateFlow<Printer?>(value = null)
    internal val isPrinterEnabled = MutableStateFlow(value = true)

    /**
     * For example, USB_ANDROID with isTestMode false gives Usb, while USB_ANDROID with isTestMode
     * true gives Interpreter with both fields disabled. Any other type always gives Interpreter.
     */
    private val printerInterpreterFlow = combine(
        settingsStore.observeErrors(),
        printerIpFlow,
        printerPortFlow,
    ) { printerType, printerIp, printerPort ->
        if (printerType == PrinterTypeOption.USB_ANDROID && !isTestMode) {
            PrinterConnectionState.Usb
        } else {
            PrinterConnectionState.Interpreter(
                printerIp = printerIp,
                printerPort = printerPort,
                printerIpEnabled = !isTestMode,
                printerPortEnabled = !isTestMode,
            )
        }
    }

    /**
     * Subscribers see the default PeripheralsSettingsUiState() until the first combined value
     * arrives.
     */
    val peripheralsSettingsState = combine8Flows(
        infoMessageState,
        printerInterpreterFlow,
        navigator.printers,
        selectedPrinterState,
        settingsStore.observeTrash(),
        isPrinterEnabled,
        settingsStore.observeLayoutMode(),
        settingsStore.observeOffline(),
    ) { infoMessageUiState, printerInterpreter, printers, printer, lorreRelOption,
        isWeighingEnabled, isAutomaticScale, weighingScaleOption ->

        PeripheralsSettingsUiState(
            infoMessageUiState = infoMessageUiState,
            isPosDevice = isTestMode,
            printerType = printerInterpreter,
            printers = printers,
            editPrinterEnabled = !lorreRelOption.isRemoteServer(),
            currentlyEditedPrinterIp = printer,
            isLoading = isWeighingEnabled,
            weighingInputMode = when (isAutomaticScale) {
                // Both weighing fields depend on the boolean from observeLayoutMode().
                true -> WeighingInputMode.AUTOMATIC_SCALE_READ
                false -> WeighingInputMode.MANUAL_INPUT
            },
            weighingScaleMode = when (isAutomaticScale) {
                // The scale option is passed on only in automatic mode; manual input always yields
                // null.
                true -> weighingScaleOption
                false -> null
            },
        )
    }.stateInWhileSubscribed(
        scope = scope,
        initialValue = PeripheralsSettingsUiState(),
    )


    /**
     * drop(1) skips the value held at subscription, so the empty starting TextFieldValue is not
     * saved. debounce(350L) saves only after 350 ms without a change, so five keystrokes 100 ms
     * apart cause one write. Both collectors run as long as scope.
     */
    init {

        // INTERPRETER IP
        printerIpFlow
            .drop(1)
            .debounce(350L)
            .onEach { printerIp -> settingsStore.setPrinterIp(printerIp.text) }
            .launchIn(scope)

        // INTERPRETER PORT
        printerPortFlow
            .drop(1)
            .debounce(350L)
            .onEach { printerPort -> settingsStore.setPrinterPort(printerPort.text) }
            .launchIn(scope)

        // SYNC ON START
        scope.launch {
            // This runs once per delegate instance, concurrently with the collectors, and gets the
            // launched coroutine as its scope.
            SyncPrintersJob(this@PeripheralsSettingsVmDelegateImpl)(this)
        }
    }

    /** Stores the address entered for the printer being edited, then closes the editor. */
    suspend fun confirmPrinterIp(ipAddress: String) = ConfirmPrinterIpJob(this, ipAddress)(scope)

    /**
     * As in confirmPrinterIp, the job receives the delegate's scope, not the caller's.
     */
    suspend fun setPrinterProtocol(printer: Printer, protocol: Printer.Protocol) =
        SetPrinterProtocolJob(this, printer, protocol)(scope)
}
