package app.settings.peripherals

import androidx.compose.ui.text.input.TextFieldValue
import app.compose.stateInWhileSubscribed
import app.device3.DeviceTypeDetector
import app.infomessage.InfoMessageType
import app.settings3.isRemoteServer
import app.settings4.SettingsStore
import app.support.combine8Flows
import config.PrinterTypeOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import printers.model.PrintersData
import printers.repository.PrintersRepository
import sk.aldatra.kit.feature.settings.peripherals.presentation.model.WeighingInputMode
import util.compression.CompressionUtils

internal class PeripheralsSettingsVmDelegateImpl(
    private val scope: CoroutineScope,
    private val settingsStore: SettingsStore,
    compressionUtils: CompressionUtils,
    private val printersRepository: PrintersRepository,
) {

    private val logTag by lazy { PeripheralsSettingsVmDelegateImpl::class.java.simpleName }
    private val infoMessageState = MutableStateFlow<InfoMessageType?>(value = null)
    /**
     * Read once at construction, so changes after that are not seen.
     */
    private val isTestMode = DeviceTypeDetector.isSupportedModel

    private val printerIpFlow = MutableStateFlow(TextFieldValue())
    private val printerPortFlow = MutableStateFlow(TextFieldValue())

    private val selectedPrinterState = MutableStateFlow<PrintersData?>(value = null)
    private val isPrinterEnabled = MutableStateFlow(value = true)

    /**
     * Usb only when the type is USB_ANDROID on a device that is not a supported model. A supported
     * model always gets Interpreter, with both fields locked.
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
     * Until the combined flow emits, subscribers get a default PeripheralsSettingsUiState.
     */
    val peripheralsSettingsState = combine8Flows(
        infoMessageState,
        printerInterpreterFlow,
        printersRepository.printers,
        selectedPrinterState,
        settingsStore.observeTrash(),
        isPrinterEnabled,
        settingsStore.observeLayoutMode(),
        settingsStore.observeOffline(),
    ) { infoMessageUiState, printerInterpreter, printers, printer, lorreRelOption,
        isWeighingEnabled, isAutomaticScale, weighingScaleOption ->

        PeripheralsSettingsUiState(
            infoMessageUiState = infoMessageUiState,
            isReadOnly = isTestMode,
            printerInterpreter = printerInterpreter,
            printers = printers,
            isLorreRelVisible = !lorreRelOption.isRemoteServer(),
            defaultPrinter = printer,
            isWeighingEnabled = isWeighingEnabled,
            weighingInputMode = when (isAutomaticScale) {
                true -> WeighingInputMode.AUTOMATIC_SCALE_READ
                false -> WeighingInputMode.MANUAL_INPUT
            },
            weighingScaleOption = when (isAutomaticScale) {
                true -> weighingScaleOption
                false -> null
            },
        )
    }.stateInWhileSubscribed(
        scope = scope,
        value = PeripheralsSettingsUiState(),
    )


    init {

        // INTERPRETER IP
        printerIpFlow
            .debounce(350L)
            .onEach { printerIp -> settingsStore.setPrinterIp(printerIp.text) }
            .launchIn(scope)

        // INTERPRETER PORT
        printerPortFlow
            .debounce(350L)
            .onEach { printerPort -> settingsStore.setPrinterPort(printerPort.text) }
            .launchIn(scope)

        // SYNC ON START
        scope.launch {
            // Runs once per delegate, in the same scope as the writers above.
            printersRepository.syncPrinters()
        }
    }
}
